/*
 * Checks three ways of stressing a volatility read from a fitted SVI curve when the underlying
 * moves from 101 to 90.9, a ratio of 0.9. Each expected value is rebuilt from the curve's own
 * reads, so the tests do not depend on the fitted numbers. Sticky delta scales the shocked read by
 * 0.9 to a per-product power. Sticky ratio rescales the current volatility by the skew ratio
 * within bounds and a cap. Surface shock adds the change in at-the-money volatility.
 */
package com.bralador.frm.modeling.core.market.volatility.shock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bralador.frm.modeling.core.market.MarketFixtures;
import com.bralador.frm.modeling.core.market.volatility.curve.IVolatilityCurve;
import com.bralador.frm.modeling.core.market.volatility.curve.VolatilityCurveFactory;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.VolatilityCurveParametersFactory;

import org.junit.jupiter.api.Test;

class VolatilityStressTest {

    private final IVolatilityCurve curve = VolatilityCurveFactory.createSVICurve(
            VolatilityCurveParametersFactory.createSVICurveParameters(MarketFixtures.inputs()));

    @Test
    void modifiedStickyDeltaScalesByTheForwardMoveToTheAlpha() {
        // The curve is read at the shocked level 90.9, with the first argument kept at 100; both
        // sticky-delta products start from this value.
        double stickyDelta = curve.getVolatility(100, 90.9);
        // The two products differ only in the power applied to 0.9: -1 gives stickyDelta / 0.9,
        // and 3 gives stickyDelta * 0.729.
        assertEquals(stickyDelta * Math.pow(0.9, -1.0), ModifiedStickyDelta.EQUITY_OPTION.calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
        assertEquals(stickyDelta * Math.pow(0.9, 3.0), ModifiedStickyDelta.VOLATILITY_OPTION.calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
    }

    @Test
    void stickyRatioIsBoundedAndCapped() {
        double atm = curve.getVolatility(0.0);
        double current = curve.getVolatility(100, 101);
        double ratio = curve.getVolatility(Math.log(0.9)) / atm;
        // With bounds 5 and 0.1 and a cap of 1.0 none bind, so the result is the current
        // volatility times the curve's ratio at ln 0.9 to its ratio at zero.
        assertEquals(current * ratio, new StickyRatio(5, 0.1, 1.0).calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
        // Lowering the first bound to 1.01 clips the ratio, which here is above 1.01, so the
        // result is current * 1.01.
        assertEquals(current * 1.01, new StickyRatio(1.01, 0.1, 1.0).calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
        // With the ratio free, a cap of current * 1.01 limits the result to exactly the cap.
        assertEquals(current * 1.01, new StickyRatio(5, 0.1, current * 1.01).calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
        // A volatility already at the cap is left as it is.
        assertEquals(current, new StickyRatio(5, 0.1, current).calculateStressedVolatility(curve, 100, 101, 90.9), 1e-15);
    }

    @Test
    void surfaceShockMovesTheCurveByTheAtmChange() {
        // tau 0.25 is 91 days to expiry.
        double alpha = -0.97098857 * Math.exp(91 * -0.02077093) - 0.9092272 * Math.exp(91 * -0.00089274);
        double atm = curve.getVolatility(0.0);
        // The ATM move atm * 0.9^alpha - atm is added to the read at the shocked level, so every
        // point of the curve shifts by the same amount.
        double expected = curve.getVolatility(100, 90.9) + atm * Math.pow(0.9, alpha) - atm;
        assertEquals(expected, SurfaceShock.EQUITY_OPTION.calculateStressedVolatility(curve, 100, 101, 90.9), 1e-12);
    }
}
