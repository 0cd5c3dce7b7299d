package com.bralador.frm.modeling.core.finance.util;

/**
 * Utility class for all Finance Constants
 */
public final class Constants {
	
	/** Price multiplier. */
	public static final double BOND_PRICE_MULTIPLIER = 10.0;

	/** 
	 * An example of this rate/shift slide: (low_rate + 0.002) - 0.002 */
	public static final double DURATION_CONVEXITY_RATE_SLIDE = 0.002;
	
	/** Prevents instantiation of the class */
	private Constants() { throw new AssertionError(); }
}
