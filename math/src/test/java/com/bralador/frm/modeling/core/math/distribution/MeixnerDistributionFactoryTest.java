/*
 * Checks the Meixner law, with parameters in the order alpha, beta, delta, mu as the getters read
 * them. The density is compared with closed forms, and the mean and quantiles with numeric
 * integration within limits. The tail mean is checked against a direct integral. Fits are checked
 * on deterministic samples made from known parameters, and setters must reject values out of
 * range.
 */
package com.bralador.frm.modeling.core.math.distribution;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MeixnerDistributionFactoryTest {

    private final MeixnerDistributionFactory factory = new MeixnerDistributionFactory();

    /** Exact quantiles at (i + 0.5) / n of a Meixner law, from its density on a fine grid. */
    private static double[] stratifiedSample(MeixnerDistribution meixner, int n) {
        // The grid runs from -15 to +15 in 30000 steps of 0.001; cdf[0] is 0, and any mass outside
        // the grid is dropped.
        double step = 0.001;
        double lower = -15.0;
        double[] cdf = new double[30001];
        for (int i = 1; i < cdf.length; i++) {
            double x = lower + i * step;
            // Each step adds the trapezoid area between the previous grid point and this one.
            cdf[i] = cdf[i - 1] + 0.5 * step * (meixner.computePDF(x - step) + meixner.computePDF(x));
        }
        double[] sample = new double[n];
        int j = 1;
        for (int i = 0; i < n; i++) {
            // Targets are scaled by the total grid mass, so the largest, (n - 0.5) / n of it,
            // stays below cdf's last entry and j never runs past the end.
            double u = (i + 0.5) / n * cdf[cdf.length - 1];
            // The targets increase with i, so j carries over and the search passes over the grid
            // once.
            while (cdf[j] < u) {
                j++;
            }
            // Linear interpolation inside cell [j - 1, j] puts the sample where the integrated CDF
            // reaches u.
            sample[i] = lower + step * (j - 1 + (u - cdf[j - 1]) / (cdf[j] - cdf[j - 1]));
        }
        return sample;
    }

    @Test
    void standardDensityIsTwoXOverSinhPiX() {
        MeixnerDistribution standard = factory.buildMeixerDistributionWithStandardParameters();
        // At 0 the standard density is 2 / pi, the limit of 2x / sinh(pi x).
        assertEquals(2.0 / Math.PI, standard.computePDF(0.0), 1e-9);
        assertEquals(2.0 / Math.sinh(Math.PI), standard.computePDF(1.0), 1e-9);
        // With beta 0 the density is even about mu, so the standard law at 0.7 matches alpha 1,
        // delta 1, mu 0 at -0.7.
        assertEquals(standard.computePDF(0.7), factory.buildMeixerDistributionWithParameters(1, 0, 1, 0).computePDF(-0.7), 1e-12);
    }

    @Test
    void parametersAndLimitsGiveTheKnownMeanAndQuantiles() {
        // This is alpha 0.5, beta 0.2, delta 1 and mu 0, limited to [-3, 3].
        MeixnerDistribution meixner = factory.buildMeixerDistributionWithParametersAndLimits(0.5, 0.2, 1.0, 0.0, -3, 3);
        double mean = 0.0;
        // A midpoint sum with step 0.001 over the limits approximates the mean.
        for (double x = -2.9995; x < 3; x += 0.001) {
            mean += x * meixner.computePDF(x) * 0.001;
        }
        // The Meixner mean is mu + alpha delta tan(beta / 2) = 0.5 * tan(0.1).
        assertEquals(0.5 * Math.tan(0.1), mean, 1e-6);
        // All mass lies below the upper limit 3.
        assertEquals(1.0, meixner.computeCDF(3.0), 1e-6);
        assertEquals(0.9, meixner.computeCDF(meixner.computeQuantile(0.9)), 1e-6);
        assertEquals(0.1, meixner.computeCDF(meixner.computeQuantile(0.1)), 1e-6);
        // With beta 0 the law is symmetric about mu 0, so the median is 0.
        assertEquals(0.0, factory.buildMeixerDistributionWithParametersAndLimits(0.5, 0.0, 1.0, 0.0, -3, 3).computeQuantile(0.5), 1e-6);
    }

    @Test
    void tailMeanIsTheMeanBeyondTheQuantile() {
        MeixnerDistribution meixner = factory.buildMeixerDistributionWithParametersAndLimits(0.5, 0.2, 1.0, 0.0, -3, 3);
        double quantile = meixner.computeQuantile(0.95);
        double tail = 0.0;
        // A midpoint sum from the 0.95 quantile to ten times it covers the upper tail; this needs
        // the quantile to be positive.
        for (double x = quantile + 0.00005; x < 10 * quantile; x += 0.0001) {
            tail += x * meixner.computePDF(x) * 0.0001;
        }
        // Dividing by the tail mass 0.05 turns the partial mean into the conditional mean.
        assertEquals(tail / 0.05, meixner.computeConditionalQuantile(0.95), 1e-4);
    }

    @Test
    void fitsFromASampleRecoverTheGeneratingParameters() {
        // The 400 points come from alpha 1, beta 0.5, delta 0.2, mu 0.5. They are spread by
        // quantile, so the fit sees no random noise.
        double[] sample = stratifiedSample(factory.buildMeixerDistributionWithParameters(1.0, 0.5, 0.2, 0.5), 400);

        MeixnerDistribution fitted = new MeixnerDistributionFactory().buildMeixerDistributionWithSample(sample);
        assertEquals(1.0, fitted.getAlpha(), 0.1);
        assertEquals(0.5, fitted.getBeta(), 0.1);
        assertEquals(0.2, fitted.getDelta(), 0.1);
        assertEquals(0.5, fitted.getMu(), 0.1);

        // A light tail (delta 1) and a wide, heavy one (alpha 2, delta 0.1) are recovered too.
        for (double[] parameters : new double[][] {{1.0, 0.5, 1.0, 0.5}, {2.0, 0.5, 0.1, 0.0}}) {
            MeixnerDistribution other = new MeixnerDistributionFactory().buildMeixerDistributionWithSample(stratifiedSample(
                    factory.buildMeixerDistributionWithParameters(parameters[0], parameters[1], parameters[2], parameters[3]), 400));
            // Every recovered parameter must lie within 0.1 of its generating value.
            assertArrayEquals(parameters, new double[] {other.getAlpha(), other.getBeta(), other.getDelta(), other.getMu()}, 0.1);
        }

        MeixnerDistribution fed = new MeixnerDistributionFactory()
                .buildMeixerDistributionWithSampleAndEstimatedInitialFeeds(sample, new double[] {0.8, 0.3, 0.4, 0.3});
        assertEquals(1.0, fed.getAlpha(), 0.1);
        assertEquals(0.5, fed.getBeta(), 0.1);
        assertEquals(0.2, fed.getDelta(), 0.1);
        assertEquals(0.5, fed.getMu(), 0.1);
    }

    @Test
    void settersRejectValuesOutOfRange() {
        MeixnerDistribution meixner = factory.buildMeixerDistributionWithStandardParameters();
        // Only the alpha message is checked exactly; the other cases check only the exception
        // type.
        assertEquals("alpha must be greater than 0", assertThrows(IllegalArgumentException.class, () -> meixner.setAlpha(0)).getMessage());
        // A beta of 3.2, like the -4 below, is larger in size than pi.
        assertThrows(IllegalArgumentException.class, () -> meixner.setBeta(3.2));
        assertThrows(IllegalArgumentException.class, () -> meixner.setDelta(-1));
        assertThrows(IllegalArgumentException.class, () -> factory.buildMeixerDistributionWithParameters(1, -4, 1, 0));
    }
}
