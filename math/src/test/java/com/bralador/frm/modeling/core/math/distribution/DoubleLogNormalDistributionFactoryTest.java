/*
 * Checks a two-component lognormal mixture against a closed-form reference: weight 0.3 on log-mean
 * 0 and weight 0.7 on log-mean 0.5, both with log-deviation 0.25. The mixture is built both from
 * raw parameters and from commons-math lognormal components with limits. The quantile and
 * tail-mean checks feed their results back into the reference CDF rather than comparing with fixed
 * numbers.
 */
package com.bralador.frm.modeling.core.math.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.junit.jupiter.api.Test;

class DoubleLogNormalDistributionFactoryTest {

    private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution();

    /**
     * Gives the reference CDF as the weighted sum of the two components' normal CDFs of (ln x -
     * mu) / s.
     */
    private static double mixtureCdf(double x) {
        return 0.3 * STANDARD_NORMAL.cumulativeProbability(Math.log(x) / 0.25)
                + 0.7 * STANDARD_NORMAL.cumulativeProbability((Math.log(x) - 0.5) / 0.25);
    }

    @Test
    void mixtureDensityCdfQuantileAndTailMean() {
        // The argument order matches mixtureCdf: first log-mean and deviation, second log-mean and
        // deviation, then the weight 0.3 of the first.
        DoubleLogNormalDistribution mixture = DoubleLogNormalDistributionFactory.buildWithParameters(0.0, 0.25, 0.5, 0.25, 0.3);
        double x = 1.2;
        double expectedPdf = 0.3 * Math.exp(-Math.pow(Math.log(x) / 0.25, 2) / 2) / (x * 0.25 * Math.sqrt(2 * Math.PI))
                + 0.7 * Math.exp(-Math.pow((Math.log(x) - 0.5) / 0.25, 2) / 2) / (x * 0.25 * Math.sqrt(2 * Math.PI));
        assertEquals(expectedPdf, mixture.computePDF(x), 1e-12);
        // The CDF is held only to 1e-5, while the density above is held to 1e-12.
        assertEquals(mixtureCdf(x), mixture.computeCDF(x), 1e-5);
        // The two-argument form gives the mass between its bounds, here between 1 and 2.
        assertEquals(mixtureCdf(2.0) - mixtureCdf(1.0), mixture.computeCDF(1.0, 2.0), 1e-5);

        double quantile = mixture.computeQuantile(0.9);
        assertEquals(0.9, mixtureCdf(quantile), 1e-5);

        // E[X; X > q] of a lognormal is exp(mu + s^2 / 2) * Phi((mu + s^2 - ln q) / s).
        double upperPartialMean = 0.3 * Math.exp(0.25 * 0.25 / 2) * STANDARD_NORMAL.cumulativeProbability((0.0625 - Math.log(quantile)) / 0.25)
                + 0.7 * Math.exp(0.5 + 0.25 * 0.25 / 2) * STANDARD_NORMAL.cumulativeProbability((0.5625 - Math.log(quantile)) / 0.25);
        // The conditional quantile is the mean above the 0.9 quantile: the upper partial mean
        // divided by the tail mass 1 - 0.9 = 0.1.
        assertEquals(upperPartialMean / 0.1, mixture.computeConditionalQuantile(0.9), 1e-4);
    }

    @Test
    void distributionsAndLimitsAreCarriedOver() {
        DoubleLogNormalDistribution fromDistributions = DoubleLogNormalDistributionFactory.buildWithDistributionsAndLimits(
                new LogNormalDistribution(0.0, 0.25), new LogNormalDistribution(0.5, 0.25), 0.3, 0.5, 5.0);
        // With limits 0.5 and 5.0 the CDF counts mass from 0.5 upwards without renormalising, so
        // at 1.2 it equals reference(1.2) - reference(0.5).
        assertEquals(mixtureCdf(1.2) - mixtureCdf(0.5), fromDistributions.computeCDF(1.2), 1e-5);
        double lowerQuantile = fromDistributions.computeQuantile(0.2);
        // The quantile is measured from the lower limit as well, so level 0.2 means 0.2 of mass
        // above 0.5.
        assertEquals(0.2, mixtureCdf(lowerQuantile) - mixtureCdf(0.5), 1e-5);
        // The limits leave the density unchanged; it equals that of the same mixture built without
        // them.
        assertEquals(fromDistributions.computePDF(1.2),
                DoubleLogNormalDistributionFactory.buildWithDistributions(new LogNormalDistribution(0.0, 0.25),
                        new LogNormalDistribution(0.5, 0.25), 0.3).computePDF(1.2), 1e-15);
    }
}
