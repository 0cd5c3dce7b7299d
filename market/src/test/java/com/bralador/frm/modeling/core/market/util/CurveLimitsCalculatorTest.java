/*
 * Checks CurveLimitsCalculator.calculateLimits, which turns runs of invalid call and put quotes
 * into upper and lower log-moneyness limits against the given forward, and checks isValidPrice.
 */
package com.bralador.frm.modeling.core.market.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bralador.frm.modeling.core.market.MarketFixtures;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import org.junit.jupiter.api.Test;

class CurveLimitsCalculatorTest {

    private static final double[] STRIKES = MarketFixtures.STRIKES;

    @Test
    void twoInvalidQuotesInARowCutTheCurve() {
        // A lone invalid call at 6 is skipped; 8 and 9 in a row cut at strike 7.
        DoublePair limits = CurveLimitsCalculator.calculateLimits(STRIKES, new int[] {6, 8, 9}, new int[] {1, 2}, 5, 100);
        // The invalid puts 1 and 2 cut at the next strike up, 88, giving log(0.88) ≈ -0.128; the
        // upper cut at 112 gives log(1.12) ≈ 0.113.
        assertEquals(Math.log(STRIKES[3] / 100), limits.getLeft(), 1e-15);
        assertEquals(Math.log(STRIKES[7] / 100), limits.getRight(), 1e-15);
    }

    @Test
    void noCutWithoutInvalidQuotesOrNextToTheAtmStrike() {
        DoublePair open = CurveLimitsCalculator.calculateLimits(STRIKES, new int[] {2}, new int[] {8}, 5, 100);
        // A single invalid quote on each side leaves both limits infinite.
        assertEquals(Double.NEGATIVE_INFINITY, open.getLeft());
        assertEquals(Double.POSITIVE_INFINITY, open.getRight());
        // The strike next to an invalid quote may not be the ATM strike itself.
        DoublePair nearAtm = CurveLimitsCalculator.calculateLimits(STRIKES, new int[] {6, 7}, new int[] {3, 4}, 5, 100);
        // The runs 6-7 and 3-4 would each cut at strike 100, index 5, the ATM index, so no limit
        // is set.
        assertEquals(Double.NEGATIVE_INFINITY, nearAtm.getLeft());
        assertEquals(Double.POSITIVE_INFINITY, nearAtm.getRight());
        assertFalse(CurveLimitsCalculator.isValidPrice(Double.NaN));
        assertFalse(CurveLimitsCalculator.isValidPrice(0.0));
    }
}
