package com.bralador.frm.modeling.core.market.volatility.shock;

import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;

/**
 * Implement this interface to compute a stressed/shocked volatility given starting and ending price shifts.
 * This approach is similar to sticky-strike/sticky-delta implied volatility curves but provides a volatility stress curve rather than a full curve.
 * The stress is then applied to the current volatility curve.
 */
public interface IVolatilityStress {

    /**
     * Implementation to calculate a stressed/shocked volatility separate from a known implied volatility as an input.
     * @param volatilityCurve an implied volatility curve to use as the starting point for the stress
     * @param strikePrice an implied volatility call/put strike
     * @param forwardPrice the current price of an underlying asset before a shock/stress is applied 
     * @param stressedForwardPrice the shocked/stressed price of underlying asset
     * @return a newly computed stress/shocked volatility
     */
	public double calculateStressedVolatility(IVolatilityCurve volatilityCurve, double strikePrice, double forwardPrice, double stressedForwardPrice);
		
}
