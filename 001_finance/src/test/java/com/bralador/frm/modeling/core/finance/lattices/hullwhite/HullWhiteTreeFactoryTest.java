package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.FinanceFixtures;

import java.util.List;

import org.junit.jupiter.api.Test;

class HullWhiteTreeFactoryTest {

    /** The nodes' discount factors at each step add up to the zero curve's discount factor there. */
    private static void assertRepricesZeroCurve(HullWhiteTrinomialTree tree) {
        IHullWhiteTreeSpecs specs = tree.getTreeSpecs();
        for (int step = 1; step <= tree.getNumberOfSteps(); step++) {
            double zeroDiscountFactor = Math.exp(-specs.getSpotRate(step) * specs.getStepTime(step));
            assertEquals(zeroDiscountFactor, FinanceFixtures.stepDiscountFactor(tree, step), 1e-4 * zeroDiscountFactor);
        }
    }

    @Test
    void unequalTreeFromABondSchedule() {
        // Quarterly steps for an annual bond: 20 steps over five years.
        assertEquals(20, FinanceFixtures.callableBond(1e9, 1000).getHullWhiteTrinomialTree().getNumberOfSteps());
        assertRepricesZeroCurve(FinanceFixtures.callableBond(1e9, 1000).getHullWhiteTrinomialTree());
    }

    @Test
    void constantTreeThroughTheBuilder() {
        ParYieldCurve curve = FinanceFixtures.parCurve();
        VolatilityCurve volatility = FinanceFixtures.flatVolatility();
        HullWhiteTreeBuilder builder = new HullWhiteTreeBuilder(new HullWhiteTrinomialTree());
        assertNull(builder.build());
        builder.buildTreeSpecs(new HullWhiteConstantTreeSpecs(0.25, 12, FinanceFixtures.REFERENCE, curve, List.of(),
                volatility, 0.1, 0.5, -0.5));
        assertRepricesZeroCurve(builder.build());
    }
}
