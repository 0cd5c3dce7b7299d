/*
 * Tests vanilla bonds built by the factory on the shared par curve. One is a par bond priced on a
 * coupon date; the other is quoted at 102 three months later, and its z-spread must reprice its
 * dirty value on the derived zero curve. The simulation factory must reproduce the same prices
 * from that spread and give a lower price when the spread widens.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.ActualActualAfb;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class VanillaBondTest {

    /**
     * Each call builds a factory with a new par curve at the given reference date.
     */
    private static VanillaBondFactory factory(LocalDate referenceDate) {
        return new VanillaBondFactory(referenceDate, new ActualActualAfb(), new USACalendar(USACalendar.Market.GOVERNMENTBOND),
                ICalendar.DateRollConvention.FOLLOWING, FinanceFixtures.parCurve());
    }

    @Test
    void parBondOnACouponDate() throws Exception {
        VanillaBond bond = factory(FinanceFixtures.REFERENCE)
                .createVanillaBond(FinanceFixtures.MATURITY, 0.05, 100, 1000, 1000, PeriodGenerator.Frequency.ANNUAL);
        // Settlement falls on a coupon date, so no interest has accrued.
        assertEquals(0.0, bond.getAccruedInterest(), 1e-12);
        assertEquals(100.0, bond.getCleanPrice(), 1e-3);
        assertEquals(100.0, bond.getDirtyPrice(), 1e-3);
        // Current yield is coupon over price: 0.05 * 100 / 100.
        assertEquals(0.05, bond.getYield(), 1e-12);
        // At par, yield to maturity equals the coupon rate.
        assertEquals(0.05, bond.getYTM(), 1e-12);
        // Macaulay duration of a 5-year 5% annual bond at par: 1.05 / 0.05 * (1 - 1.05^-5).
        assertEquals(21 * (1 - Math.pow(1.05, -5)), bond.getDuration(), 5e-3);
        // Sum of i (i + 1) CF_i / 1.05^(i + 2) over the price.
        assertEquals(23.936, bond.getConvexity(), 1e-3);
    }

    @Test
    void zSpreadRepricesTheMarketPriceBetweenCoupons() {
        VanillaBond bond = factory(LocalDate.of(2024, 4, 15))
                .createVanillaBond(FinanceFixtures.MATURITY, 0.05, 102, 1000, 1000, PeriodGenerator.Frequency.ANNUAL);
        // 91 days of a 50 coupon in a leap year.
        double accrued = 91.0 / 366 * 50;
        assertEquals(accrued, bond.getAccruedInterest(), 1e-9);
        // Current yield at 102 is 0.05 * 100 / 102, about 0.049.
        assertEquals(0.05 * 100 / 102, bond.getYield(), 1e-12);

        double zSpread = bond.getZSpread();
        ZeroCouponYieldCurve zero = bond.getParYieldCurve().getZeroCouponYieldCurve();
        double presentValue = 0.0;
        for (DoublePair cashFlow : bond.getCashFlows()) {
            // Each flow is discounted at its zero rate plus the spread, with annual compounding.
            // Amounts are per 1000 of face.
            presentValue += cashFlow.getRight() / Math.pow(1 + zero.getValue(cashFlow.getLeft()) + zSpread, cashFlow.getLeft());
        }
        // Dirty price per 100 times 10 is the value per 1000 of face. accrued is divided by 10
        // because it was computed per 1000.
        assertEquals((102 + accrued / 10) * 10, presentValue, 1e-2);
        assertEquals(102 + accrued / 10, bond.getDirtyPrice(), 1e-3);
        assertEquals(102, bond.getCleanPrice(), 1e-3);

        // The simulation is built from the bond, a fresh par curve and the solved spread.
        VanillaBondSimulation simulation = VanillaBondSimulationFactory.createFromVanillaBond(bond, FinanceFixtures.parCurve(), zSpread);
        assertEquals(102, simulation.getMarketPrice(), 1e-3);
        assertEquals(zSpread, simulation.getSpreadOverTreasury());
        assertEquals(bond.getDirtyPrice(), simulation.getDirtyPrice(), 1e-3);
        VanillaBondSimulation wider = VanillaBondSimulationFactory.createFromVanillaBond(bond, FinanceFixtures.parCurve(), zSpread + 0.01);
        // Widening the spread by 0.01 must cut the clean price by more than 3.
        assertEquals(true, wider.getCleanPrice() < 102 - 3);
    }
}
