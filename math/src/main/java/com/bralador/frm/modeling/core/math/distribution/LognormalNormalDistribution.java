/*
 * Models X as a normal with mean delta and standard deviation √2·s, where s is weighted by a
 * lognormal kernel with median gamma and log-scale sigma and is integrated from NEAR_ZERO to 1.
 * Density and CDF are Simpson integrals over s. Quantiles use base bisection on the fixed range
 * -0.9999 to 1.9999. Quantiles and conditional tail means are solved for the upper level and
 * mirrored about delta, which fills two cache entries per solve.
 */
package com.bralador.frm.modeling.core.math.distribution;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.integration.SimpsonIntegrator;
import org.apache.commons.math3.analysis.solvers.BisectionSolver;
import org.apache.commons.math3.distribution.NormalDistribution;

public class LognormalNormalDistribution extends AbstractDistribution implements Serializable{
	
	private double delta;
	private double gamma;
	private double sigma;

	/**
	 * Tail means by level, filled in mirrored pairs by computeConditionalQuantile.
	 */
	protected Map<Double, Double> conditionalQuantileValueMap = new HashMap<Double, Double>();
	
	/**
	 * Reached from LognormalNormalDistributionFactory, which shares its package.
	 */
	LognormalNormalDistribution(double delta, double gamma, double sigma) {
		super(-0.9999, 1.9999);
		setDelta(delta);
		setGamma(gamma);
		setSigma(sigma);
	}
	
	public double getDelta() {
		return delta;
	}

	public void setDelta(double delta) {		
		this.delta = delta;
	}

	public double getGamma() {
		return gamma;
	}

	public void setGamma(double gamma) {		
		this.gamma = gamma;
	}

	public double getSigma() {
		return sigma;
	}

	public void setSigma(double sigma) {
		
		this.sigma = sigma;
	}
	
	@Override
	public double computePDF(double x) {
		
		SimpsonIntegrator simpson = new SimpsonIntegrator();
		PDFIntegrationFunction pdfIntegrand = new PDFIntegrationFunction(x);
		// The prefactor completes the lognormal weight exp(-(ln(s/gamma))²/(2σ²))/(sσ√(2π)); the
		// integrand carries the 1/s factor and the normal kernel.
		return 1.0 / (this.sigma * Math.sqrt(2.0 * Math.PI)) * simpson.integrate(10000, pdfIntegrand, NEAR_ZERO, 1.0); 
	}
	
	@Override
	public double computeCDF(double x) {
		
		SimpsonIntegrator simpson = new SimpsonIntegrator();
		CDFIntegrationFunction cdfIntegrand = new CDFIntegrationFunction(x);
		return 1.0 / (this.sigma * Math.sqrt(2.0 * Math.PI)) * simpson.integrate(10000, cdfIntegrand, NEAR_ZERO, 1.0); 
	}
	
	@Override
	public double computeQuantile(final double q) {

		double tempResult = searchQuantileValue(q);
		if (tempResult == NEGATIVE_INFINITE || tempResult == POSITIVE_INFINITE) {
			quantileValueBisection obj = new quantileValueBisection(q);
			BisectionSolver bs = new BisectionSolver();
			// The bisection range is fixed here and does not follow the limit setters.
			tempResult = bs.solve(500, obj, -0.9999, 1.9999, 0.0);
			quantileValueMap.put(q, tempResult);
			// Also caches level 1 - q mirrored about delta. Example: delta 0.1, and q 0.95
			// solving to 0.5, stores -0.3 for 0.05.
			quantileValueMap.put(1-q, 2.0 * this.delta - tempResult);
		}
		return tempResult;
	}
	
	@Override
	public double computeConditionalQuantile(final double p){
		double result;
		
		if(conditionalQuantileValueMap.containsKey(p)){
			result = conditionalQuantileValueMap.get(p);
		}
		else{
			double rightSideQuantileValue;
			if(!quantileValueMap.containsKey(p)){
				// Always works from the upper level: p 0.2 uses the quantile for 0.8.
				rightSideQuantileValue = (p > 0.5) ? computeQuantile(p) : computeQuantile(1-p);
			}
			else{
				rightSideQuantileValue  = (p > 0.5) ? quantileValueMap.get(p) : quantileValueMap.get(1-p);
			}
			SimpsonIntegrator simpson = new SimpsonIntegrator();		
			UnivariateFunction ufRight = new ConditionalRightQuantileIntegrationFunction();
			double rightSideQuantile = (p > 0.5) ? p : 1.0 - p;
			final double boundaryMultiplier = 100.0;
			// Integrates the upper tail over [v, delta + 100·(v - delta)] and divides by 1 - level.
			double rightSideConditionalQuantileValue = simpson.integrate(10000, ufRight, rightSideQuantileValue, this.delta + (rightSideQuantileValue - this.delta) * boundaryMultiplier)/(1.0 - rightSideQuantile);
			conditionalQuantileValueMap.put(rightSideQuantile, rightSideConditionalQuantileValue);
			// The lower level is stored as the upper tail mean mirrored about delta, the same
			// mapping computeQuantile uses.
			conditionalQuantileValueMap.put(1-rightSideQuantile, 2.0 * this.delta - rightSideConditionalQuantileValue);
			// At p exactly 0.5 both puts hit key 0.5, so the cache and the result both hold the
			// mirrored value.
			result = (p > 0.5) ? rightSideConditionalQuantileValue : 2.0 * this.delta - rightSideConditionalQuantileValue;
		}		
		return result;
	}
	
	/**
	 * The density of -X, on which levels up to 0.5 are solved; it differs from computePDF when
	 * delta is not 0.
	 */
	@Override
	public double computeOppositePDF(double x) {
		return computePDF(-x);
	}

	@Override
	public String toString(){
		return "LNN Distribution with delta = " + delta + "; gamma = " + gamma + "; sigma = " + sigma;
	}
	
	private class PDFIntegrationFunction implements UnivariateFunction{
		
		private double x;
		
		PDFIntegrationFunction(double x) {
			super();
			this.x = x;
		}
		
		@Override
		public double value(double s) {
			
			// Normal density at x with mean delta and variance 2s², multiplied by the lognormal
			// kernel in s and its 1/s factor.
			return Math.exp(-Math.pow(x - delta, 2.0) / (4 * Math.pow(s, 2.0)) - Math.pow(Math.log(s / gamma), 2.0) /(2 * Math.pow(sigma, 2.0))) / (2.0 * Math.sqrt(Math.PI) * Math.pow(s, 2.0));		
		}
	}
	
	private class CDFIntegrationFunction implements UnivariateFunction{
		
		private double x;
		
		CDFIntegrationFunction(double x) {
			super();
			this.x = x;
		}
		
		@Override
		public double value(double s) {
			
			// Gives Φ((x - delta)/(√2·s)), the normal CDF matching the density's variance 2s². The
			// factor 2 and the 1/(2s) below reduce to 1/s.
			double standardNormalCDFInput = Math.sqrt(2.0) * (x - delta) / (2 * s);
			// A new standard normal is built on each integrand evaluation.
			NormalDistribution standardNormal = new NormalDistribution();
			return Math.exp(-(Math.pow(Math.log(s / gamma), 2.0)/ (2.0 * Math.pow(sigma, 2.0)))) * (2.0 * standardNormal.cumulativeProbability(standardNormalCDFInput)) * (1.0 / (2.0 * s));
		}
	}

}
