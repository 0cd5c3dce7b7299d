/*
 * Checks IVolatilityCurve objects from VolatilityCurveFactory. It covers an SVI curve fitted to
 * the fixture and clamped outside the data's limits, and the curve's lookups by log moneyness, by
 * strike and forward, by strike with spot, rate, yield and tau, and by arrays. It also covers the
 * SVI and VSA builders and the null and error results of bad inputs.
 */
package com.bralador.frm.modeling.core.market.volatility.curve;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralador.frm.modeling.core.market.MarketFixtures;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.VolatilityCurveParametersFactory;

import org.junit.jupiter.api.Test;

class VolatilityCurveFactoryTest {

    @Test
    void fittedCurveIsClampedToTheLimits() {
        MarketDataInputs inputs = MarketFixtures.inputs();
        IVolatilityCurve curve = VolatilityCurveFactory.createSVICurve(VolatilityCurveParametersFactory.createSVICurveParameters(inputs));
        // The fitted curve must reproduce the generating smile, about 0.1830 at the money, within
        // 1e-4.
        assertEquals(MarketFixtures.sviVolatility(0.0), curve.getVolatility(0.0), 1e-4);
        assertEquals(MarketFixtures.sviVolatility(Math.log(106 / 101.0)), curve.getVolatility(106, 101), 1e-4);
        // Outside the limits the volatility stays at its value at the limit.
        assertEquals(curve.getVolatility(inputs.getUpperLimit()), curve.getVolatility(1.0), 1e-15);
        assertEquals(curve.getVolatility(inputs.getLowerLimit()), curve.getVolatility(60, 101), 1e-15);
        assertArrayEquals(new double[] {curve.getVolatility(96, 101), curve.getVolatility(0.5)},
                new double[] {curve.getVolatility(new double[] {96, 200}, 101)[0], curve.getVolatility(new double[] {-0.1, 0.5})[1]}, 1e-15);
        // The spot overload derives the forward 100 e^(0.02 * 0.25) ≈ 100.501 with zero yield.
        double forward = 100 * Math.exp(0.02 * 0.25);
        assertEquals(curve.getVolatility(96, forward), curve.getVolatility(96, 100, 0.02, 0.0, 0.25), 1e-15);
        assertEquals(curve.getVolatility(96, forward), curve.getVolatility(new double[] {96}, 100, 0.02, 0.0, 0.25)[0], 1e-15);
    }

    @Test
    void buildersAndBadInputs() {
        IVolatilityCurve svi = new VolatilityCurveFactory.SVICurveBuilder()
                .setAlpha(0.15).setBeta(0.3).setRho(-0.4).setMu(0.02).setSigma(0.1).buildSVICurve();
        // Built from the generating parameters, the SVI curve matches the fixture's formula to
        // 1e-15.
        assertEquals(MarketFixtures.sviVolatility(-0.3), svi.getVolatility(-0.3), 1e-15);
        assertNull(new VolatilityCurveFactory.SVICurveBuilder().setAlpha(Double.NaN).buildSVICurve());

        IVolatilityCurve vsa = new VolatilityCurveFactory.VSACurveBuilder().setSmileBase(0.2).setSmileDelta1(-1).setSmileDelta2(0.5).buildVSACurve();
        // The expected value is 0.09, the square of 0.3.
        assertEquals(Math.pow(0.2 + 0.1, 2), vsa.getVolatility(-0.1), 1e-15);
        assertNull(new VolatilityCurveFactory.VSACurveBuilder().setSmileBase(Double.NaN).buildVSACurve());
        assertNull(VolatilityCurveFactory.createSVICurve(null));
        assertNull(VolatilityCurveFactory.createVSACurve(null));

        // A negative strike gives NaN from the scalar overload, while the array overload below
        // throws for a zero strike.
        assertTrue(Double.isNaN(svi.getVolatility(-5, 100)));
        assertThrows(IllegalArgumentException.class, () -> svi.getVolatility(new double[0]));
        assertThrows(IllegalArgumentException.class, () -> svi.getVolatility(new double[] {90, 0}, 100));
    }
}
