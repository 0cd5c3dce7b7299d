/*
 * Checks MarketDataInputs built from the shared fixture: the ATM indexes, invalid quotes and
 * log-moneyness limits it derives, the mid prices filled in for missing price arrays, the implied
 * yield, quote pairs by strike, the builder's validation messages and a save-and-load round trip.
 */
package com.bralador.frm.modeling.core.market.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralador.frm.modeling.core.market.MarketFixtures;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketDataInputsTest {

    @Test
    void buildFindsAtmIndexesInvalidQuotesAndLimits() {
        MarketDataInputs inputs = MarketFixtures.inputs();
        // 100 is the last strike at or below the forward, and its call and put prices are closest.
        assertEquals(5, inputs.getAtmForwardIndex());
        assertEquals(5, inputs.getAtmComboIndex());
        // The zeroed bids at the two ends are the only invalid quotes; the combined list holds
        // both indexes in ascending order.
        assertArrayEquals(new int[] {10}, inputs.getInvalidCallIndexes());
        assertArrayEquals(new int[] {0}, inputs.getInvalidPutIndexes());
        assertArrayEquals(new int[] {0, 10}, inputs.getInvalidQuotesIndexes());
        // The limits are the strikes next to the invalid quotes, in log moneyness.
        assertEquals(Math.log(76 / MarketFixtures.FORWARD), inputs.getLowerLimit(), 1e-15);
        assertEquals(Math.log(124 / MarketFixtures.FORWARD), inputs.getUpperLimit(), 1e-15);
        // Missing price arrays are filled with mid prices.
        assertEquals(inputs.getCallBids()[3] + 0.05, inputs.getCallPrices()[3], 1e-12);
        assertEquals(inputs.getPutOffers()[7] - 0.05, inputs.getPutPrices()[7], 1e-12);
    }

    @Test
    void impliedYieldAndQuotePairs() {
        MarketDataInputs inputs = MarketFixtures.inputs();
        // Call minus put at 100 is the forward less the strike, 1.
        assertEquals(Math.log(100 / (1 + 100 * Math.exp(-0.02 * 0.25))) / 0.25, inputs.calculateImpliedYield(), 1e-12);
        DoublePair bids = inputs.getOptionBidPair(100);
        assertEquals(inputs.getCallBids()[5], bids.getLeft());
        assertEquals(inputs.getPutBids()[5], bids.getRight());
        assertEquals(inputs.getCallOffers()[5], inputs.getOptionOfferPair(100).getLeft());
        // 101 is not a listed strike, so the pair holds NaN rather than throwing.
        assertTrue(Double.isNaN(inputs.getOptionPricePair(101).getLeft()));
    }

    @Test
    void zeroSizesMoveTheAtmComboWhenFiltered() throws Exception {
        // The copy leaves the fixture's array untouched. A zero call bid size at the ATM strike
        // matters only when createInputParameters(true) filters zero sizes, which moves the ATM
        // combo to index 6.
        long[] sizes = MarketFixtures.inputs().getCallBidSizes().clone();
        sizes[5] = 0;
        MarketDataInputs.MarketDataInputsBuilder builder = MarketFixtures.builder().setCallBidSizes(sizes);
        assertEquals(5, builder.createInputParameters(false).getAtmComboIndex());
        assertEquals(6, builder.createInputParameters(true).getAtmComboIndex());
    }

    @Test
    void builderRejectsBadInputs() {
        InstantiationException zero = assertThrows(InstantiationException.class,
                () -> MarketFixtures.builder().setForwardPrice(0).createInputParameters());
        // The message reports all three values, not only the zero one.
        assertEquals("Forward price 0.0, Spot price 100.0, and tau 0.25 may not be zero", zero.getMessage());
        assertThrows(InstantiationException.class, () -> MarketFixtures.builder().setTau(Double.NaN).createInputParameters());
        InstantiationException length = assertThrows(InstantiationException.class,
                () -> MarketFixtures.builder().setVegas(new double[] {1.0}).createInputParameters());
        // Each array's length is checked against the strike count, 11, and the message names the
        // array at fault.
        assertEquals("Invalid input arrays provided: vegas length 1 does not match expected length: 11; ", length.getMessage());
        assertThrows(InstantiationException.class, () -> MarketFixtures.builder().setStrikePrices(new double[0]).createInputParameters());
        // Quote arrays that were never set fail the build too.
        assertThrows(InstantiationException.class, () -> MarketDataInputs.builder().setStrikePrices(MarketFixtures.STRIKES)
                .setSpotPrice(100).setForwardPrice(101).setTau(0.25).createInputParameters());
    }

    @Test
    void savedInputsLoadBack(@TempDir Path directory) throws Exception {
        MarketDataInputs inputs = MarketFixtures.inputs();
        String file = directory.resolve("inputs.bin").toString();
        // @TempDir gives a fresh directory that JUnit removes after the test; derived fields such
        // as the invalid indexes and the upper limit must load back equal too.
        inputs.saveToDisk(file);
        MarketDataInputs loaded = MarketDataInputs.createFromFile(file);
        assertEquals(inputs.getSeries(), loaded.getSeries());
        assertArrayEquals(inputs.getImpliedVolatilities(), loaded.getImpliedVolatilities());
        assertArrayEquals(inputs.getInvalidQuotesIndexes(), loaded.getInvalidQuotesIndexes());
        assertEquals(inputs.getUpperLimit(), loaded.getUpperLimit());
    }
}
