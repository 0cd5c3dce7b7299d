/*
 * Models a mean-reverting short rate as an Ornstein-Uhlenbeck process shifted by a deterministic
 * term alpha(t) built from the yield curve's instantaneous forwards. Diffusion, variance, standard
 * deviation and start point come straight from the wrapped process. Drift and expectation add
 * terms read from the same curve, so a and sigma shape both parts.
 */
package com.bralador.frm.modeling.core.finance.tentative.process;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.math.process.OrnsteinUhlenbeckProcess;
import com.bralador.frm.modeling.core.math.process.StochasticProcess;

/**
 * Hull White Process
 *
 */
public class HullWhiteProcess implements StochasticProcess {

    protected OrnsteinUhlenbeckProcess process;
    protected double a, sigma;
    protected ZeroCouponYieldCurve termStructure;

    HullWhiteProcess(ZeroCouponYieldCurve termStructure, double a, double sigma){
        this.termStructure = termStructure;
        this.a= a;
        this.sigma = sigma;
        this.process = new OrnsteinUhlenbeckProcess(a,sigma,termStructure.getForward(0.,0.), 0.);
    }

    public double getDiffusion(double t, double x) {
        return process.getDiffusion(t,x);
    }

    public double getDrift(double t, double x) {
        // Adds sigma^2/(2a)*(1 - e^(-2at)) + a*f(t) + f'(t) to the base drift; for a up to 1e-6
        // the limit sigma^2*t avoids dividing by a, as in alpha().
        double alpha_drift = a > LIMIT_SPEED ?
                sigma*sigma/ (2.0*a) * (1.0-Math.exp(-2.0*a*t)) :
                sigma*sigma*t;
        // f'(t) is a one-sided difference with step 0.0001: if f(1)=0.03 and f(1.0001)=0.030001,
        // f_prime is 0.000001/0.0001 = 0.01.
        double shift = 0.0001;
        double f = termStructure.getForward(t,t), fup, f_prime;
        fup = termStructure.getForward(t+shift, t+shift);
        f_prime = (fup - f)/shift;
        alpha_drift += a*f+f_prime;
        return process.getDrift(t, x)+alpha_drift;
    }

    public double getVariance(double t, double x, double dt) {
        return process.getVariance(t, x, dt);
    }

    public double getStdDeviation(double t, double x, double dt) {
        return process.getStdDeviation(t,x,dt);
    }

    public double getExpectation(double t, double x, double dt) {
        // The shift carried over dt decays at rate a, so alpha(t) is scaled by e^(-a dt) before it
        // is taken from alpha(t+dt).
        return process.getExpectation(t, x, dt)+alpha(t + dt)-
                alpha(t)* Math.exp(-a*dt);
    }

    public double alpha(double t){
        double alpha = a > LIMIT_SPEED ?
                sigma/a*(1-Math.exp(-a*t)) :
                sigma*t;
        // Halves the square of the term: with a=0.1, sigma=0.01 and t=1 it is
        // 0.1*(1-e^-0.1)=0.009516, giving 0.0000453 before the forward is added.
        alpha *= .5*alpha;
        alpha += termStructure.getForward(t,t);
        return alpha;
    }

    public double getA() {
        return a;
    }

    public double getSigma() {
        return sigma;
    }

    public double getStartPoint() {
        return process.getStartPoint();
    }
}
