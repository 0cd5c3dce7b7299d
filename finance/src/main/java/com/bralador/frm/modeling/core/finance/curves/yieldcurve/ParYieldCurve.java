/*
 * Bootstraps a zero-coupon curve from par yields held as (tenor, yield) points. Tenors up to one
 * year are copied across as they are. Each longer tenor is priced as a semiannual bond at par, and
 * Brent's method finds the zero rate at its last cash-flow time that makes its present value equal
 * the principal, using the zero points already solved. The zero curve is built once, lazily, and
 * handed out only as deep copies.
 */
package com.bralador.frm.modeling.core.finance.curves.yieldcurve;

import com.bralador.frm.modeling.core.finance.curves.AbstractCurve;
import com.bralador.frm.modeling.core.finance.instruments.CashFlows;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.time.LocalDate;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

public class ParYieldCurve extends AbstractCurve implements Iterable<DoublePair> {

    /**
     * Stays null until deriveSpotCurve runs.
     */
    private ZeroCouponYieldCurve zeroCouponYieldCurve;
    /**
     * Face value of every bond used in the bootstrap; the par condition is a present value equal
     * to this.
     */
    private Double principal = 100.0;

    public ParYieldCurve(final String name, final LocalDate referenceDate) {
        super(name,referenceDate);
    }

    /**
     * Runs only while no zero curve exists, so points added afterward are not reflected unless a
     * fresh curve is derived.
     */
    public synchronized void deriveSpotCurve()
    {
        if (zeroCouponYieldCurve == null) {
            zeroCouponYieldCurve = new ZeroCouponYieldCurve(name, referenceDate);

            // Points are solved in curveData order, and each longer tenor is priced on the zero
            // points added before it.
            for (DoublePair p : curveData) {

                // Points up to one year are taken as zero coupon rates directly.
                if (p.getLeft() <= 1) {
                    zeroCouponYieldCurve.addPoint(new MutableDoublePair(p.getLeft(), p.getRight()));
                }
                else {

                    CashFlows cashFlows = new CashFlows();
                    CashFlows deriveCpnPmt = new CashFlows();

                    // Builds a half-yearly schedule with zero flows before maturity and the
                    // principal at maturity, e.g. tenor 2 gives 0 at 0.5, 1.0 and 1.5, and 100 at
                    // 2.0.
                    for (double i = 0.5; i <= p.getLeft(); i+=0.5 ) {
                        if (i < p.getLeft()) {
                            deriveCpnPmt.addCashFlow(i, 0.0);
                        }
                        if (i == p.getLeft())  {
                            deriveCpnPmt.addCashFlow(i, principal);
                        }
                    }

                    // For a par yield of 0.05 the third argument is 5.0, the annual coupon on a
                    // principal of 100.
                    double cpnPmt = deriveCpnPmt.calculatePayment(principal, p.getRight(), p.getRight() * principal);

                    // Each half-year carries the coupon and the last date carries the coupon plus
                    // principal, e.g. tenor 1.5 gives cpn at 0.5 and 1.0, and cpn+100 at 1.5.
                    double timeToCashFlow = 0.5;
                    while (timeToCashFlow <= p.getLeft()) {
                        if(timeToCashFlow < p.getLeft()) {
                            cashFlows.addCashFlow(timeToCashFlow, cpnPmt);
                        }
                        else {
                            cashFlows.addCashFlow(timeToCashFlow, cpnPmt+principal);
                        }
                        timeToCashFlow += 0.5;
                    }

                    // The loop exits one step past the last cash flow, so stepping back gives the
                    // maturity time that the new zero point is placed at.
                    timeToCashFlow -= 0.5;

                    // The residual is zero when the trial rate prices the bond exactly at par.
                    UnivariateFunction cr = new CalculateResidual(cashFlows, zeroCouponYieldCurve, timeToCashFlow);

                    BrentSolver bs = new BrentSolver();
                    // Brent's method searches [-0.04, 0.2] with up to 500 evaluations, starting
                    // from the latest zero rate; this needs at least one zero point already
                    // present, which a tenor up to one year supplies.
                    double result = bs.solve(500, cr, -0.04, 0.2, zeroCouponYieldCurve.curveData.get(zeroCouponYieldCurve.curveData.size()-1).getRight());

                    zeroCouponYieldCurve.addPoint(new MutableDoublePair(timeToCashFlow, result));
                }
            }
        }
    }

    @Override
    public String toString()
    {
        String retString = super.toString() + "\n";
        retString += "Curve type: ParYieldCurve";

        return retString;
    }

    public ZeroCouponYieldCurve getZeroCouponYieldCurve() {
        // deriveSpotCurve must have run first, otherwise zeroCouponYieldCurve is null; a copy is
        // returned so callers cannot change the stored curve.
        return zeroCouponYieldCurve.getDeepCopy();
    }
    
    /**
     * Only the par points are copied; the derived zero curve is not, so the copy needs
     * deriveSpotCurve again.
     */
    public ParYieldCurve getDeepCopy() 
    {
        ParYieldCurve tmpPyc = new ParYieldCurve(this.name +"_copy", this.referenceDate);
        for (DoublePair p : this){
            DoublePair tmpPair = new MutableDoublePair(p.getLeft(), p.getRight());
            tmpPyc.addPoint(tmpPair);
        }
        
        return tmpPyc;
    }

    protected  class CalculateResidual implements UnivariateFunction
    {

        private final CashFlows cashFlows;
        private ZeroCouponYieldCurve zeroCurve;
        private double nextTenor;

        public CalculateResidual(CashFlows cashFlows, ZeroCouponYieldCurve zc, double nextTenor) {
            this.cashFlows = cashFlows;
            this.zeroCurve = zc;
            this.nextTenor = nextTenor;
        }

        @Override
        public double value(double r) {
            // Working on a copy keeps trial points from piling up in the real zero curve across
            // solver evaluations.
            ZeroCouponYieldCurve tmpZeroCpnCurve = zeroCurve.getDeepCopy();
            tmpZeroCpnCurve.addPoint(new MutableDoublePair(nextTenor, r));
            return  (cashFlows.getPresentValue(tmpZeroCpnCurve) - principal);
        }
    }

}
