/*
 * Checks OptionUtilities and Utilities: log moneyness, forward and spot prices from a continuous
 * rate and yield, put-call parity in both directions with the implied yield, and rounding,
 * discount and compound factors, including which NaN inputs count as zero and which throw.
 */
package com.bralador.frm.modeling.core.finance.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class OptionUtilitiesTest {

    @Test
    void moneynessForwardAndSpot() {
        assertEquals(Math.log(1.1), OptionUtilities.getLogSimpleMoneyness(110, 100), 1e-15);
        assertArrayEquals(new double[] {Math.log(0.9), 0.0}, OptionUtilities.logSimpleMoneynessArrayConverter(new double[] {90, 100}, 100), 1e-15);
        // The forward is S exp((r - q) T); a NaN yield or a NaN rate is taken as zero, while a NaN
        // spot throws.
        assertEquals(100 * Math.exp(0.03), OptionUtilities.getForwardPrice(100, 0.05, 0.02, 1), 1e-12);
        assertEquals(100 * Math.exp(0.05), OptionUtilities.getForwardPrice(100, 0.05, Double.NaN, 1), 1e-12);
        assertEquals(100 * Math.exp(-0.02), OptionUtilities.getForwardPrice(100, Double.NaN, 0.02, 1), 1e-12);
        assertEquals(100, OptionUtilities.getSpotPrice(100 * Math.exp(0.03), 0.05, 0.02, 1), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> OptionUtilities.getForwardPrice(Double.NaN, 0.05, 0.02, 1));
    }

    @Test
    void impliedYieldAndParity() {
        double spot = 100;
        double strike = 95;
        double rate = 0.05;
        double yield = 0.02;
        double tau = 0.5;
        double put = 3.0;
        // C - P = S e^{-qT} - K e^{-rT}
        double call = OptionUtilities.getCallPriceFromParity(spot, strike, put, rate, yield, tau);
        // With these inputs the call is 3 + 100 e^-0.01 - 95 e^-0.025 ≈ 9.3505; the put and the
        // yield are then recovered from it.
        assertEquals(put + spot * Math.exp(-yield * tau) - strike * Math.exp(-rate * tau), call, 1e-12);
        assertEquals(put, OptionUtilities.getPutPriceFromParity(spot, strike, call, rate, yield, tau), 1e-12);
        assertEquals(yield, OptionUtilities.getImpliedYieldWithStrikes(spot, strike, call, put, rate, tau), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> OptionUtilities.getImpliedYieldWithCombo(spot, Double.NaN, 1, rate, tau));
    }

    @Test
    void roundingDiscountAndCompoundFactors() {
        // The double nearest 2.675 lies just below it, so 2.68 holds only if rounding works half
        // up on the decimal value.
        assertEquals(2.68, Utilities.roundDouble(2.675, 2));
        assertThrows(IllegalArgumentException.class, () -> Utilities.roundDouble(1.0, -1));
        assertEquals(Math.exp(-0.1), Utilities.getDiscountFactor(0.05, 2), 1e-15);
        // A NaN rate gives a factor of 1.0, as if the rate were zero.
        assertEquals(1.0, Utilities.getDiscountFactor(Double.NaN, 2));
        assertThrows(IllegalArgumentException.class, () -> Utilities.getDiscountFactor(Double.POSITIVE_INFINITY, 1));
        // A rate of -1000 over one year would give exp(1000), past the largest double, and that
        // input throws as well.
        assertThrows(IllegalArgumentException.class, () -> Utilities.getDiscountFactor(-1000, 1));
        assertEquals(Math.exp(0.1), Utilities.getCompoundFactor(0.05, 2), 1e-15);
    }
}
