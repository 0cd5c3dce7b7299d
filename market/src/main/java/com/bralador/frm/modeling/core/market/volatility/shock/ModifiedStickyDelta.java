package com.bralador.frm.modeling.core.market.volatility.shock;

import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;

/**
 * The ModifiedStickyDelta is an implementation of a sticky-delta volatility stress curve.
 * Each option type uses a constant stress exponent (alpha).
 */
public enum ModifiedStickyDelta implements IVolatilityStress {
	
	/**
	 * A negative alpha raises volatility as the forward falls. VOLATILITY_OPTION's positive alpha
	 * does the opposite.
	 */
	BROAD_BASED_INDEX_OPTION (-3.0),
	NARROW_BASED_INDEX_OPTION (-1.8),
	EQUITY_OPTION (-1.0),
	VOLATILITY_OPTION (3.0);

	private final double alpha;
	
	private ModifiedStickyDelta(double valueIn) {
		alpha = valueIn;
	}
	
	/**
	 * {@inheritDoc IVolatilityStress}
	 */
	@Override
	public double calculateStressedVolatility(IVolatilityCurve volatilityCurve, double strikePrice, double forwardPrice, double stressedForwardPrice) {
		
		// Use the original sticky-delta volatility i.e. the moneyness based volatility as anchor volatility to compute the shift
		double stickyDeltaVolatility = volatilityCurve.getVolatility(strikePrice, stressedForwardPrice);

		// Same as stickyDeltaVolatility * (stressedForwardPrice/forwardPrice)^alpha. With alpha -1
		// and a 10% drop (ratio 0.9), 0.20 becomes about 0.222. Both prices must be positive.
		return Math.exp(alpha * Math.log(stressedForwardPrice / forwardPrice) + Math.log(stickyDeltaVolatility));
		
	}

	public double getAlpha() {
		return alpha;
	}
	
}
