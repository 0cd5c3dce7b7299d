/*
 * Static helpers that create two-component lognormal mixtures, either from raw scale and shape
 * pairs or from existing LogNormalDistribution objects, with default or explicit limits. The
 * private constructor blocks instantiation.
 */
package com.bralador.frm.modeling.core.math.distribution;

import org.apache.commons.math3.distribution.LogNormalDistribution;

/**
 * 
 * A factory for the create a Double Lognmormal Distributions
 * 
 */
public class DoubleLogNormalDistributionFactory {

	private DoubleLogNormalDistributionFactory() {
	}

	public static DoubleLogNormalDistribution buildWithParameters(
			double scaleOne, double shapeOne, double scaleTwo, double shapeTwo,
			double weightOne) {
		return new DoubleLogNormalDistribution(scaleOne, shapeOne, scaleTwo,
				shapeTwo, weightOne);
	}

	/**
	 * Only scale and shape are read from the given distributions, so no other settings on them
	 * carry into the new components.
	 */
	public static DoubleLogNormalDistribution buildWithDistributions(
			LogNormalDistribution firstDistribution,
			LogNormalDistribution secondDistribution, double weightOne) {
		// A null distribution fails on the getScale call.
		return new DoubleLogNormalDistribution(firstDistribution.getScale(),
				firstDistribution.getShape(), secondDistribution.getScale(),
				secondDistribution.getShape(), weightOne);
	}

	/**
	 * The given limits replace the 2e-9 and 10 defaults set by the constructor.
	 */
	public static DoubleLogNormalDistribution buildWithParametersAndLimits(
			double scaleOne, double shapeOne, double scaleTwo, double shapeTwo,
			double weightOne, double lowerLimit, double upperLimit) {
		return new DoubleLogNormalDistribution(scaleOne, shapeOne, scaleTwo,
				shapeTwo, weightOne, lowerLimit, upperLimit);
	}

	public static DoubleLogNormalDistribution buildWithDistributionsAndLimits(
			LogNormalDistribution firstDistribution,
			LogNormalDistribution secondDistribution, double weightOne,
			double lowerLimit, double upperLimit) {
		return new DoubleLogNormalDistribution(firstDistribution.getScale(),
				firstDistribution.getShape(), secondDistribution.getScale(),
				secondDistribution.getShape(), weightOne, lowerLimit,
				upperLimit);
	}

}
