package com.bralador.frm.modeling.core.finance.instruments;

import com.bralador.frm.modeling.core.finance.time.period.Period;

import java.io.Serializable;

/**
 * Some additional factors to consider before making any 
 * callable investment are:
 *
 * the interest rates for similar bond investments (a call is more likely 
 * when these are falling - allowing the bond issuer to sell new bonds at 
 * lower rate). the period between the current date and call date (usually 
 * lower call premiums are likely with shorter call periods). Factors 
 * relating to the calling of bonds include:
 *
 * the interest rate premium on investor's better returns than fixed 
 * deposit interest rate (the attraction for the initial investment in 
 * a callable bond). the likelihood of curtailment - like if interest 
 * rates fall, though usually not for a predetermined number of years 
 * from the issue date of the callable bond (a short call period 
 * protects against the bond issuer calling the bond within a short 
 * time of the initial investment. the level of risk in a call and how 
 * that can be mitigated. the possibility of converting a callable 
 * bond, thereby, for example, transforming it from a senior note with 
 * a fixed return into an equity security.
 *
 */
public class Callability implements Serializable{

	// length of time over which the callability of the bond ceases i.e. it can no longer be called
	private Period callPeriod;
	
	// the strike price at which the bond can be called i.e. repay for value
	private double strikePrice;	
	
	/**
	 * Only the call period can change after construction; the strike price stays fixed.
	 * Serializing fails unless the Period held is itself serializable.
	 */
	public Callability(Period callPeriod, double strikePrice) {
		
		this.callPeriod	= callPeriod;	
		this.strikePrice = strikePrice;
	}
	
	public void setCallPeriod(Period callPeriod){
		this.callPeriod = callPeriod;
	}
	
	
	public Period getCallPeriod(){
		return this.callPeriod;
	}
	
	
	public double getStrikePrice(){
		return this.strikePrice;
	}
	
	
	@Override
	public String toString() {
		// Throws NullPointerException when callPeriod is null.
		String string = "Call Period of " + this.callPeriod.toString();
		string += "; Strike Price " + this.strikePrice + "\n";
		return string;
	}
	
}
