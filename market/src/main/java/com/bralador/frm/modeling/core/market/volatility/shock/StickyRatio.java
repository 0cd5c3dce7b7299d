package com.bralador.frm.modeling.core.market.volatility.shock;

import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;

/**
 * The StickyRatio is an implementation of a sticky-strike volatility shock curve.
 * The volatility ratio is bounded by a minimum and maximum ratio, and the result is capped by a volatility cap.
 */
public class StickyRatio implements IVolatilityStress {
	
	private final double maxRatio;

	private final double minRatio;
	
	private final double volatilityCap;

	public StickyRatio(double maxRatioIn, double minRatioIn, double volatilityCapIn) {
		maxRatio = maxRatioIn;
		minRatio = minRatioIn;
		volatilityCap = volatilityCapIn;
	}

	/**
	 * {@inheritDoc IVolatilityStress}
	 */
	@Override
	public double calculateStressedVolatility(IVolatilityCurve volatilityCurve, double strikePrice, double forwardPrice, double stressedForwardPrice) {
		
		// The single-argument curve lookup takes log-moneyness, so 0.0 below is the ATM point.
		double stressedLogSimpleMoneyness = Math.log(stressedForwardPrice / forwardPrice); // log of stressed forward over current forward

		// Use the original sticky-delta volatility i.e. the moneyness based volatility as anchor volatility to compute the shift
		double volatilityAnchor = volatilityCurve.getVolatility(stressedLogSimpleMoneyness);
		
		// Volatility shock is calculated by multiplying the sticky delta factor by the base volatility
		// The sticky factor is the ratio of the anchor volatility to ATM volatility, bounded by minRatio and maxRatio
		// The modified volatility is capped by the volatilityCap amount
		double volatilityRatio = volatilityAnchor / volatilityCurve.getVolatility(0.0); //ATM vol
		double currentVol = volatilityCurve.getVolatility(strikePrice, forwardPrice);
		// Clamps the ratio into [minRatio, maxRatio]. If minRatio exceeds maxRatio, the result is
		// always maxRatio. Example: anchor 0.30 over ATM 0.20 gives 1.5, which maxRatio 1.3 cuts
		// to 1.3, so 0.25 becomes 0.325.
		double stressedVol = currentVol * Math.min(maxRatio, Math.max(volatilityRatio, minRatio));

		// A current volatility already at or above the cap is returned unshocked, even when the
		// ratio would lower it. Otherwise the cap can only reduce the result, e.g. 0.325 falls to
		// 0.30.
		if(currentVol < volatilityCap) {
			
			stressedVol = Math.min(stressedVol, volatilityCap);
		
		} else {
			
			stressedVol = currentVol;
			
		}
	
		return stressedVol;
		
	}
	
	public double getMaxRatio() {
		return maxRatio;
	}

	public double getMinRatio() {
		return minRatio;
	}

	public double getVolatilityCap() {
		return volatilityCap;
	}
	
}
