package com.bralador.frm.modeling.core.finance.util;

/**
 * Utility class for all Option Pricing Functions/Methods
 */
public class OptionUtilities {
	
	/** Prevents instantiation of the class */
	private OptionUtilities() { throw new AssertionError(); }
	
	/**
	 * Finite means neither NaN nor positive or negative infinity.
	 */
	private static boolean isValid(double value) { return Double.isFinite(value); }
	
	/**
	 * Return Log of Simple Moneyness given Strike and Forward Price
	 * @param strikePrice      Strike Price
	 * @param forwardPrice     Forward Price
	 * @return The Log of Simple Moneyness
	 */
	public static double getLogSimpleMoneyness(double strikePrice, double forwardPrice) {
		// Zero at the money. A ratio of 0 gives negative infinity and a negative ratio gives NaN;
		// neither is rejected.
		return Math.log(strikePrice / forwardPrice);
	}
	
	/**
	 * Array Converter to change strike prices to moneyness prices
	 * @param strikePricesArray
	 * @param forwardPrice
	 * @return
	 */
	public static double[] logSimpleMoneynessArrayConverter(double[] strikePricesArray, double forwardPrice) {
		// Output is index-aligned with the input strikes. An empty array gives an empty array.
		double[] moneynessArray = new double[strikePricesArray.length];
		for (int i = 0; i < strikePricesArray.length; i++) {
			moneynessArray[i] = getLogSimpleMoneyness(strikePricesArray[i], forwardPrice);
		}
		return moneynessArray;
	}
	
	/**
	 * Return the Forward Price given a Spot Price
	 * Formula: F(τ) = S ⋅ e^{(r-q)(τ)}
	 * @param spot            Spot Price
	 * @param interestRate    Risk Free Rate
	 * @param dividendYield   Continuous Dividend Yield
	 * @param tau             Time to Expiration (Time from Settlement of Forward to Expiration of Forward)
	 * @return the forward price
	 */
	public static double getForwardPrice(double spot, double interestRate, double dividendYield, double tau) {
		
		// Only a non-finite spot is rejected. A non-finite rate or yield is treated as absent
		// rather than as an error.
		if (!isValid(spot)) {
			throw new IllegalArgumentException("Spot price must be a real number in the set (-infinity, infinity)");
		}
		// Both finite: S=100, r=0.05, q=0.02, tau=1 gives 100 * e^0.03, about 103.05. If both are
		// non-finite, spot is returned and tau is never checked.
		return (!isValid(interestRate) || !isValid(dividendYield)) ?					// If either is not finite, 
					(isValid(interestRate)) ? 
							spot * Utilities.getCompoundFactor(interestRate, tau) : // Carry Cost Only
							(isValid(dividendYield)) ? 
								spot * Utilities.getCompoundFactor(-dividendYield, tau) : // Dividend Only
								spot                                           // No Costs or Dividends
			 :
				spot * Utilities.getCompoundFactor(interestRate - dividendYield, tau);
	}
	
	/**
	 * Returns the Spot Price given a Forward Price
	 * Formula: F(τ) = S ⋅ e^{(r-q)(τ)}
	 * NOTE: Inputs are Negative Rates and Dividends. (Inverse: Forward => Spot)
	 * @param forward         Forward Price
	 * @param interestRate    Risk Free Rate
	 * @param dividendYield   Continuous Dividend Yield
	 * @param tau             Time to Expiration (Time from Settlement of Forward to Expiration of Forward)
	 * @return the spot price
	 */
	public static double getSpotPrice(double forward, double interestRate, double dividendYield, double tau) {
		// Negating keeps NaN and infinities non-finite, so the same skipping rules apply on the
		// way back.
		return getForwardPrice(forward, -interestRate, -dividendYield, tau);
	}
	
	/**
	 * Return the Implied Dividend Yield of the Synthetic Forward received by synthetically constructing at least two European Put/Call combos and calculating its implied dividend given the corresponding put and call !!!MID!!! prices and the Interest over risk free time T
	 * Formula: C(K, T) – P(K, T) = (F - K)e^{-r(T)} = (Se^{(-q)(T)-K})e^{-r(T)}
	 * @param spot            Underlying Price at Synthetic Forward Contract Inception (settlementDate)
	 * @param strike          Strike Price
	 * @param callPrice       Call Prices.MID
	 * @param putPrice        Put Prices.MID
	 * @param interestRate    Risk Free Rate
	 * @param tau             Risk Free Time to Expiration (Time from Settlement of Forward to Expiration of Synthetic Forward)
	 * @return the implied dividend yield
	 */
	public static double getImpliedYieldWithStrikes(double spot, double strike, double callPrice, double putPrice, double interestRate, double tau) {
		// Call minus put is the synthetic forward combo price.
		return getImpliedYieldWithCombo(spot, strike, callPrice - putPrice, interestRate, tau);
	}
	
	/**
	 * Return the Implied Dividend Yield of the Synthetic Forward received by synthetically constructing at least two European Put/Call combos and calculating its implied dividend given their corresponding Combo !!!MID!!! prices (call - put, or call + put) and the Interest over risk free time T
	 * Formula: C(K, T) – P(K, T) = (F - K)e^{-r(T)} = (Se^{(-q)(T)-K})e^{-r(T)}
	 * @param spot            Underlying Price at Synthetic Forward Contract Inception (settlementDate)
	 * @param strike          Strike Price
	 * @param comboPrice      Combo Price (call - put) (Synthetic Forward Price), or (call + put) (Synthetic Strangle Price) !!!(Must be !!!MID!!!)
	 * @param interestRate    Risk Free Rate
	 * @param tau             Risk Free Time to Expiration (Time from Settlement of Forward to Expiration of Synthetic Forward)
	 * @return the implied dividend yield
	 */
	public static double getImpliedYieldWithCombo(double spot, double strike, double comboPrice, double interestRate, double tau) {
		// A NaN rate counts as zero, but an infinite rate still throws inside getDiscountFactor.
		if (Double.isNaN(interestRate))
			interestRate = 0.0;
		// Check values are finite
		if (isValid(spot) && isValid(strike) && isValid(comboPrice))
			return Math.log(spot / (comboPrice + (strike * Utilities.getDiscountFactor(interestRate, tau)))) / tau;
		else
			throw new IllegalArgumentException(String.format("Spot=%s, Strike=%s and Tau=%s must be finite numbers", spot, strike, tau)); 
	}
	
	/**
	 * Return the Call Price given a Put, Spot and Cash Position of a European Option Pair.
	 * Formula: c = p - Ke^{-rT} + Se^{-Tq}
	 * @param spot            Input Underlying Price
	 * @param strike          Option Strike Price
	 * @param putPrice        European Put Option Price
	 * @param interestRate    Input Risk Free Rate
	 * @param dividendYield   Input Dividend Yield (or extracted implied)	 
	 * @param tau			  Input Tau (Time to Expiry)
	 * @return European Call Price 
	 */
	public static double getCallPriceFromParity(double spot, double strike, double putPrice, double interestRate, double dividendYield, double tau) {
		// Using the dividend yield as the rate gives e^{-qT}. A NaN rate or yield counts as zero
		// there, and infinities throw.
		return putPrice - (strike * Utilities.getDiscountFactor(interestRate, tau)) + (spot * Utilities.getDiscountFactor(dividendYield, tau));
	}
	
	/**
	 * Return the Put Price given a Call, Spot and Cash Position of a European Option Pair.
	 * Formula: p = c + Ke^{-rT} - Se^{-Tq}
	 * @param spot            Input Underlying Price
	 * @param strike          Option Strike Price
	 * @param callPrice       European Call Option Price
	 * @param interestRate    Input Risk Free Rate
	 * @param dividendYield   Input Dividend Yield (or extracted implied)	 
	 * @param tau			  Input Tau (Time to Expiry)
	 * @return the European Put Price 
	 */
	public static double getPutPriceFromParity(double spot, double strike, double callPrice, double interestRate, double dividendYield, double tau) {
		// Same parity rearranged, so with identical inputs this inverts getCallPriceFromParity.
		return callPrice + (strike * Utilities.getDiscountFactor(interestRate, tau)) - (spot * Utilities.getDiscountFactor(dividendYield, tau));
	}
}
