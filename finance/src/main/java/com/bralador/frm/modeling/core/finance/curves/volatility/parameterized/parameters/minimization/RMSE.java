/*
 * Supplies the fitter with a root-mean-squared-error objective: each trial vector becomes SVI
 * parameters evaluated against the stored samples, and their RMSE is returned.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization;

public class RMSE extends SVIMinimization {

    public RMSE(final double[] logSimpleMoneynessArray, final double[] impliedVolatilityArray) {
        super(logSimpleMoneynessArray, impliedVolatilityArray);
    }

    @Override
    double optimizationFunctor(final double[] sviParameterArray) {
        return createSVIParametersFromArray(sviParameterArray).getRootMeanSquaredError();
    }
}
