/*
 * Computes a discounted risk-neutral density term: each overload forms d1 and d2, then returns
 * exp(-r*t) times the standard normal density at d2, divided by sigma*sqrt(t). The
 * parameter-object overload unpacks its fields into the six-argument form and passes the yield as
 * b.
 */
package com.bralador.frm.modeling.core.finance.engines.options;

import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * <p>Risk-neutral density helpers used alongside the
 * Bjerksund and Stensland option pricing models.
 * </p>
 *
 */
public class BjerksundStensland {

	private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution();

	public static double getRiskNeutralDensity(double s, double x, double t, double r, double b, double sigma) {
		
		// sqrt(t) feeds d1, d2 and the final divisor. t must be positive and sigma nonzero, or
		// that divisor is zero.
		double denom = Math.sqrt(t);
		double d1= (Math.log(s/x) + (r-b+0.5*sigma*sigma)*t)/(sigma*denom);
		double d2= d1-sigma*denom;
		
		return Math.exp(-r*t)*STANDARD_NORMAL.density(d2)/(sigma*denom);
	}
	
	public static double getRiskNeutralDensity(double logMoneyness, double t, double r, double sigma) {
		
		double denom = Math.sqrt(t);
		// Unlike the six-argument form, d1 here has no (r-b)*t term, so r enters only through the
		// discount.
		double d1= (logMoneyness + 0.5*sigma*sigma*t)/(sigma*denom);
		double d2= d1-sigma*denom;
		
		return Math.exp(-r*t)*STANDARD_NORMAL.density(d2)/(sigma*denom);
	}
	
	public static double getRiskNeutralDensity(OptionPricingParameters optionParameters){
		
		return getRiskNeutralDensity(optionParameters.getStockPrice(),
				 optionParameters.getStrikePrice(),
				 optionParameters.getExpiry(),
				 optionParameters.getInterestRate(),
				 optionParameters.getYield(),
				 optionParameters.getVolatility());
	}	
	
}
