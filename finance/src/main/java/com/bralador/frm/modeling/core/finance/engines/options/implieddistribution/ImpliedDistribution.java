/*
 * Wraps another Distribution and forwards every call to it unchanged, so a fitted distribution can
 * be handled as an IImpliedDistribution.
 */
package com.bralador.frm.modeling.core.finance.engines.options.implieddistribution;

import com.bralador.frm.modeling.core.math.distribution.Distribution;

/**
 * Decorator pattern for distribution fit to option prices
 * 
 *
 */
public class ImpliedDistribution implements IImpliedDistribution {
	
	private Distribution distribution;
	
	public ImpliedDistribution(Distribution distribution){
		this.distribution = distribution;
	}
		
	public double computePDF(double x){
		return distribution.computePDF(x);
	}
	
	public double computeCDF(double x) {
		return distribution.computeCDF(x);
	}
	
	public double computeCDF(double x0, double x1) {
		return distribution.computeCDF(x0, x1);
	}
	
	public double computeQuantile(double q){
		return distribution.computeQuantile(q);
	}

	/**
	 * The limits are set on the wrapped instance itself, so any other holder of that distribution
	 * sees the change too.
	 */
	public void setLowerLimit(double lowerLimit) {
		distribution.setLowerLimit(lowerLimit);
	}

	public void setUpperLimit(double upperLimit) {
		distribution.setUpperLimit(upperLimit);
	}

	public double computeConditionalQuantile(double q){
		return distribution.computeConditionalQuantile(q);
	}


}
