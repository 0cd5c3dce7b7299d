/*
 * Checks Hull-White trinomial trees built two ways: from a callable bond whose schedule gives
 * unequal steps, and from constant-step specs passed to the factory or to a builder. The main
 * check, assertRepricesZeroCurve, compares each step's summed node discount factors with the
 * zero-curve discount factor exp(-r t) at that step. The other tests weight the nodes by discount
 * factor to measure the short-rate spread, roll a call date that falls on a weekend, and compare
 * node discount factors under a rate cap.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.lattices.NodeLocation;
import com.bralador.frm.modeling.core.finance.lattices.ShortRateNode;
import com.bralador.frm.modeling.core.finance.time.period.Period;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class HullWhiteTreeFactoryTest {

    /** The nodes' discount factors at each step add up to the zero curve's discount factor there. */
    private static void assertRepricesZeroCurve(HullWhiteTrinomialTree tree) {
        IHullWhiteTreeSpecs specs = tree.getTreeSpecs();
        // The loop starts at step 1, so the root step is not compared; the 1e-12 tolerance leaves
        // room only for rounding.
        for (int step = 1; step <= tree.getNumberOfSteps(); step++) {
            double zeroDiscountFactor = Math.exp(-specs.getSpotRate(step) * specs.getStepTime(step));
            assertEquals(zeroDiscountFactor, FinanceFixtures.stepDiscountFactor(tree, step), 1e-12);
        }
    }

    @Test
    void unequalTreeFromABondSchedule() {
        // Quarterly steps for an annual bond: 20 steps over five years.
        assertEquals(20, FinanceFixtures.callableBond(1e9, 1000).getHullWhiteTrinomialTree().getNumberOfSteps());
        assertRepricesZeroCurve(FinanceFixtures.callableBond(1e9, 1000).getHullWhiteTrinomialTree());
    }

    @Test
    void shortRateSpreadFollowsHullWhite() {
        // At the last fitted step (4.75 years) the rates' spread over the nodes, weighted by their
        // discount factors, is sigma * sqrt((1 - exp(-2at)) / 2a).
        HullWhiteTrinomialTree tree = FinanceFixtures.callableBond(1e9, 1000).getHullWhiteTrinomialTree();
        int step = tree.getNumberOfSteps() - 1;
        double weight = FinanceFixtures.stepDiscountFactor(tree, step);
        double mean = 0.0;
        double square = 0.0;
        for (int level = tree.getLowerBoundary(step); level <= tree.getUpperBoundary(step); level++) {
            ShortRateNode node = tree.searchShortRateNode(new NodeLocation(step, level));
            // Dividing by the step's summed discount factor makes the weights add up to one, so
            // mean and square are the first two weighted moments and square - mean * mean is the
            // variance.
            mean += node.getDiscountFactor() * node.getShortRate() / weight;
            square += node.getDiscountFactor() * node.getShortRate() * node.getShortRate() / weight;
        }
        double time = tree.getTreeSpecs().getStepTime(step);
        // Here 0.2 is 2a for a = 0.1 and sigma is 0.01; at t = 4.75 the expected spread is 0.01 *
        // sqrt((1 - exp(-0.95)) / 0.2) ≈ 0.0175, and the measured one must match within 5e-4.
        assertEquals(0.01 * Math.sqrt((1 - Math.exp(-0.2 * time)) / 0.2), Math.sqrt(square - mean * mean), 5e-4);
    }

    @Test
    void callDatesRollToTheBondCalendar() {
        // Saturday 17 January 2026 rolls to Tuesday 20 January, after Martin Luther King Day.
        LocalDate saturday = LocalDate.of(2026, 1, 17);
        // The call period's start, end and event date are all the same weekend day, so only a roll
        // made by the specs' constructor can change the event date read back below.
        HullWhiteUnequalTreeSpecs specs = new HullWhiteUnequalTreeSpecs(FinanceFixtures.annualSchedule(),
                List.of(new Callability(new Period(saturday, saturday, saturday), 1000)), FinanceFixtures.parCurve(),
                FinanceFixtures.flatVolatility(), 0.1, 0.5, -0.5);
        assertEquals(LocalDate.of(2026, 1, 20), specs.getCallabilityList().get(0).getCallPeriod().getEventDate());
    }

    @Test
    void discountFactorsUseTheRatesClippedToTheCap() {
        // A 3% cap clips the fitted middle rate at step 8; each level discounts at its own node's rate.
        HullWhiteTrinomialTree tree = HullWhiteTreeFactory.buildHullWhiteTree(new HullWhiteConstantTreeSpecs(0.25, 12,
                FinanceFixtures.REFERENCE, FinanceFixtures.parCurve(), List.of(), FinanceFixtures.flatVolatility(), 0.1, 0.03, -0.5));
        for (int level = tree.getLowerBoundary(8); level <= tree.getUpperBoundary(8); level++) {
            ShortRateNode node = tree.searchShortRateNode(new NodeLocation(8, level));
            // The 1e-15 tolerance means the tree must discount with exactly the node's stored
            // short rate over the 0.25 step, including nodes whose rate the cap clipped.
            assertEquals(Math.exp(-node.getShortRate() * 0.25), tree.getDiscountFactor(node, 0.25, 0.0), 1e-15);
        }
    }

    @Test
    void constantTreeThroughTheBuilder() {
        ParYieldCurve curve = FinanceFixtures.parCurve();
        VolatilityCurve volatility = FinanceFixtures.flatVolatility();
        HullWhiteTreeBuilder builder = new HullWhiteTreeBuilder(new HullWhiteTrinomialTree());
        // Before buildTreeSpecs is called the builder returns null, so the specs must be set
        // before build.
        assertNull(builder.build());
        builder.buildTreeSpecs(new HullWhiteConstantTreeSpecs(0.25, 12, FinanceFixtures.REFERENCE, curve, List.of(),
                volatility, 0.1, 0.5, -0.5));
        assertRepricesZeroCurve(builder.build());
    }
}
