/*
 * Numerical base for distributions whose subclasses supply computePDF and may override
 * computeOppositePDF. CDFs are Simpson integrals of the density, quantiles are bisection roots of
 * a tail-mass objective, and conditional quantiles integrate x times the density beyond the
 * quantile. Solved quantiles are cached by level in quantileValueMap. The limit setters clear that
 * cache because the integrals and the bisection range depend on the limits.
 */
package com.bralador.frm.modeling.core.math.distribution;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.integration.SimpsonIntegrator;
import org.apache.commons.math3.analysis.solvers.BisectionSolver;

public abstract class AbstractDistribution implements Distribution {
	/**
	 * These serve as the default limits. Through searchQuantileValue they are also the marker that
	 * computeQuantile reads as a cache miss.
	 */
	protected static final double NEGATIVE_INFINITE = -100000000000.0;
	protected static final double POSITIVE_INFINITE = 100000000000.0;
	
	protected Map<Double, Double> quantileValueMap = new HashMap<Double, Double>();
	
	protected double upperLimit;
	protected double lowerLimit;
	
	protected static final double NEAR_ZERO = 0.000000001;
	
	public AbstractDistribution() {
		this.lowerLimit = NEGATIVE_INFINITE;
		this.upperLimit = POSITIVE_INFINITE;
	}

	public AbstractDistribution(double lowerLimit, double upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
	}

	@Override
	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
		quantileValueMap.clear();
	}

	@Override
	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
		quantileValueMap.clear();
	}

	protected class RightIntegrationObjectiveFunction implements
			UnivariateFunction {

		public RightIntegrationObjectiveFunction() {
		}

		@Override
		public double value(double x) {
			return computePDF(x);
		}
	}

	protected class LeftIntegrationObjectiveFunction implements
			UnivariateFunction {

		public LeftIntegrationObjectiveFunction() {

		}

		@Override
		public double value(double x) {
			return computeOppositePDF(x);
		}

	}

	/**
	 * The root in x is the alpha-quantile. Above 0.5 it compares the mass from x to just past
	 * upperLimit with 1 - alpha. Otherwise it integrates computeOppositePDF from -x to just past
	 * -lowerLimit, which is the mass below x when that method gives the density of -X. A NaN alpha
	 * matches neither branch and yields 0.0.
	 */
	public double quantileValueObjectiveFunction(double x, double alpha)
	{
		double result = 0.0;

		SimpsonIntegrator simpson = new SimpsonIntegrator();

		if (alpha > 0.5) {
			UnivariateFunction uf = new RightIntegrationObjectiveFunction();
			result = simpson
					.integrate(10000, uf, x, upperLimit + 0.0001) - (1.0 - alpha);
		} else if (alpha <= 0.5) {
			UnivariateFunction uf = new LeftIntegrationObjectiveFunction();
			result = simpson.integrate(10000, uf, -x, -lowerLimit + 0.0001)
					- alpha;
		}

		return result;
	}

	protected class quantileValueBisection implements UnivariateFunction {

		private final double alpha;

		public quantileValueBisection(double p) {
			this.alpha = p;
		}

		@Override
		public double value(double x) {
			return quantileValueObjectiveFunction(x, alpha);
		}

	}

	/**
	 * Returns the cached value, or else a sentinel chosen by side: an uncached p 0.3 gives
	 * NEGATIVE_INFINITE, and an uncached p 0.5 gives POSITIVE_INFINITE.
	 */
	public double searchQuantileValue(final double p) {
		if (!quantileValueMap.containsKey(p)) {
			return p < 0.5 ? NEGATIVE_INFINITE : POSITIVE_INFINITE;
		} else {
			return quantileValueMap.get(p).doubleValue();
		}
	}

	/**
	 * The base version returns the density itself; subclasses override it with the density of -X.
	 */
	public double computeOppositePDF(double x)
	{
		return computePDF(x);
	}

	@Override
	public double computeCDF(final double x) {

		SimpsonIntegrator simpson = new SimpsonIntegrator();
		UnivariateFunction objectiveFunction = new RightIntegrationObjectiveFunction();
		return simpson.integrate(10000, objectiveFunction, lowerLimit, x);
	}
	
	@Override
	public double computeCDF(final double x0,final double x1) {
		SimpsonIntegrator simpson = new SimpsonIntegrator();
		UnivariateFunction objectiveFunction = new RightIntegrationObjectiveFunction();
		return simpson.integrate(10000, objectiveFunction, x0, x1);
	}

	@Override
	public double computeQuantile(final double q) {

		double tempResult = searchQuantileValue(q);
		if (tempResult == NEGATIVE_INFINITE || tempResult == POSITIVE_INFINITE) {
			quantileValueBisection obj = new quantileValueBisection(q);
			BisectionSolver bs = new BisectionSolver();
			// Uses at most 500 evaluations over the current limits, and finds the root only if the
			// objective changes sign between them.
			tempResult = bs.solve(500, obj, lowerLimit, upperLimit, 0.0);
			quantileValueMap.put(q, tempResult);
		}
		return tempResult;
	}

	protected class ConditionalLeftQuantileIntegrationFunction implements
			UnivariateFunction {

		@Override
		public double value(double x) {
			return x * computeOppositePDF(x);
		}
	}

	protected class ConditionalRightQuantileIntegrationFunction implements
			UnivariateFunction {

		@Override
		public double value(double x) {
			return x * computePDF(x);
		}
	}
	
	@Override
	public double computeConditionalQuantile(final double p){
		double quantileValue = computeQuantile(p);
		
		SimpsonIntegrator simpson = new SimpsonIntegrator();
		UnivariateFunction ufLeft = new ConditionalLeftQuantileIntegrationFunction();
		UnivariateFunction ufRight = new ConditionalRightQuantileIntegrationFunction();
		final double boundaryMultiplier;
		// Tail integrals stop at 10 times the quantile for levels at or beyond 0.1 or 0.9, and at
		// 100 times otherwise. Example: p 0.95 with quantile 2 integrates x·pdf over [2, 20] and
		// divides by 0.05, giving the upper-tail mean.
		if(p <= 0.1 || p >= 0.9)
			boundaryMultiplier = 10.0;
		else
			boundaryMultiplier = 100.0;
			
		double result = 0.0;
		// Lower levels integrate the mirrored density over [-q, -10q or -100q], then negate and
		// divide by p.
		if (p < 0.5)
			result = -simpson
			.integrate(10000, ufLeft, -quantileValue, -quantileValue * boundaryMultiplier)/p;
		else
			result = simpson
					.integrate(10000, ufRight, quantileValue, quantileValue * boundaryMultiplier)/(1.0 - p);
		return result;
	}

}
