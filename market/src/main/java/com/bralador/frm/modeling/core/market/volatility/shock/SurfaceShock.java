package com.bralador.frm.modeling.core.market.volatility.shock;

import com.bralador.frm.modeling.core.market.util.MarketDataInputs;
import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;

/**
 * The SurfaceShock is an implementation of a sticky-strike volatility shock curve.
 * The stress exponent depends on the days to expiry through two exponential terms.
 */
public enum SurfaceShock implements IVolatilityStress {
	
	BROAD_BASED_INDEX_OPTION (-2.90094699, -0.0191988141, -2.2950139, -0.000784586413),
	NARROW_BASED_INDEX_OPTION (-2.07622165, -0.01236208, -1.72044195, -0.00095985),
	EQUITY_OPTION (-0.97098857, -0.02077093, -0.9092272, -0.00089274),
	/**
	 * exp(-71.98*dte) is negligible from day 1 on, leaving alpha about c3*exp(c4*dte), which is
	 * positive.
	 */
	VOLATILITY_OPTION (-1.64432044, -71.97871542, 1.22379958, -0.0060015);
	
	private final double c1;
	private final double c2;
	private final double c3;
	private final double c4;

	private SurfaceShock(double c1In, double c2In, double c3In, double c4In) {
		c1 = c1In;
		c2 = c2In;
		c3 = c3In;
		c4 = c4In;
	}

	
	/**
	 * {@inheritDoc IVolatilityStress}
	 */
	@Override
	public double calculateStressedVolatility(IVolatilityCurve volatilityCurve, double strikePrice, double forwardPrice, double stressedForwardPrice) {
		
		MarketDataInputs mktdata = volatilityCurve.getVolatilityCurveParameters().getMarketDataInputs();
		
		// Converts tau (years) to whole days, rounding half up. For example, tau 0.1 gives 36.5,
		// which rounds to 37.
		int dte = (int) Math.floor(mktdata.getTau()*365.0+0.5); // days to expiry, rounded to the nearest day

		// Every c2 and c4 is negative, so alpha starts at c1+c3 on day 0 (EQUITY_OPTION about
		// -1.88) and moves toward zero as expiry lengthens.
		double alpha = c1 * Math.exp(dte * c2)+c3 * Math.exp(dte * c4);
		
		double ivatm = volatilityCurve.getVolatility(0.0);
		// The ATM volatility is scaled by (stressedForwardPrice/forwardPrice)^alpha. The ATM
		// change is then added to the curve's volatility at the stressed forward.
		double ivatmnew = Math.exp(alpha * Math.log(stressedForwardPrice/forwardPrice) + Math.log(ivatm));
		
		// sticky-delta volatility i.e. the moneyness based volatility as anchor volatility to compute the shift
		return volatilityCurve.getVolatility(strikePrice, stressedForwardPrice) + (ivatmnew - ivatm);
		
	}
	
	public double getC1() {
		return c1;
	}

	public double getC2() {
		return c2;
	}

	public double getC3() {
		return c3;
	}

	public double getC4() {
		return c4;
	}

}
