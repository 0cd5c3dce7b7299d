/*
 * Checks the lognormal-normal law, a normal whose scale is itself lognormal. The parameters are
 * estimated from sample deviations, and an invalid sample is rejected. The density, CDF, quantiles
 * and tail means are then compared with closed forms and with a seeded Monte Carlo sample.
 * Symmetry about delta is used to check the lower tail and a shifted law.
 */
package com.bralador.frm.modeling.core.math.distribution;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

class LognormalNormalDistributionFactoryTest {

    private final LognormalNormalDistributionFactory factory = new LognormalNormalDistributionFactory();

    @Test
    void parametersComeFromTheSampleDeviations() {
        // delta = mean, ln gamma = mean ln|d| + Euler's constant / 2,
        // sigma = sqrt(2 (ln mean|d| - ln(2 / sqrt(pi)) - ln gamma)).
        double[] parameters = factory.calculateLognormalNormalDistributionParameters(new double[] {-0.01, 0.01, -1, 1});
        // For this sample the mean is 0, mean |d| = 0.505 and mean ln|d| = -2.3026. That gives ln
        // gamma = -2.3026 + 0.2886 = -2.014, so gamma is 0.1335, and sigma = sqrt(2(-0.6832 -
        // 0.1208 + 2.014)) = 1.5556.
        assertArrayEquals(new double[] {0.0, 0.13345682515293844, 1.555633744299253}, parameters, 1e-12);
        assertEquals(0.13345682515293844, factory.buildLognormalNormalDistributionWithSample(new double[] {-0.01, 0.01, -1, 1}).getGamma(), 1e-12);
    }

    @Test
    void evenlySpreadSampleGivesNegativeRootArgument() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> factory.calculateLognormalNormalDistributionParameters(new double[] {-1, 1, -2, 2}));
        assertEquals(true, error.getMessage().startsWith("squared root arguments must be greater than 0"));
    }

    @Test
    void densityCdfQuantileAndTailMeanMatchTheNormalScaleMixture() {
        // X = delta + sqrt(2) * s * Z with ln s ~ N(ln gamma, sigma^2); nearly all of s lies below 1.
        double gamma = 0.1;
        double sigma = 0.3;
        LognormalNormalDistribution lnn = factory.buildLognormalNormalDistributionWithParameters(0.0, gamma, sigma);
        // At delta the density is E[1 / s] / (2 sqrt(pi)). With ln s normal this is exp(sigma^2 /
        // 2) / gamma over 2 sqrt(pi).
        assertEquals(Math.exp(sigma * sigma / 2) / (2 * Math.sqrt(Math.PI) * gamma), lnn.computePDF(0.0), 1e-6);
        // The law is symmetric about delta, so half the mass lies below it.
        assertEquals(0.5, lnn.computeCDF(0.0), 1e-6);

        // A fixed seed makes the 400000 draws, and so the tolerances below, reproducible.
        Random random = new Random(7);
        double[] draws = new double[400000];
        for (int i = 0; i < draws.length; i++) {
            draws[i] = Math.sqrt(2) * gamma * Math.exp(sigma * random.nextGaussian()) * random.nextGaussian();
        }
        Arrays.sort(draws);
        // The empirical 0.95 quantile is the sorted draw at index 380000.
        double quantile = draws[(int) (0.95 * draws.length)];
        // The tail mean averages the top 20000 draws, those at or above that quantile.
        double tailMean = Arrays.stream(draws, (int) (0.95 * draws.length), draws.length).average().getAsDouble();
        assertEquals(0.95, lnn.computeCDF(quantile), 2e-3);
        assertEquals(quantile, lnn.computeQuantile(0.95), 3e-3);
        // By symmetry the 0.05 quantile is the negative of the 0.95 quantile.
        assertEquals(-quantile, lnn.computeQuantile(0.05), 3e-3);
        assertEquals(tailMean, lnn.computeConditionalQuantile(0.95), 3e-3);
        // The lower conditional quantile is the mean below the 0.05 quantile, the mirror of the
        // upper tail mean.
        assertEquals(-tailMean, lnn.computeConditionalQuantile(0.05), 3e-3);

        // Shifted to delta -0.3, where the upper quantile is negative, both tails mirror about delta.
        LognormalNormalDistribution shifted = factory.buildLognormalNormalDistributionWithParameters(-0.3, gamma, sigma);
        // Shifting delta moves every tail measure by the same -0.3.
        assertEquals(-0.3 - tailMean, shifted.computeConditionalQuantile(0.05), 3e-3);
        // Level 1 - 0.95 and level 0.05 must give the same quantile.
        assertEquals(-0.3 - quantile, shifted.computeQuantile(1 - 0.95), 3e-3);
        assertEquals(-0.3 - quantile, shifted.computeQuantile(0.05), 3e-3);
    }
}
