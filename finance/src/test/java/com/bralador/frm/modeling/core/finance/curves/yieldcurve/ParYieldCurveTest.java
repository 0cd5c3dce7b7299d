/*
 * Checks that bootstrapping a par curve into a zero curve is consistent. Every two- to five-year
 * par bond priced on the derived zero curve must be worth 100 within 0.05, and a flat par curve
 * must give a nearly flat zero curve named after its source.
 */
package com.bralador.frm.modeling.core.finance.curves.yieldcurve;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.instruments.CashFlows;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import org.junit.jupiter.api.Test;

class ParYieldCurveTest {

    @Test
    void zeroCurvePricesEachParBondAtPar() {
        ParYieldCurve par = FinanceFixtures.parCurve();
        // Bootstraps the zero curve, which is then read through the getter.
        par.deriveSpotCurve();
        ZeroCouponYieldCurve zero = par.getZeroCouponYieldCurve();
        // Tenors up to one year are taken over as they are.
        assertEquals(0.03, zero.getValue(0.5), 1e-15);
        assertEquals(0.032, zero.getValue(1.0), 1e-15);
        for (double tenor = 2; tenor <= 5; tenor++) {
            // The par rate at this whole tenor, from 0.034 at 2 years up to 0.04 at 5.
            double rate = par.getValue(tenor);
            // Semiannual coupon that makes the bond worth 100 at its own par rate (annual compounding).
            double annuity = 0.0;
            for (double t = 0.5; t <= tenor; t += 0.5) {
                annuity += Math.pow(1 + rate, -t);
            }
            // At tenor 2, rate 0.034, the coupon solves 100 = coupon * annuity + 100 * 1.034^-2.
            double coupon = (100 - 100 * Math.pow(1 + rate, -tenor)) / annuity;
            CashFlows bond = new CashFlows();
            for (double t = 0.5; t <= tenor; t += 0.5) {
                // The last flow adds the principal to the coupon. Times step by 0.5, so the
                // comparison with tenor is exact.
                bond.addCashFlow(t, t < tenor ? coupon : coupon + 100);
            }
            assertEquals(100.0, bond.getPresentValue(zero), 0.05);
        }
    }

    @Test
    void flatParCurveGivesAFlatZeroCurve() {
        ParYieldCurve par = new ParYieldCurve("flat", FinanceFixtures.REFERENCE);
        for (double t : new double[] {0.5, 1, 2, 3}) {
            par.addPoint(new MutableDoublePair(t, 0.04));
        }
        par.deriveSpotCurve();
        // A flat 4% par curve gives a zero rate within 2e-4 of 4% at three years.
        assertEquals(0.04, par.getZeroCouponYieldCurve().getValue(3.0), 2e-4);
        // The derived curve takes the par curve's name with "_copy" appended.
        assertEquals("flat_copy", par.getZeroCouponYieldCurve().getName());
    }
}
