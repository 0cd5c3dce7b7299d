/*
 * Checks the cubic spline on nodes 0, 1, 2 and 4. It must reproduce straight lines and node values
 * and reject bad inputs.
 */
package com.bralador.frm.modeling.core.math.interpolation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.junit.jupiter.api.Test;

class CubicSplineInterpolationTest {

    private final double[] x = {0.0, 1.0, 2.0, 4.0};
    /**
     * The values lie on y = 2x + 1. A natural spline through collinear points is that line, so 3.0
     * gives 7 and 0.5 gives 2.
     */
    private final double[] line = {1.0, 3.0, 5.0, 9.0};

    @Test
    void naturalSplineReproducesAStraightLineAndItsNodes() {
        Interpolation spline = new CubicSplineInterpolation();
        assertEquals(7.0, spline.interpolate(x, line, 3.0), 1e-12);
        assertArrayEquals(new double[] {2.0, 9.0}, spline.interpolate(x, line, new double[] {0.5, 4.0}), 1e-12);
        // At a node the spline returns the node's own value, here 4 at x = 2.
        assertEquals(4.0, spline.interpolate(x, new double[] {1.0, 2.0, 4.0, 4.0}, 2.0), 1e-12);
    }

    @Test
    void rejectsPointsOutsideTheNodesAndTooFewNodes() {
        // A point at 4.5 lies beyond the last node 4 and is rejected.
        assertThrows(MathIllegalArgumentException.class, () -> CubicSplineInterpolation.interpolateSingleValue(x, line, 4.5));
        assertThrows(MathIllegalArgumentException.class,
                () -> CubicSplineInterpolation.interpolateSingleValue(new double[] {0, 1}, new double[] {0, 1}, 0.5));
    }
}
