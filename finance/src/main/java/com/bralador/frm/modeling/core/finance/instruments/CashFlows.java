/*
 * Holds an ordered list of (tenor, amount) pairs and values them with annual compounding, dividing
 * each amount by (1+rate)^tenor. The yield and payment searches wrap the present-value sum in
 * small UnivariateFunction classes, find their roots with Commons Math's BrentSolver, then round
 * the result. The list getters return copies, while iterator and the pair-taking addCashFlow work
 * on the stored pairs directly.
 */
package com.bralador.frm.modeling.core.finance.instruments;

import com.bralador.frm.modeling.core.finance.curves.AbstractCurve;
import com.bralador.frm.modeling.core.finance.util.Utilities;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

/**
 * A stream of cashflows represents a financial obligation.
 *
 */
public class CashFlows implements Iterable<DoublePair>, Serializable{
	
	private static final String NOT_IMPLEMENTED = "Not Implemented";
	
	/**
	 * Internal storage for all cashflows
	 */
	private List<DoublePair> cashFlowsList;
	
	/**
	 * Tenors are compared after multiplying by 1e7 and rounding, so tenors closer than about 1e-7
	 * count as equal.
	 */
	private static final double MACHINE_PRECISION_CONSTANT = 1E7;
	
	
	public CashFlows(){
		this.cashFlowsList	= new ArrayList<DoublePair>();
	}
	
	public void addCashFlow(double tenor, double cashFlow){
		this.cashFlowsList.add(new MutableDoublePair(tenor, cashFlow));
	}
	
	/**
	 * The pair is stored as given, so later changes to a mutable pair show up here.
	 */
	public void addCashFlow(DoublePair p){
		this.cashFlowsList.add(p);
	}
	
	
	/**
	 * Return single cashflow at a specified tenor
	 * @param tenor
	 * @return
	 */
	public Double getSingleCashFlow(double tenor)
	{
		// need to return null if no cashflows
		if (this.cashFlowsList.size() == 0)
		{
			return null;
		}

		// This value is returned when no stored tenor equals the request exactly; if several
		// match, the last one wins.
		double singleCashFlow = -1000;
		
		for (DoublePair cf : cashFlowsList)
		{
			if(tenor == cf.getLeft()){
				singleCashFlow = cf.getRight();
			}
		}
		
		return singleCashFlow;
	}
	
	
	/**
	 * Return PV of cashflows
	 * 
	 * @param discountFactors
	 * @return
	 */
	public double getPresentValue(List<Double> discountFactors)
	{
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}
	
	public DoublePair getLastCashFlow(){
		
		// This is the last entry added, not the one with the largest tenor; on an empty list, get
		// throws IndexOutOfBoundsException.
		return this.cashFlowsList.get(cashFlowsList.size() - 1);
	}
	
	/**
	 * Return PV of cashflows
	 * 
	 * @param curve
	 * @return
	 */
	public double getPresentValue(AbstractCurve curve)
	{
		double sumDiscountedCashFlows = 0.0;
		
		for (DoublePair cf : cashFlowsList)
		{
			// The curve value at each tenor is used as that tenor's own annual rate.
			sumDiscountedCashFlows += getPVSingleCashFlow(cf.getLeft(), curve.getValue(cf.getLeft()), cf.getRight());
		}
		
		return sumDiscountedCashFlows;
	}
	
	
	/**
	 * Return PV of cashflows
	 * 
	 * @param interestRate
	 * @return
	 */
	public double getPresentValue(double interestRate)
	{
		double sumDiscountedCashFlows = 0.0;
		
		for (DoublePair cf : cashFlowsList)
		{
			sumDiscountedCashFlows += getPVSingleCashFlow(cf.getLeft(), interestRate, cf.getRight());
		}
		
		return sumDiscountedCashFlows;
	}
	
	
	


	private double getPVSingleCashFlow(double tenor, double interestRate, double cashFlow)
	{
		// Example: 110 at tenor 1 with rate 0.1 gives 110/1.1 = 100.
		return cashFlow/(getDiscFactor(tenor, interestRate));
	}
	
	
	private double getDiscFactor(double tenor, double intRate){
		return Math.pow((1.0+intRate), tenor);
	}
	
	public double getYield()
	{
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}

	public double getYield(double presentValue)
	{
		
		UnivariateFunction yieldSolver = new YieldSolver(this, presentValue);
		
		BrentSolver bs = new BrentSolver();
		
		// The yield must lie in [-0.05, 0.2], with the residual changing sign across that range,
		// or the solver throws; it uses at most 500 evaluations and the result is rounded to 4
		// decimals.
		return Utilities.roundDouble(bs.solve(500, yieldSolver, -0.05d, 0.2d), 4); 
	}
	
	/**
	 * Note: if this is used to change the data then the changes will not be persisted outside the method call.   
	 * @return
	 */
	public List<DoublePair> getCashFlowsList()
	{
		List<DoublePair> cfData = new ArrayList<>();
		for (DoublePair p  : this.cashFlowsList)
		{
			DoublePair newPair = new MutableDoublePair(p.getLeft(), p.getRight()); 
			cfData.add(newPair);
		}
		return cfData;
	}
	
	public List<DoublePair> getCashFlowsList(double startTime, double endTime){
		
		List<DoublePair> cfData = new ArrayList<>();
		for (DoublePair p  : this.cashFlowsList){
			
			DoublePair newPair = new MutableDoublePair(p.getLeft(), p.getRight());
			
			// This keeps the half-open window [startTime, endTime) after rounding: tenor
			// 0.99999999 scales to 9999999.9, rounds to 10000000, and so falls in a window
			// starting at 1.0.
			if(Math.round(newPair.getLeft()*MACHINE_PRECISION_CONSTANT) >= Math.round(startTime*MACHINE_PRECISION_CONSTANT) && 
					Math.round(newPair.getLeft()*MACHINE_PRECISION_CONSTANT) < Math.round(endTime*MACHINE_PRECISION_CONSTANT) ){
				cfData.add(newPair);
			}
		}
		
		// An empty selection returns null, not an empty list.
		if(cfData.size() == 0){
			return null;
		}
		return cfData;
	}

	/**
	 * Returns a new instance of CashFlows with amount added to each cashFlow
	 * @param amount
	 * @return
	 */
	public CashFlows add(double amount)
	{
		CashFlows newCashFlows = new CashFlows();
		for (DoublePair p : cashFlowsList)
		{
			newCashFlows.addCashFlow(p.getLeft(), p.getRight()+amount);
		}
		return newCashFlows;
	}

	
	public String toString(){
		
		StringBuilder retString = new StringBuilder();
		for (DoublePair p : cashFlowsList)
		{
			retString.append(String.format("Tenor: %s\t CashFlow: %s%n", p.getLeft(), p.getRight()));
		}
		
		return retString.toString();
	}


	@Override
	public Iterator<DoublePair> iterator() {
		// This iterates the stored pairs themselves, unlike getCashFlowsList.
		return this.cashFlowsList.iterator();
	}
	
	/**
	 * Solves for the amount which, added to each cashflow, makes the
	 * discounted value equal to presentValue
	 * @param presentValue
	 * @param discountRate
	 * @param paymentGuess
	 * @return
	 */
	public double calculatePayment(double presentValue, double discountRate, double paymentGuess){
		
		UnivariateFunction cr = new CalculateResidual(this, presentValue, discountRate);
		
		BrentSolver bs = new BrentSolver();
		
		// The search looks for the added amount in [0, 100], starting at paymentGuess, with at
		// most 500 evaluations, and rounds to 2 decimals; with no sign change over that interval
		// the solver throws.
		return Utilities.roundDouble(bs.solve(500, cr, 0, 100, paymentGuess), 2);
	}
	
	
	
	protected class CalculateResidual implements UnivariateFunction{
		
		CashFlows cashFlows;
		double presentValue;
		double discountRate;
		
		public CalculateResidual(CashFlows cashFlows, double presentValue, double discountRate){
			
			this.cashFlows = cashFlows;
			this.presentValue = presentValue;
			this.discountRate = discountRate;
		}
		
		
		/**
		 * This is zero when adding r to every cashflow makes the discounted value equal
		 * presentValue; each evaluation builds a new CashFlows, so the original stays unchanged.
		 */
		@Override
		public double value(double r) {
			
			CashFlows cfTemp = this.cashFlows.add(r);
			
			return presentValue - cfTemp.getPresentValue(discountRate);
		}

	}
	
	
	/**
	 * Class to solve for yield.
	 */
	protected class YieldSolver implements UnivariateFunction
	{
		CashFlows cashFlows;
		double presentValue;
		
		public YieldSolver(CashFlows cashFlows, double presentValue){
			this.cashFlows = cashFlows;
			this.presentValue = presentValue;
		}
		

		/**
		 * This is positive when the target exceeds the cashflows' value at this rate, and zero at
		 * the yield.
		 */
		@Override
		public double value(double rate) {
			
			return presentValue - cashFlows.getPresentValue(rate);
		} 
		
	}	
		
}
