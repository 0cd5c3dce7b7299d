/*
 * Holds the inputs for one option valuation: spot, strike, volatility, expiry, put flag, yield and
 * interest rate. The constructor sets them and getters read them, since the class has no setters.
 * BjerksundStensland.getRiskNeutralDensity reads every field except the put flag.
 */
package com.bralador.frm.modeling.core.finance.engines.options;

public class OptionPricingParameters {
	
	private double stockPrice;
	private double strikePrice;
	private double volatility;
	private double expiry;
	boolean isPut;
	private double yield;
	private double interestRate;
	
	public OptionPricingParameters (double stockPrice, double strikePrice, double volatility, double expiry, boolean isPut, double yield, double interestRate){
		
		this.stockPrice = stockPrice;
		this.strikePrice = strikePrice;
		this.volatility = volatility;
		this.expiry = expiry;
		this.isPut = isPut;
		this.yield = yield;
		this.interestRate = interestRate;
	}

	public double getStockPrice() {
		return stockPrice;
	}

	public double getStrikePrice() {
		return strikePrice;
	}

	public double getVolatility() {
		return volatility;
	}

	public double getExpiry() {
		return expiry;
	}

	public boolean isPut() {
		return isPut;
	}

	public double getYield() {
		return yield;
	}

	public double getInterestRate() {
		return interestRate;
	}
	
}
