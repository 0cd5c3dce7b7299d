/*
 * Tests callable bonds built by FinanceFixtures on a Hull-White trinomial tree. With a 1e9 strike
 * the call never pays, so the bond must price like its cash flows discounted with the tree's
 * per-step discount sums, and a strike of 1000 must lower that price. The OAS test prices a bond
 * at a set spread, quotes a second bond at that price and solves the spread back. Effective
 * duration and convexity are compared with central differences from trees built on curves shifted
 * by 0.002. The call-schedule lookups are checked on and around the single call date.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTreeFactory;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import org.junit.jupiter.api.Test;

class CallableBondTest {

    @Test
    void neverExercisedCallPricesLikeTheTreesDiscountFactors() {
        // A strike of 1e9 is far above any value of a bond with 1000 face, so the call is never
        // exercised.
        CallableBond bond = FinanceFixtures.callableBond(1e9, 1000);
        HullWhiteTrinomialTree tree = bond.getHullWhiteTrinomialTree();
        double expected = 0.0;
        for (DoublePair cashFlow : bond.getCashFlows()) {
            for (int step = 0; step <= tree.getNumberOfSteps(); step++) {
                // Each cash-flow time is matched to the tree step at the same time. A flow with no
                // matching step adds nothing.
                if (Math.abs(tree.getTreeSpecs().getStepTime(step) - cashFlow.getLeft()) < 1e-9) {
                    // The amount times the sum of node discount factors at that step.
                    expected += cashFlow.getRight() * FinanceFixtures.stepDiscountFactor(tree, step);
                }
            }
        }
        assertEquals(expected, bond.getCallableBondPrice(), 1e-6);
    }

    @Test
    void oasSolvesForTheMarketPriceAndTheDirtyPriceUsesIt() {
        // Only the model price at an OAS of 0.01 is taken from this bond.
        CallableBond bond = FinanceFixtures.callableBond(1000, 0);
        bond.setOas(0.01);
        // A second bond is quoted at that price, so solving its OAS must return 0.01.
        CallableBond quoted = FinanceFixtures.callableBond(1000, bond.getCallableBondPrice());
        assertEquals(0.01, quoted.solveOas(), 1e-6);
        // The dirty price is the market price plus accrued interest.
        assertEquals(quoted.getMarketPrice() + quoted.getAccruedInterest(), quoted.getDirtyPrice(), 1e-3);
        // solveOas stores its result, so getOas returns it afterwards.
        assertEquals(0.01, quoted.getOas(), 1e-6);
    }

    @Test
    void callBelowTheBondsValueLowersItsPrice() {
        double straight = FinanceFixtures.callableBond(1e9, 1000).getCallableBondPrice();
        double callable = FinanceFixtures.callableBond(1000, 1000).getCallableBondPrice();
        // A call at 1000 caps what the holder can receive, so the bond must be worth at least 1
        // less than the straight bond.
        assertTrue(callable < straight - 1.0, callable + " vs " + straight);
    }

    @Test
    void effectiveDurationAndConvexityOfAnOptionFreeBond() throws Exception {
        CallableBond bond = FinanceFixtures.callableBond(1e9, 1000);
        double price = bond.getCallableBondPrice();
        ParYieldCurve curve = FinanceFixtures.parCurve();
        // The curves are shifted down and up by 0.002 and floored at 0. The lowest rate is 0.03,
        // so the floor is never reached.
        double down = FinanceFixtures.callableBond(1e9, 1000, (ParYieldCurve) curve.addWithFloor(-0.002, 0.0)).getCallableBondPrice();
        double up = FinanceFixtures.callableBond(1e9, 1000, (ParYieldCurve) curve.addWithFloor(0.002, 0.0)).getCallableBondPrice();
        // Effective duration is (P_down - P_up) / (2 P dy), with dy = 0.002.
        assertEquals((down - up) / (2 * price * 0.002), bond.getDuration(), 1e-9);
        // Effective convexity is (P_down + P_up - 2P) / (2 P dy^2).
        assertEquals((down + up - 2 * price) / (2 * price * 0.002 * 0.002), bond.getConvexity(), 1e-6);
        // The bond keeps its own tree afterwards, and its specs keep the base curve.
        assertEquals(price, bond.getCallableBondPrice(), 1e-9);
        // A tree rebuilt from the same specs must give the same price.
        bond.setHullWhiteTrinomialTree(HullWhiteTreeFactory.buildHullWhiteTree(bond.getHullWhiteTrinomialTree().getTreeSpecs()));
        assertEquals(price, bond.getCallableBondPrice(), 1e-9);
    }

    @Test
    void strikesAndExerciseDatesFollowTheCallSchedule() {
        CallableBond bond = FinanceFixtures.callableBond(1010, 1000);
        assertEquals(FinanceFixtures.CALL_DATE, bond.getFirstCallDate());
        // The strike reads back exactly as given on the call date.
        assertEquals(1010, bond.getStrikePrice(FinanceFixtures.CALL_DATE));
        assertTrue(bond.isExerciseDate(FinanceFixtures.CALL_DATE));
        // Only the call date itself is an exercise date.
        assertFalse(bond.isExerciseDate(FinanceFixtures.CALL_DATE.plusDays(1)));
        assertEquals("The bond is not callable yet on this date",
                assertThrows(IllegalArgumentException.class, () -> bond.getStrikePrice(FinanceFixtures.CALL_DATE.minusDays(1))).getMessage());
        // After the one-day window, the strike lookup also throws.
        assertThrows(IllegalArgumentException.class, () -> bond.getStrikePrice(FinanceFixtures.CALL_DATE.plusDays(1)));
    }
}
