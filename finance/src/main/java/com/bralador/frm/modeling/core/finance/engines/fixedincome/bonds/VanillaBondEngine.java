/*
 * Prices a plain bond from its cash flows and derives yield measures from them. Dirty and clean
 * prices discount the cash flows on the bond's zero curve shifted by its spread over treasury; the
 * Z-spread goes the other way, searching for the parallel shift that makes that discounted value
 * match the market price plus accrued interest. Yield to maturity, duration and convexity use the
 * bond's own getYTM, getMarketPrice, getDirtyPrice and cash-flow list, with duration and convexity
 * dividing by Constants.BOND_PRICE_MULTIPLIER times the market price.
 */
package com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.CashFlows;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.IBond;
import com.bralador.frm.modeling.core.finance.util.Constants;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

/**
 * This class represents the pricing engine for vanilla bonds.
 */
public class VanillaBondEngine extends AbstractBondEngine {


	public double getDirtyPrice(final IBond bond) {
		ZeroCouponYieldCurve zCurve = bond.getParYieldCurve().getZeroCouponYieldCurve();
		final ZeroCouponYieldCurve zCurveTemp = zCurve.add(bond.getSpreadOverTreasury());
        // scale the present value to a price per 100 of redemption value
		return bond.getCashFlows().getPresentValue(zCurveTemp) / bond.getRedemptionValue() * 100;
	}

    /**
     * Get the Clean Price of the IBond.
     *
     * @return Clean Price of the IBond
     */
    public double getCleanPrice(final IBond bond) {
        // Accrued interest is divided by BOND_PRICE_MULTIPLIER before it is taken off the per-100
        // dirty price.
        return getDirtyPrice(bond) - bond.getAccruedInterest() / Constants.BOND_PRICE_MULTIPLIER;
    }

	/**
	 * Get the Yield of the IBond.
	 *
	 * @return Yield of the IBond
	 */
	public double getYield(final IBond bond) {
		double cpnRate = bond.getCouponRate();
		double mktPrice = bond.getMarketPrice();

		// Current yield: the coupon rate is a fraction and the price is per 100, e.g. coupon 0.05
		// and price 100 give 0.05.
		return cpnRate * 100 / mktPrice;
	}
	
	/*
	 * Get the convexity of a bond
	 * 
	 * @return convexity
	 * 
	 */
	public double getConvexity(final IBond bond)  
			throws NoSuchMethodException,
                    InstantiationException, 
                    IllegalAccessException, 
                    InvocationTargetException{
		double curYTM=bond.getYTM();
		double priceCurrent=bond.getMarketPrice();
		
		List<DoublePair> cfList = bond.getCashFlows().getCashFlowsList(); 
		
		double convxSum=0.0;
		double convx;
		
		// A single cash flow uses its time t in years and annual compounding at the YTM: (t^2 + t)
		// times its present value, divided by (1 + y)^2 and by price times the multiplier.
		if(cfList.size()==1){
			double timeAdj=1/Math.pow(1+curYTM,2);
			double pvCF =(cfList.get(0).getRight())/(Math.pow(1+curYTM,cfList.get(0).getLeft()));
			double timeAdj2=(Math.pow(cfList.get(0).getLeft(),2)+cfList.get(0).getLeft());
			
			double convCalc = timeAdj*pvCF*timeAdj2;
			convx=convCalc/(priceCurrent*Constants.BOND_PRICE_MULTIPLIER);
			return convx;
			}
		// With several flows the position i+1 stands for the number of periods instead of the
		// flow's own time, at a yield of y/m per period; e.g. m = 2 and y = 0.06 discount the
		// third flow by 1.03^3.
		for(int i=0;i<cfList.size();i++){
			double timeAdj=1/Math.pow(1+curYTM/bond.getSchedule().getNumberOfPeriodsPerYear(),2);
			double pvCF =(cfList.get(i).getRight())/(Math.pow(1+curYTM/bond.getSchedule().getNumberOfPeriodsPerYear(),(i+1)));
			double timeAdj2=(Math.pow((i+1),2)+(i+1));
		
			double convCalc = timeAdj*pvCF*timeAdj2;
			convxSum=convxSum+convCalc;
		}
		// Dividing by m squared converts the per-period sum into annual terms.
		convx=(convxSum/(priceCurrent*Constants.BOND_PRICE_MULTIPLIER))/(Math.pow(bond.getSchedule().getNumberOfPeriodsPerYear(),2));
		
		return convx;
	}
	 /**
     * Get the Yield to Maturity of the IBond.
     *
     * @return Yield to Maturity of the IBond
     */
	
	public double getYTM(final IBond bond) {
		List<DoublePair> cfList = bond.getCashFlows().getCashFlowsList();
		final CashFlows cfTemp;

		// The cash flows are copied into a new CashFlows and solved for the yield that reproduces
		// the dirty price scaled from per 100 to the redemption amount, e.g. 98 on a redemption of
		// 1000 gives 980.
		if(cfList.size()==1){
			 cfTemp = new CashFlows();
			cfTemp.addCashFlow(cfList.get(0).getLeft(), cfList.get(0).getRight());
			
			return cfTemp.getYield(bond.getDirtyPrice() * bond.getRedemptionValue() / 100d);
		}
		cfTemp = new CashFlows();
		for (final DoublePair p : cfList) {
			cfTemp.addCashFlow(p.getLeft(), p.getRight());
		}
         return cfTemp.getYield(bond.getDirtyPrice() * bond.getRedemptionValue() / 100d);
     }


	@Override
	public double getDuration(IBond bond) 
			throws NoSuchMethodException,
                    InstantiationException, 
                    IllegalAccessException, 
                    InvocationTargetException {
		
		List<DoublePair> cfList = bond.getCashFlows().getCashFlowsList(); 
		double curYTM=bond.getYTM();
		double curPrice=bond.getMarketPrice();
		
		double durSum=0;
		double durSumNew=0;
		
		// A single flow's duration is its own time, since all value sits at that point.
		if(cfList.size()==1){
			return cfList.get(0).getLeft();
		}
		for(int i=0;i<cfList.size();i++){
			double cf=cfList.get(i).getRight();
			double timeToCf=cfList.get(i).getLeft();
			
			// Annual compounding at the YTM using each flow's time, unlike the per-period rate in
			// getConvexity.
			double discFactor=  Math.pow((1 + curYTM),timeToCf);
			double pvCf=cf/discFactor;
			
			durSum=durSum+((pvCf)*cfList.get(i).getLeft());	
		}
		
		return durSum/(Constants.BOND_PRICE_MULTIPLIER*curPrice);
	}
	
	/**
	 * Same effective-convexity formula as CallableBondEngine.getConvexity; the rates-up and
	 * rates-down prices enter symmetrically, so swapping them gives the same result.
	 */
	static double effectiveConvexityCalculation(double currentPrice, double priceYieldsUp, double priceYieldsDown, double yieldCurveShift){
		return (priceYieldsUp + priceYieldsDown - 2 * currentPrice) / (2 * currentPrice * Math.pow(yieldCurveShift, 2));
	}

	public double getZspread(IBond bond) {
        ZeroCouponYieldCurve zeroCpnCurve = bond.getParYieldCurve().getZeroCouponYieldCurve();
		final double bondPrice = bond.getMarketPrice();

		// adjust accrued interest for 100 here and compare to the bond price(dirty price)
		final double accruedInterest = (bond.getAccruedInterest() / bond.getRedemptionValue()) * 100;


		// The target is the market price plus accrued per 100; CalculateResidual multiplies it by
		// BOND_PRICE_MULTIPLIER before comparing it with the present value.
		final UnivariateFunction cr = new CalculateResidual(bond.getCashFlows(), zeroCpnCurve,
				bondPrice + accruedInterest);

		final BrentSolver bs = new BrentSolver();
		// The spread is searched in [-0.02, 1.0] with at most 500 evaluations, and the residual
		// must change sign inside that range.
		return bs.solve(500, cr, -0.02, 1.0);
	}
	
	/**
	 * Each evaluation shifts the stored unshifted zero curve by the trial spread r, so trials do
	 * not build on each other.
	 */
	private class CalculateResidual implements UnivariateFunction {

		private final CashFlows cashFlows;
        private ZeroCouponYieldCurve zeroCouponCurve;
		private double bondPrice;

        public CalculateResidual(final CashFlows cashFlows, final ZeroCouponYieldCurve zeroCpnCurve, final double bondPrice) {
			this.cashFlows = cashFlows;
            this.zeroCouponCurve = zeroCpnCurve;
			this.bondPrice = bondPrice;
		}
		
		@Override
		public double value(final double r) {
            final ZeroCouponYieldCurve zcurve = zeroCouponCurve.add(r);
			return cashFlows.getPresentValue(zcurve) - bondPrice * Constants.BOND_PRICE_MULTIPLIER;
		}

	}


	
}
