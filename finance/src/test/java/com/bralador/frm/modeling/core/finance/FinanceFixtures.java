/*
 * Shared inputs for the finance tests. They are a reference date, a five-year maturity, a call
 * date two years in, a six-point par curve rising from 3% to 4%, a flat 1% volatility term
 * structure and an annual schedule. The callable-bond builders combine these: they build the
 * schedule and a single one-day call, then a Hull-White trinomial tree from the schedule, call,
 * curve and volatility. That tree is handed to a bond together with its own pricing engine. Every
 * curve, schedule, tree and engine is created anew on each call, so a test can shift one curve
 * without touching another. stepDiscountFactor sums the node discount factors at one step, which
 * is how tests price a fixed cash flow on a tree.
 */
package com.bralador.frm.modeling.core.finance;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.CallableBondEngine;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond.CallableBond;
import com.bralador.frm.modeling.core.finance.lattices.NodeLocation;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTreeFactory;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteUnequalTreeSpecs;
import com.bralador.frm.modeling.core.finance.time.Schedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.ActualActualAfb;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.time.LocalDate;
import java.util.List;

/** A par curve from 3% to 4%, a flat 1% volatility and a 5-year annual 5% bond on them. */
public final class FinanceFixtures {

    /**
     * Valuation date of every fixture; the curves, the schedule and the tree all start here.
     */
    public static final LocalDate REFERENCE = LocalDate.of(2024, 1, 15);

    /**
     * Five years after REFERENCE on the same month and day, so the annual schedule ends on a whole
     * year.
     */
    public static final LocalDate MATURITY = LocalDate.of(2029, 1, 15);

    /**
     * Two years after REFERENCE, so it falls on an annual coupon date of the schedule.
     */
    public static final LocalDate CALL_DATE = LocalDate.of(2026, 1, 15);

    private FinanceFixtures() {
    }

    public static ParYieldCurve parCurve() {
        ParYieldCurve curve = new ParYieldCurve("par", REFERENCE);
        // Each row is {tenor, par rate}. These are the same points the example program uses.
        double[][] points = {{0.5, 0.03}, {1, 0.032}, {2, 0.034}, {3, 0.036}, {4, 0.038}, {5, 0.04}};
        for (double[] p : points) {
            curve.addPoint(new MutableDoublePair(p[0], p[1]));
        }
        return curve;
    }

    public static VolatilityCurve flatVolatility() {
        VolatilityCurve volatility = new VolatilityCurve("vol", REFERENCE);
        // Three nodes at 0, 2.5 and 5 years, all at 0.01, so the curve holds at 1% across the
        // bond's life.
        for (double t : new double[] {0, 2.5, 5}) {
            volatility.addPoint(new MutableDoublePair(t, 0.01));
        }
        return volatility;
    }

    public static Schedule annualSchedule() {
        // Annual periods from REFERENCE to MATURITY with actual/actual AFB day counts. Dates that
        // miss a business day are rolled forward to the next business day of the government-bond
        // calendar.
        return new Schedule(REFERENCE, new ActualActualAfb(), new USACalendar(USACalendar.Market.GOVERNMENTBOND),
                ICalendar.DateRollConvention.FOLLOWING, PeriodGenerator.Frequency.ANNUAL, MATURITY);
    }

    /** Face 1000, callable on CALL_DATE at the given strike, priced on an unequal Hull-White tree. */
    public static CallableBond callableBond(double strike, double marketPrice) {
        // Uses a fresh base par curve, so shifted-curve tests can pass their own curve to the
        // overload below.
        return callableBond(strike, marketPrice, parCurve());
    }

    public static CallableBond callableBond(double strike, double marketPrice, ParYieldCurve curve) {
        Schedule schedule = annualSchedule();
        // Start, end and the third date of the period are all CALL_DATE, so the call can be
        // exercised on that one day only. CallableBondTest checks that the following day is
        // rejected.
        List<Callability> calls = List.of(new Callability(new Period(CALL_DATE, CALL_DATE, CALL_DATE), strike));
        // The volatility term structure is rebuilt for each tree, so no two trees share it.
        HullWhiteTrinomialTree tree = HullWhiteTreeFactory.buildHullWhiteTree(
                new HullWhiteUnequalTreeSpecs(schedule, calls, curve, flatVolatility(), 0.1, 0.5, -0.5));
        // Each bond gets its own engine, so no pricing state is shared between bonds built here.
        return new CallableBond(schedule, 1000, 0.05, 1000, marketPrice, 0.0, new CallableBondEngine(), tree);
    }

    /** The sum of the node discount factors at one step of the tree. */
    public static double stepDiscountFactor(HullWhiteTrinomialTree tree, int step) {
        double sum = 0.0;
        // Levels run from the lower to the upper boundary inclusive, and both boundaries are read
        // for this particular step.
        for (int level = tree.getLowerBoundary(step); level <= tree.getUpperBoundary(step); level++) {
            // For a cash flow paid at this step, the amount times this sum is its present value on
            // the tree, as CallableBondTest uses it.
            sum += tree.searchShortRateNode(new NodeLocation(step, level)).getDiscountFactor();
        }
        return sum;
    }
}
