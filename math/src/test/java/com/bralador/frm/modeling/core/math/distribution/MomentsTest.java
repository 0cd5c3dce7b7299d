/*
 * Checks sample moments on {1, 2, 3, 4, 10}.
 */
package com.bralador.frm.modeling.core.math.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MomentsTest {

    @Test
    void sampleMoments() {
        double[] sample = {1, 2, 3, 4, 10};
        // The mean is 20 / 5 = 4.
        assertEquals(4.0, Moments.getMean(sample), 1e-15);
        // The squared deviations 9 + 4 + 1 + 0 + 36 = 50 are divided by n - 1 = 4, giving 12.5.
        assertEquals(Math.sqrt(12.5), Moments.getStandardDeviation(sample), 1e-15);
        // Bias-corrected skewness and excess kurtosis of the same sample.
        assertEquals(1.697056274847714, Moments.getSkewness(sample), 1e-12);
        assertEquals(3.152, Moments.getKurtosis(sample), 1e-12);
    }
}
