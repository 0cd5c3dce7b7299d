/*
 * Checks that the bounded minimizer finds a quadratic's minimum. One parameter is pinned at its
 * limit, and the result is written back into the set it was given.
 */
package com.bralador.frm.modeling.core.math.fitting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class MultivariateMinimizationTest {

    @Test
    void findsTheMinimumWithinTheLimitsInPlace() {
        FittingParameterSet parameters = new FittingParameterSet();
        // The objective receives values in the order the parameters were added, so p[0] is x, p[1]
        // is y and p[2] is z.
        parameters.addParameter("x", new FittingParameter(0.0, -5.0, 5.0, 1e-3));
        parameters.addParameter("y", new FittingParameter(0.0, -5.0, 5.0, 1e-3));
        parameters.addParameter("z", new FittingParameter(0.5, 0.0, 1.0, 1e-3));
        // Unconstrained minimum at (1, -2, 3); z is held to [0, 1], so it ends on its upper limit.
        ObjectiveFunction objective = p -> Math.pow(p[0] - 1, 2) + Math.pow(p[1] + 2, 2) + Math.pow(p[2] - 3, 2);

        FittingParameterSet fitted = MultivariateMinimization.optimizeParameterSet(parameters, objective);

        // The same set object is returned, with its values updated.
        assertSame(parameters, fitted);
        assertEquals(1.0, fitted.getValue("x"), 1e-6);
        assertEquals(-2.0, fitted.getValue("y"), 1e-6);
        assertEquals(1.0, fitted.getValue("z"), 1e-6);
    }
}
