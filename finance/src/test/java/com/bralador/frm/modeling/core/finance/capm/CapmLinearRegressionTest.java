/*
 * Checks the CAPM least-squares regression through both builder paths, arrays given at once and
 * observations added one pair at a time, and checks that mismatched or empty input throws.
 */
package com.bralador.frm.modeling.core.finance.capm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CapmLinearRegressionTest {

    /**
     * Five benchmark returns shared by the tests; the asset series are derived from them.
     */
    private final double[] benchmark = {0.01, -0.02, 0.03, 0.00, 0.015};

    @Test
    void exactLineGivesItsAlphaAndBeta() {
        double[] asset = new double[benchmark.length];
        for (int i = 0; i < asset.length; i++) {
            // Asset returns lie exactly on a line with intercept 0.001 and slope 1.5. The fit must
            // reproduce both, with an R squared of 1.
            asset[i] = 0.001 + 1.5 * benchmark[i];
        }
        ICapitalAssetPricingModel fromArrays = CapmLinearRegression.CapmBuilder.buildWithArrays(benchmark, asset);
        assertEquals(1.5, fromArrays.getBeta(), 1e-12);
        assertEquals(0.001, fromArrays.getAlpha(), 1e-12);
        assertEquals(1.0, fromArrays.getRSquare(), 1e-12);
        assertEquals(5, fromArrays.getN());

        CapmLinearRegression.CapmBuilder builder = new CapmLinearRegression.CapmBuilder();
        // The first argument is the benchmark return and the second the asset return, as the
        // expected slope of 1.5 shows.
        builder.addObservations(0.0, 1.0);
        builder.addObservations(1.0, 3.0);
        builder.addObservations(2.0, 4.0);
        ICapitalAssetPricingModel fromObservations = builder.buildWithObservations();
        // Least squares through (0,1), (1,3), (2,4): slope 1.5, intercept 7/6.
        assertEquals(1.5, fromObservations.getBeta(), 1e-12);
        assertEquals(7.0 / 6, fromObservations.getAlpha(), 1e-12);
    }

    @Test
    void unequalLengthsAndAnEmptyBuilderAreRejected() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> CapmLinearRegression.CapmBuilder.buildWithArrays(benchmark, new double[] {0.1}));
        // The message is compared in full, so rewording it in the builder breaks this test.
        assertEquals("Return arrays must be of equal size with length > 0. Benchmark length 5; Asset length: 1", error.getMessage());
        // With no observations added, building throws IllegalStateException, not
        // IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> new CapmLinearRegression.CapmBuilder().buildWithObservations());
    }
}
