/*
 * Two-component lognormal mixture whose density is weightOne times the first component plus 1 -
 * weightOne times the second. Integration limits default to 2e-9 and 10. It keeps the base class's
 * caching and bisection for quantiles, but replaces the objective with a plain CDF minus level and
 * uses Simpson accuracies scaled by upperLimit.
 */
package com.bralador.frm.modeling.core.math.distribution;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.integration.SimpsonIntegrator;
import org.apache.commons.math3.distribution.LogNormalDistribution;

public class DoubleLogNormalDistribution extends AbstractDistribution {
	LogNormalDistribution firstDistribution;
	LogNormalDistribution secondDistribution;
	double weightOne;

	public DoubleLogNormalDistribution(double scaleOne, double shapeOne,
			double scaleTwo, double shapeTwo, double weightOne) {
		super(0.000000002, 10);

		this.weightOne = weightOne;
		firstDistribution = new LogNormalDistribution(scaleOne, shapeOne);
		secondDistribution = new LogNormalDistribution(scaleTwo, shapeTwo);

	}

	public DoubleLogNormalDistribution(double scaleOne, double shapeOne,
			double scaleTwo, double shapeTwo, double weightOne,
			double lowerLimit, double upperLimit) {
		// The limits are assigned after super, so the supplied values replace the 2e-9 and 10
		// defaults while the quantile cache is still empty.
		super(0.000000002, 10);

		this.weightOne = weightOne;
		firstDistribution = new LogNormalDistribution(scaleOne, shapeOne);
		secondDistribution = new LogNormalDistribution(scaleTwo, shapeTwo);

		this.upperLimit = upperLimit;
		this.lowerLimit = lowerLimit;
	}

	@Override
	public double quantileValueObjectiveFunction(double x, double alpha) {
		// The same integral serves every level, starting NEAR_ZERO below lowerLimit.
		return (computeCDF(this.lowerLimit-NEAR_ZERO,x) - alpha);
	}

	@Override
	public double computePDF(double x) {

		return firstDistribution.density(x) * weightOne
				+ secondDistribution.density(x) * (1 - weightOne);
	}

	@Override
	public double computeCDF(final double x) {
		// Relative accuracy is 1e-5 times upperLimit and absolute accuracy 1e-14 times upperLimit,
		// within 3 to 64 iterations. With upperLimit 10 these are 1e-4 and 1e-13.
		SimpsonIntegrator simpson = new SimpsonIntegrator(
				1e-6 * this.upperLimit * 10, 1e-15 * this.upperLimit * 10, 3, 64);
		UnivariateFunction objectiveFunction = new RightIntegrationObjectiveFunction();
		return simpson.integrate(10000, objectiveFunction, this.lowerLimit, x);
	}

	@Override
	public double computeCDF(final double x0, final double x1) {
		SimpsonIntegrator simpson = new SimpsonIntegrator(
				1e-6 * this.upperLimit * 10, 1e-15 * this.upperLimit * 10, 3, 64);
		UnivariateFunction objectiveFunction = new RightIntegrationObjectiveFunction();
		return simpson.integrate(10000, objectiveFunction, x0, x1);
	}

	@Override
	public double computeConditionalQuantile(final double p) {
		double quantileValue = computeQuantile(p);

		SimpsonIntegrator simpson = new SimpsonIntegrator();
		UnivariateFunction ufLeft = new ConditionalLeftQuantileIntegrationFunction();
		UnivariateFunction ufRight = new ConditionalRightQuantileIntegrationFunction();

		double result = 0.0;
		// Lower levels average x over [lowerLimit, q] and divide by p; upper levels integrate over
		// [q, upperLimit] and divide by 1 - p.
		if (p < 0.5)
			result = simpson.integrate(10000, ufLeft, this.lowerLimit,
					quantileValue)
					/ p;
		else
			result = simpson.integrate(10000, ufRight, quantileValue,
					this.upperLimit)
					/ (1.0 - p);

		return result;
	}

}
