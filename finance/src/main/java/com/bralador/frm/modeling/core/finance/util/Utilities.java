package com.bralador.frm.modeling.core.finance.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utility class with different calculation utilities
 */
public class Utilities {
	
	/** Prevents instantiation of the class */
	private Utilities() { throw new AssertionError(); }
	
	/**
	 * Rounding function for double values, rounding half up
	 * @param value 	value being rounded
	 * @param places   number of decimal places rounding to
	 * @return  the rounded double value
	 */
	public static double roundDouble(double value, int places) {
		if (places < 0) 
			throw new IllegalArgumentException();
		// Parsing the shortest decimal string makes 2.675 round to 2.68 at two places, where the
		// binary value would give 2.67. NaN or infinity makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
	
	/**
	 * Return the Present Value Factor Continuously Compounded of a corresponding Time and Rate. (For Forward => Spot: Use Positive Rates)
	 * Formula: e^{-r(τ)}
	 * @param rate the zero/implied/forward rate
	 * @param time the amount of time to receive the cash, T-settlement
	 * @return The discount factor
	 */
	public static double getDiscountFactor(double rate, double time) {
		double df = Double.NaN;
		// A NaN rate gives a factor of 1, but a NaN or infinite time, or an infinite rate, throws.
		if (Double.isNaN(rate)) {
			rate = 0.0;
		}
		if (Double.isFinite(rate) && Double.isFinite(time)) { // (Present Value Interest Factor) Formula: PVIF = e^{-rt}  (Positive Rates)
			// Rate 0.05 over time 2 gives e^{-0.1}, about 0.9048. Overflow to infinity is caught
			// by the check below.
			df = Math.exp(-rate * time); // Formula: 1 / e^{rt}
		}
		if (Double.isFinite(df)) {
			return df;
		} else { throw new IllegalArgumentException(String.format("Arguments for Rate: %s, Time: %s must be finite numbers and return a finite Discount Factor: %s .", rate, time, df)); }
	}
	
	/**
	 * Return the Compound Factor Continuously Compounded of a corresponding Time and Rate. (For Spot => Forward)
	 * Formula: e^{r(τ)}
	 * @param rate the zero/implied/forward rate
	 * @param time the amount of time to receive the cash, T-spot
	 * @return The compound factor
	 */
	public static double getCompoundFactor(double rate, double time) {
		// The compound factor is the discount factor at the negated rate, so a NaN rate also maps
		// to 1.
		return getDiscountFactor(-rate, time);
	}
	
}
