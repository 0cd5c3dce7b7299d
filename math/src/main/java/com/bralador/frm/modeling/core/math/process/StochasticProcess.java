package com.bralador.frm.modeling.core.math.process;

import java.io.Serializable;

/**
 * Advanced interface to be implemented by a stochastic process.
 * 
 * <p> Mathematically, a stochastic process is described by a stochastic differential equation
 * <p> dX_t = f(t,X_t) dt + g(t,X_t) * dW_t, where W_t is a Brownian motion.
 * <p> This class additionally offer access to analytical results, such as expectation and standard
 * <p> deviation for it's increment distributions, conditioned at the initial state .
 */
public interface StochasticProcess extends Serializable {

    /**
     * Threshold below which a reversion speed counts as zero. Below it, a process may switch to
     * its zero-speed limit formula, as the Ornstein-Uhlenbeck variance does, instead of dividing
     * by the speed. Interface fields are implicitly public, static and final.
     */
    static final double LIMIT_SPEED = 1.e-6;
    
    /**
     * @param t current time t.
     * @param x current state (value) x_t
     * @return coefficient before Brownian motion increment dW.
     */
    public double getDiffusion(double t, double x);
    
    /**
     * @param t current time t.
     * @param x current state (value) x_t.
     * @return coefficient before differential dt.
     */
    public double getDrift(double t, double x);
    
    /**
     * @param t current time t.
     * @param x current state (value) x_t.
     * @param dt time increment the variance refers to.
     * @return variance of increment Delta x_t.
     */
    public double getVariance(double t, double x, double dt);
    
    /**
     * @param t current time t.
     * @param x current state (value) x_t.
     * @param dt time increment the std. deviation refers to.
     * @return standard deviation of increment Delta x_t.
     */
    public double getStdDeviation(double t, double x, double dt);
    
    /**
     * @param t current time t.
     * @param x current state (value) x_t.
     * @param dt time increment the expectation refers to.
     * @return expectation of increment x_t+dt conditioned at x_t.
     */
    public double getExpectation(double t, double x, double dt);
    
    /**
     * @return initial value x0 of the stochastic process.
     */
    public double getStartPoint();
}
