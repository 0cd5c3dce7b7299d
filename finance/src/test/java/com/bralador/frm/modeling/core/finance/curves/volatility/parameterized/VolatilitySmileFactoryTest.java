/*
 * Tests the parametric smile fits on synthetic, noise-free data. SVI vols are generated from known
 * parameters at thirteen moneyness points and fitted two ways: through the factory and by calling
 * the chi-squared minimizer directly. Both results must land within 2e-3 of the generating
 * parameters. The VSA fit is checked on three points whose square roots form two straight wings,
 * then for clamping a rising left wing, then for input it rejects. Finally, the parameter builders
 * are checked to reject NaN, infinite and out-of-range values.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.SVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.VSAParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.VolatilitySmileParametersFactory;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization.ChiSquared;

import org.junit.jupiter.api.Test;

class VolatilitySmileFactoryTest {

    /**
     * Evenly spaced from -0.3 to 0.3 in steps of 0.05, centred on 0.
     */
    private static final double[] MONEYNESS = {-0.3, -0.25, -0.2, -0.15, -0.1, -0.05, 0.0, 0.05, 0.1, 0.15, 0.2, 0.25, 0.3};

    /** vol = alpha + beta (rho (m - mu) + sqrt((m - mu)^2 + sigma^2)) with known parameters. */
    private static double[] sviVols(double alpha, double beta, double rho, double mu, double sigma) {
        double[] vols = new double[MONEYNESS.length];
        for (int i = 0; i < vols.length; i++) {
            // Moneyness is measured from mu, the centre of the square-root term.
            double x = MONEYNESS[i] - mu;
            // For the parameters used below, at m = mu this gives 0.15 + 0.3 * 0.1 = 0.18.
            vols[i] = alpha + beta * (rho * x + Math.sqrt(x * x + sigma * sigma));
        }
        return vols;
    }

    /**
     * One tolerance, 2e-3, covers all five parameters and both fitting routes.
     */
    private static void assertRecovers(ISVIParameters fitted) {
        assertEquals(0.15, fitted.getAlpha(), 2e-3);
        assertEquals(0.3, fitted.getBeta(), 2e-3);
        assertEquals(-0.4, fitted.getRho(), 2e-3);
        assertEquals(0.02, fitted.getMu(), 2e-3);
        assertEquals(0.1, fitted.getSigma(), 2e-3);
    }

    @Test
    void sviFitRecoversTheGeneratingParameters() {
        double[] vols = sviVols(0.15, 0.3, -0.4, 0.02, 0.1);
        IVolatilitySmile<ISVIParameters> smile = VolatilitySmileFactory.createStochasticVolatilityInspired(MONEYNESS, vols);
        ISVIParameters fitted = smile.getVolatilitySmileParameters();
        assertRecovers(fitted);
        // With noise-free input the fitted root mean squared error is near zero.
        assertEquals(0.0, fitted.getRootMeanSquaredError(), 1e-4);
        // -0.15 is MONEYNESS[3], so the fitted smile must give back the generated vol at that
        // point.
        assertEquals(vols[3], smile.calculateVolatility(-0.15), 1e-4);
        // There is one deviation per input point, thirteen in all.
        assertEquals(MONEYNESS.length, fitted.getDeviationArray().length);

        // Calling the minimizer directly must recover the same parameters as the factory route.
        assertRecovers(new ChiSquared(MONEYNESS, vols).minimize(1));
        // A null parameter set gives a null smile, not an exception.
        assertNull(VolatilitySmileFactory.createVolatilitySmile((ISVIParameters) null));
    }

    @Test
    void vsaWeightedFitAndItsStatistics() {
        // y = sqrt(vol) = 0.3, 0.2, 0.25: base 0.2, left slope -1, right slope 0.5.
        IVolatilitySmile<IVSAParameters> smile = VolatilitySmileFactory.createVolatilitySmileApproximation(
                new double[] {-0.1, 0.0, 0.1}, new double[] {0.09, 0.04, 0.0625}, new double[] {1, 1, 1});
        IVSAParameters parameters = smile.getVolatilitySmileParameters();
        assertEquals(0.2, parameters.getSmileBase(), 1e-12);
        assertEquals(-1.0, parameters.getSmileDelta1(), 1e-12);
        assertEquals(0.5, parameters.getSmileDelta2(), 1e-12);
        // At 0.2, right of the forward, y = 0.2 + 0.5 * 0.2 = 0.3. The smile returns y squared,
        // 0.09, so the fit works on the square root of the vol.
        assertEquals(Math.pow(0.2 + 0.5 * 0.2, 2), smile.calculateVolatility(0.2), 1e-12);
        assertEquals(0.0, parameters.getRootMeanSquaredError(), 1e-12);
        // An exact fit gives zero chi-squared as well as zero error.
        assertEquals(0.0, parameters.getChiSquared(), 1e-12);

        // A rising left wing is clamped to a zero slope.
        IVSAParameters clamped = VolatilitySmileParametersFactory.createVSASmileParameters(
                new double[] {-0.1, 0.0, 0.1}, new double[] {0.01, 0.04, 0.0625}, new double[] {1, 1, 1});
        // sqrt(0.01) = 0.1 sits below the base of 0.2 on the left, which is a slope of +1 before
        // clamping. Once the slope is set to 0 the fit misses that point, so the error is
        // positive.
        assertEquals(0.0, clamped.getSmileDelta1());
        assertEquals(true, clamped.getRootMeanSquaredError() > 0);
        // Both points lie right of the forward, and this input is rejected.
        assertThrows(IllegalArgumentException.class, () -> VolatilitySmileParametersFactory.createVSASmileParameters(
                new double[] {0.1, 0.2}, new double[] {0.04, 0.05}, new double[] {1, 1}));
        // One moneyness on each side and none at the forward leave the base undetermined.
        assertThrows(IllegalArgumentException.class, () -> VolatilitySmileParametersFactory.createVSASmileParameters(
                new double[] {-0.1, 0.2}, new double[] {0.09, 0.0625}, new double[] {1, 3}));
    }

    @Test
    void parameterBuildersRejectValuesOutOfRange() {
        SVIParameters.SVIParametersBuilder svi = new SVIParameters.SVIParametersBuilder();
        assertThrows(IllegalArgumentException.class, () -> svi.setAlpha(Double.NaN));
        // A negative beta is rejected.
        assertThrows(IllegalArgumentException.class, () -> svi.setBeta(-0.1));
        // Rho above 1 is rejected.
        assertThrows(IllegalArgumentException.class, () -> svi.setRho(1.01));
        assertThrows(IllegalArgumentException.class, () -> svi.setMu(Double.POSITIVE_INFINITY));
        // A sigma of zero is rejected.
        assertThrows(IllegalArgumentException.class, () -> svi.setSigma(0.0));
        // A base alone, with no left slope set, does not build.
        assertThrows(IllegalArgumentException.class, () -> new VSAParameters.VSAParametersBuilder().setSmileBase(0.2).buildVSAParameters());
        // A zero base is rejected even when a left slope is set.
        assertThrows(IllegalArgumentException.class,
                () -> new VSAParameters.VSAParametersBuilder().setSmileBase(0.0).setSmileDelta1(-1).buildVSAParameters());
        // Base 0.2 with a left slope of -1 builds, and the slope reads back unchanged.
        assertEquals(-1.0, new VSAParameters.VSAParametersBuilder().setSmileBase(0.2).setSmileDelta1(-1).buildVSAParameters().getSmileDelta1());
    }
}
