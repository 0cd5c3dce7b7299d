/*
 * Supplies the fitter with a chi-squared objective: each trial vector becomes SVI parameters
 * evaluated against the stored samples, and their chi-squared value is returned.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization;

public class ChiSquared extends SVIMinimization {

    public ChiSquared(final double[] logSimpleMoneynessArray, final double[] impliedVolatilityArray) {
        super(logSimpleMoneynessArray, impliedVolatilityArray);
    }

    @Override
    double optimizationFunctor(final double[] sviParameterArray) {
        return createSVIParametersFromArray(sviParameterArray).getChiSquared();
    }
}
