/*
 * Checks VolatilityCurveParametersFactory: SVI and VSA parameter sets fitted from MarketDataInputs
 * or from plain arrays, the limits and market data they carry, and null results for too few points
 * or unequal array lengths.
 */
package com.bralador.frm.modeling.core.market.volatility.curve.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.market.MarketFixtures;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class VolatilityCurveParametersFactoryTest {

    @Test
    void sviParametersFromMarketDataRecoverTheGeneratingSmile() {
        MarketDataInputs inputs = MarketFixtures.inputs();
        IVolatilityCurveParameters<ISVIParameters> parameters = VolatilityCurveParametersFactory.createSVICurveParameters(inputs);
        ISVIParameters svi = parameters.getVolatilitySmileParameters();
        // All five generating values must be recovered within 2e-3, even though the fit sees only
        // nine of the eleven strikes.
        assertEquals(0.15, svi.getAlpha(), 2e-3);
        assertEquals(0.3, svi.getBeta(), 2e-3);
        assertEquals(-0.4, svi.getRho(), 2e-3);
        assertEquals(0.02, svi.getMu(), 2e-3);
        assertEquals(0.1, svi.getSigma(), 2e-3);
        // Clean quotes only: the two invalid strikes are left out of the fit.
        assertEquals(9, Arrays.stream(svi.getImpliedVolatilitiesArray()).filter(Double::isFinite).count());
        // The limits are taken from the inputs as they are, and the same inputs object is kept,
        // not a copy.
        assertEquals(inputs.getLowerLimit(), parameters.getLowerLimit());
        assertEquals(inputs.getUpperLimit(), parameters.getUpperLimit());
        assertSame(inputs, parameters.getMarketDataInputs());
    }

    @Test
    void vsaParametersFromMarketDataAndFromArrays() {
        MarketDataInputs inputs = MarketFixtures.inputs();
        IVolatilityCurveParameters<IVSAParameters> parameters = VolatilityCurveParametersFactory.createVSACurveParameters(inputs);
        IVSAParameters vsa = parameters.getVolatilitySmileParameters();
        // The fixture smile falls through the money, with slope 0.3 (-0.4 - 0.02 / 0.102) ≈ -0.18,
        // and the test expects a negative first delta.
        assertEquals(true, vsa.getSmileDelta1() < 0);
        // The base is compared with the square root of the ATM volatility, sqrt(0.1830) ≈ 0.428,
        // within 0.02.
        assertEquals(Math.sqrt(MarketFixtures.sviVolatility(0.0)), vsa.getSmileBase(), 0.02);
        assertEquals(inputs.getUpperLimit(), parameters.getUpperLimit());

        double[] vols = inputs.getImpliedVolatilities();
        assertNotNull(VolatilityCurveParametersFactory.createSVICurveParameters(MarketFixtures.STRIKES, vols, MarketFixtures.FORWARD));
        // The array overloads need no MarketDataInputs: SVI takes strikes, vols and the forward,
        // and VSA also takes vegas, spot, rate, yield and tau.
        assertNotNull(VolatilityCurveParametersFactory.createVSACurveParameters(MarketFixtures.STRIKES, vols, inputs.getVegas(), 100, 0.02, 0.0, 0.25));
    }

    @Test
    void tooFewPointsGiveNull() throws Exception {
        double[] strikes = Arrays.copyOf(MarketFixtures.STRIKES, 5);
        MarketDataInputs.MarketDataInputsBuilder builder = MarketFixtures.builder();
        MarketDataInputs inputs = MarketFixtures.inputs();
        // Every array is cut to the first five strikes so the builder's length check passes; the
        // put bid at index 0 is still zero.
        MarketDataInputs five = builder.setStrikePrices(strikes)
                .setCallBids(Arrays.copyOf(inputs.getCallBids(), 5)).setCallOffers(Arrays.copyOf(inputs.getCallOffers(), 5))
                .setPutBids(Arrays.copyOf(inputs.getPutBids(), 5)).setPutOffers(Arrays.copyOf(inputs.getPutOffers(), 5))
                .setImpliedVolatilities(Arrays.copyOf(inputs.getImpliedVolatilities(), 5)).setVegas(Arrays.copyOf(inputs.getVegas(), 5))
                .setCallBidSizes(new long[5]).setCallOfferSizes(new long[5]).setPutBidSizes(new long[5]).setPutOfferSizes(new long[5])
                .createInputParameters();
        // With five strikes both factories give null instead of a fit.
        assertNull(VolatilityCurveParametersFactory.createSVICurveParameters(five));
        assertNull(VolatilityCurveParametersFactory.createVSACurveParameters(five));
        // Six points of which one is not a number leave five.
        double[] vols = {0.2, 0.21, Double.NaN, 0.22, 0.23, 0.24};
        assertNull(VolatilityCurveParametersFactory.createSVICurveParameters(new double[] {-0.2, -0.1, 0, 0.1, 0.2, 0.3}, vols));
        // Unequal lengths, two points against one vol, also give null rather than an exception.
        assertNull(VolatilityCurveParametersFactory.createSVICurveParameters(new double[] {-0.1, 0.1}, new double[] {0.2}));
    }
}
