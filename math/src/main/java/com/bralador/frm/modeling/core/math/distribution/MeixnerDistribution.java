/*
 * Meixner distribution with scale alpha, skew beta, shape delta and location mu, evaluated through
 * a complex gamma function. Only the density and the density of -X are defined here. The base
 * class turns them into CDFs, quantiles and tail means over limits that default to -0.9999 and
 * 1.9999 unless given. Setters reject alpha or delta not above 0 and beta outside [-π, π]. Every
 * constructor goes through those setters, so bad parameters throw IllegalArgumentException at
 * construction.
 */
package com.bralador.frm.modeling.core.math.distribution;

import com.bralador.frm.modeling.core.math.special.GammaFunction;

import java.io.Serializable;

import org.apache.commons.math3.complex.Complex;

public class MeixnerDistribution extends AbstractDistribution implements Serializable{
	private double alpha;
	private double beta;
	private double delta;
	private double mu;
	/**
	 * Defaults used by the constructors that take no shape parameters.
	 */
	private static final double STANDARD_ALPHA = 1;
	private static final double STANDARD_BETA = 0;
	private static final double STANDARD_DELTA = 1;
	private static final double STANDARD_MU = 0;
	
	MeixnerDistribution() {
		super(-0.9999, 1.9999);
		setAlpha(STANDARD_ALPHA);
		setBeta(STANDARD_BETA);
		setDelta(STANDARD_DELTA);
		setMu(STANDARD_MU);
	}
	
	MeixnerDistribution(double alpha, double beta, double delta, double mu) {
		super(-0.9999, 1.9999);
		setAlpha(alpha);
		setBeta(beta);
		setDelta(delta);
		setMu(mu);
	}
	
	/**
	 * Standard parameters with caller-chosen integration limits.
	 */
	MeixnerDistribution(double lowerLimit, double upperLimit) {
		super(lowerLimit, upperLimit);
		setAlpha(STANDARD_ALPHA);
		setBeta(STANDARD_BETA);
		setDelta(STANDARD_DELTA);
		setMu(STANDARD_MU);
	}

	MeixnerDistribution(double alpha, double beta, double delta, double mu, double lowerLimit, double upperLimit) {
		super(lowerLimit, upperLimit);
		setAlpha(alpha);
		setBeta(beta);
		setDelta(delta);
		setMu(mu);
	}
	
	@Override
	public double computePDF(double x) {
		// Computes (2cos(β/2))^(2δ)·e^(β(x-μ)/α)·|Γ(δ + i(x-μ)/α)|² / (2απΓ(2δ)). Taking Γ(1) =
		// Γ(2) = 1, standard parameters at x 0 give 4/(2π) ≈ 0.637.
		double xMinusMOverA = (x-mu)/alpha;
		Complex cgammaPart = GammaFunction.complexGamma(GammaFunction.toComplex(delta).add(Complex.I.multiply(xMinusMOverA)));
		double cosineFactor = Math.pow(2*Math.cos(beta/2), (2*delta));
		double exponentialFactor = Math.exp((beta*xMinusMOverA));
		// The modulus of Γ squared equals |Γ|².
		double gammaModulusSquared = cgammaPart.pow(2).abs();	
		double normalization = (2*alpha*Math.PI*GammaFunction.gamma(2*delta));
		return  cosineFactor*exponentialFactor*gammaModulusSquared/normalization  ;
					 
	}

	@Override
	public double computeOppositePDF(double x) {
		// This is the density of −X: mu and beta change sign. Cosine is even, so the cosine factor
		// equals the one in computePDF.
		double xMinusMOverA = (x-(-mu))/alpha;
		Complex cgammaPart = GammaFunction.complexGamma(GammaFunction.toComplex(delta).add(Complex.I.multiply(xMinusMOverA)));
		double cosineFactor = Math.pow(2*Math.cos(-beta/2), (2*delta));
		double exponentialFactor = Math.exp((-beta*xMinusMOverA));
		double gammaModulusSquared = cgammaPart.pow(2).abs();	
		double normalization = (2*alpha*Math.PI*GammaFunction.gamma(2*delta));
		return  cosineFactor*exponentialFactor*gammaModulusSquared/normalization;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {	
		if(alpha <= 0)
			throw new IllegalArgumentException("alpha must be greater than 0");
		this.alpha = alpha;
	}

	public double getBeta() {
		return beta;
	}

	public void setBeta(double beta) {		
		// At beta ±π the cosine factor is zero, so the density is 0 everywhere.
		if(beta < -Math.PI || beta > Math.PI)
			throw new IllegalArgumentException("beta should be in the range of minus and positive pi");
		this.beta = beta;
	}

	public double getDelta() {
		return delta;
	}

	public void setDelta(double delta) {
		if(delta <= 0)
			throw new IllegalArgumentException("delta must be greater than 0");
		this.delta = delta;
	}

	public double getMu() {
		return mu;
	}

	public void setMu(double mu) {					
		this.mu = mu;
	}
	
	@Override
	public String toString(){
		return "Meixner Distribution with alpha = " + this.alpha + "; beta = " + this.beta + "; delta = " + this.delta + "; mu = " + this.mu;
	}
}
