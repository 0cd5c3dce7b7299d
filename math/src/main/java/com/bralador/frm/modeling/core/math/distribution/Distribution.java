/*
 * Contract for one-dimensional distributions: density, CDF up to a point or between two points,
 * quantile, conditional quantile and adjustable integration limits.
 */
package com.bralador.frm.modeling.core.math.distribution;

public interface Distribution {
	
	public double computePDF(final double x);
	
	public double computeCDF(final double x);
	
	public double computeCDF(final double x0, final double x1);
	
	public double computeQuantile(final double p);

	public double computeConditionalQuantile(final double p);
	
	public void setLowerLimit(double lowerLimit);

	public void setUpperLimit(double upperLimit);

}
