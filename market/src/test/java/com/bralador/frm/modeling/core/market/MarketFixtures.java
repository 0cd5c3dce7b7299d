/*
 * Builds one option series as a MarketDataInputs builder that tests can change before building.
 * Call and put mids are intrinsic value against the forward plus a shared time value, and each
 * quote sits 0.05 either side of its mid. Implied volatilities come from sviVolatility, every size
 * is 10 and every vega 1. inputs() builds the default series.
 */
package com.bralador.frm.modeling.core.market;

import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import java.util.Arrays;

/**
 * One option series: eleven strikes around a forward of 101, implied vols from known SVI
 * parameters, an invalid put bid at the lowest strike and an invalid call bid at the highest.
 */
public final class MarketFixtures {

    public static final double FORWARD = 101.0;

    public static final double[] STRIKES = {70, 76, 82, 88, 94, 100, 106, 112, 118, 124, 130};

    private MarketFixtures() {
    }

    /** vol = 0.15 + 0.3 (-0.4 (m - 0.02) + sqrt((m - 0.02)^2 + 0.1^2)) at log moneyness m. */
    public static double sviVolatility(double logMoneyness) {
        double x = logMoneyness - 0.02;
        // At m = 0, x = -0.02 and the volatility is 0.15 + 0.3 (0.008 + sqrt(0.0104)) ≈ 0.1830.
        return 0.15 + 0.3 * (-0.4 * x + Math.sqrt(x * x + 0.01));
    }

    public static MarketDataInputs.MarketDataInputsBuilder builder() {
        int n = STRIKES.length;
        double[] callBids = new double[n];
        double[] callOffers = new double[n];
        double[] putBids = new double[n];
        double[] putOffers = new double[n];
        double[] vols = new double[n];
        for (int i = 0; i < n; i++) {
            // The time value peaks at 3.2 at the forward and falls to about 0.47 at strike 70,
            // never below 0.2, so every bid is positive before the two below are zeroed.
            double timeValue = 3 * Math.exp(-Math.pow((STRIKES[i] - FORWARD) / 20, 2)) + 0.2;
            double call = Math.max(FORWARD - STRIKES[i], 0) + timeValue;
            double put = Math.max(STRIKES[i] - FORWARD, 0) + timeValue;
            callBids[i] = call - 0.05;
            callOffers[i] = call + 0.05;
            putBids[i] = put - 0.05;
            putOffers[i] = put + 0.05;
            vols[i] = sviVolatility(Math.log(STRIKES[i] / FORWARD));
        }
        // The zero bids make the lowest put and the highest call the invalid quotes; isValidPrice
        // rejects 0.0.
        putBids[0] = 0.0;
        callBids[n - 1] = 0.0;
        long[] sizes = new long[n];
        Arrays.fill(sizes, 10L);
        double[] vegas = new double[n];
        Arrays.fill(vegas, 1.0);
        // The series text contains a CR and LF pair. The three clone() calls give each size setter
        // its own array, so changing one leaves the others alone.
        return MarketDataInputs.builder()
                .setSeries("SPX\r\n2024-06")
                .setStrikePrices(STRIKES)
                .setCallBids(callBids)
                .setCallOffers(callOffers)
                .setPutBids(putBids)
                .setPutOffers(putOffers)
                .setImpliedVolatilities(vols)
                .setVegas(vegas)
                .setCallBidSizes(sizes)
                .setCallOfferSizes(sizes.clone())
                .setPutBidSizes(sizes.clone())
                .setPutOfferSizes(sizes.clone())
                .setSpotPrice(100.0)
                .setForwardPrice(FORWARD)
                .setInterestRate(0.02)
                .setTau(0.25);
    }

    public static MarketDataInputs inputs() {
        try {
            return builder().createInputParameters();
        } catch (InstantiationException e) {
            // The checked InstantiationException is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
