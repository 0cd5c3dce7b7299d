/*
 * Checks that fitting a Meixner distribution to sampled density values recovers the parameters
 * that generated them. The fitted values are written into the FittingParameterSet passed in, which
 * the test then reads. The factory keeps its final residual, the residual base and the attempt
 * count for inspection after the fit. The fitted distribution's quantile and distribution function
 * must invert each other.
 */
package com.bralador.frm.modeling.core.finance.engines.options.implieddistribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralador.frm.modeling.core.math.distribution.MeixnerDistribution;
import com.bralador.frm.modeling.core.math.distribution.MeixnerDistributionFactory;
import com.bralador.frm.modeling.core.math.fitting.FittingParameter;
import com.bralador.frm.modeling.core.math.fitting.FittingParameterSet;

import org.junit.jupiter.api.Test;

class ImpliedDistributionFactoryTest {

    @Test
    void meixnerFitToARiskNeutralDensity() {
        // The arguments are alpha 0.2, beta -0.5, delta 1.0 and mu 0.02, in the order the
        // assertions below expect.
        MeixnerDistribution generating = new MeixnerDistributionFactory().buildMeixerDistributionWithParameters(0.2, -0.5, 1.0, 0.02);
        double[] logReturns = new double[41];
        double[] density = new double[41];
        for (int i = 0; i < logReturns.length; i++) {
            // 41 log returns from -0.3 to 0.3 in steps of 0.015.
            logReturns[i] = -0.3 + 0.015 * i;
            density[i] = generating.computePDF(logReturns[i]);
        }
        FittingParameterSet parameters = new FittingParameterSet();
        // Each parameter gets a start, a lower bound, an upper bound and a fourth value of 1e-3.
        // Each start differs from its generating value, so the fit has to move.
        parameters.addParameter("alpha", new FittingParameter(0.3, 0.05, 0.5, 1e-3));
        parameters.addParameter("beta", new FittingParameter(0.0, -2.0, 2.0, 1e-3));
        parameters.addParameter("delta", new FittingParameter(1.5, 0.2, 3.0, 1e-3));
        parameters.addParameter("mu", new FittingParameter(0.0, -0.2, 0.2, 1e-3));

        ImpliedDistributionFactory factory = new ImpliedDistributionFactory();
        // The fit updates the parameter set in place, and nothing is returned.
        factory.fitMexinerDistribution(parameters, logReturns, density);

        assertEquals(0.2, parameters.getValue("alpha"), 1e-3);
        assertEquals(-0.5, parameters.getValue("beta"), 1e-3);
        assertEquals(1.0, parameters.getValue("delta"), 1e-3);
        assertEquals(0.02, parameters.getValue("mu"), 1e-3);
        // The final residual must be below a millionth of the residual base.
        assertTrue(factory.getResidual() < 1e-6 * factory.getResidualBase());
        // More than one attempt is expected from these starting values.
        assertTrue(factory.getNumberOfAttempts() > 1);

        ImpliedDistribution implied = new ImpliedDistribution(factory.createMexinerDistribution(parameters));
        assertEquals(generating.computePDF(0.1), implied.computePDF(0.1), 1e-3);
        // Quantile and CDF must invert each other at the median.
        assertEquals(0.5, implied.computeCDF(implied.computeQuantile(0.5)), 1e-6);
    }
}
