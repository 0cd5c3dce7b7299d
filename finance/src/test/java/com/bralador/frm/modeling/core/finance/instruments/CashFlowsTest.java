/*
 * Tests the cash-flow container. It covers discounting at one rate and on a zero curve with annual
 * compounding, a yield solved back from a price and rounded, the level payment that matches a
 * present value, and lookups by time. The lookups include a half-open window query and a copy with
 * every amount shifted.
 */
package com.bralador.frm.modeling.core.finance.instruments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import org.junit.jupiter.api.Test;

class CashFlowsTest {

    @Test
    void presentValueAtARateAndOnACurve() {
        CashFlows cashFlows = new CashFlows();
        cashFlows.addCashFlow(2.0, 100.0);
        // One flow of 100 at two years, discounted at 5%, is 100 / 1.05^2 = 100 / 1.1025.
        assertEquals(100 / 1.1025, cashFlows.getPresentValue(0.05), 1e-12);

        cashFlows.addCashFlow(1.0, 10.0);
        ZeroCouponYieldCurve zero = new ZeroCouponYieldCurve("zero", FinanceFixtures.REFERENCE);
        zero.addPoint(new MutableDoublePair(1.0, 0.04));
        zero.addPoint(new MutableDoublePair(2.0, 0.05));
        // Each flow is discounted at the zero rate for its own time: 4% at one year and 5% at two.
        assertEquals(100 / 1.1025 + 10 / 1.04, cashFlows.getPresentValue(zero), 1e-12);
        // The yield is rounded to four places.
        assertEquals(0.05, cashFlows.getYield(cashFlows.getPresentValue(0.05)), 1e-15);
    }

    @Test
    void paymentThatMatchesAPresentValue() {
        CashFlows annuity = new CashFlows();
        for (int t = 1; t <= 3; t++) {
            // The zero amounts only mark the three payment times.
            annuity.addCashFlow(t, 0.0);
        }
        // 100 = P (1/1.05 + 1/1.05^2 + 1/1.05^3), rounded to cents.
        assertEquals(36.72, annuity.calculatePayment(100, 0.05, 30), 1e-12);
    }

    @Test
    void lookupsAndTimeWindows() {
        CashFlows cashFlows = new CashFlows();
        // An empty container returns null for a lookup.
        assertNull(cashFlows.getSingleCashFlow(1.0));
        cashFlows.addCashFlow(0.5, 2.5);
        cashFlows.addCashFlow(1.0, 2.5);
        cashFlows.addCashFlow(1.5, 102.5);
        assertEquals(2.5, cashFlows.getSingleCashFlow(1.0));
        // Once flows exist, a time with no flow returns -1000 rather than null.
        assertEquals(-1000.0, cashFlows.getSingleCashFlow(0.75));
        assertEquals(102.5, cashFlows.getLastCashFlow().getRight());
        // Half-open window [start, end).
        assertEquals(2, cashFlows.getCashFlowsList(0.5, 1.5).size());
        // A start just below 1.0 excludes the flow at 0.5, so the first flow returned is the one
        // at 1.0.
        assertEquals(1.0, cashFlows.getCashFlowsList(0.99999999, 1.5).get(0).getLeft());
        // A window past every flow gives null, not an empty list.
        assertNull(cashFlows.getCashFlowsList(1.6, 2.0));
        // add shifts every amount: 2.5 + 1.0 = 3.5.
        assertEquals(3.5, cashFlows.add(1.0).getSingleCashFlow(0.5));
    }
}
