/*
 * Checks error measures between data and predictions, the skipping rules of chi-squared and the
 * rejection of arrays of unequal size.
 */
package com.bralador.frm.modeling.core.math.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SummaryStatisticsTest {

    private final double[] data = {1, 2, 3};
    private final double[] prediction = {0, 4, 3};

    @Test
    void errorMeasures() {
        // The residuals are 1, -2 and 0, so the sum of squares is 1 + 4 + 0 = 5.
        assertEquals(5.0, SummaryStatistics.residualSumOfSquares(data, prediction), 1e-15);
        // The mean squared error divides the sum of squares by the 3 pairs.
        assertEquals(5.0 / 3, SummaryStatistics.meanSquaredError(data, prediction), 1e-15);
        assertEquals(Math.sqrt(5.0 / 3), SummaryStatistics.rootMeanSquaredError(data, prediction), 1e-15);
        // The absolute residuals average (1 + 2 + 0) / 3 = 1.
        assertEquals(1.0, SummaryStatistics.meanAbsoluteDeviation(data, prediction), 1e-15);
        // The pair with a zero prediction is skipped: (2 - 4)^2 / 4 + 0.
        assertEquals(1.0, SummaryStatistics.chiSquared(data, prediction), 1e-15);
        // A zero observation still counts: (0 - 2)^2 / 2.
        assertEquals(2.0, SummaryStatistics.chiSquared(new double[] {0}, new double[] {2}), 1e-15);
    }

    @Test
    void sizeMismatchIsRejected() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> SummaryStatistics.meanSquaredError(data, new double[] {1, 2}));
        // The message gives both sizes, first array then second.
        assertEquals("The array sizes don't match: 3 != 2.", error.getMessage());
        // The size check also covers the root form.
        assertThrows(IllegalArgumentException.class, () -> SummaryStatistics.rootMeanSquaredError(data, new double[] {1}));
    }
}
