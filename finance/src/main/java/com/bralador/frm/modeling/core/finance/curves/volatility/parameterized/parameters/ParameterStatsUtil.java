/*
 * Fills the fit statistics of a smile's parameter object by evaluating the smile at each input
 * moneyness and comparing the result with the market implied volatilities.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.math.stat.SummaryStatistics;

public class ParameterStatsUtil {

    private ParameterStatsUtil() {
        throw new IllegalStateException("Class should not be instantiated");
    }

    /**
     * Both arrays must be non-null, and impliedVolatilitiesArray must be at least as long as the
     * moneyness array, because the loop length comes from the moneyness array. The smile's
     * parameters must extend AbstractVolatilitySmileParameters, or the cast below throws
     * ClassCastException.
     */
    public static void calculateStats(IVolatilitySmile<?> volatilitySmile, double[] logSimpleMoneynessArray, double[] impliedVolatilitiesArray) {
        final double[] fittedVolatilitiesArray = new double[logSimpleMoneynessArray.length];
        final double[] devArray = new double[logSimpleMoneynessArray.length];
        for (int i = 0; i < logSimpleMoneynessArray.length; i++) {
            final double fittedVolatility = volatilitySmile.calculateVolatility(logSimpleMoneynessArray[i]);
            fittedVolatilitiesArray[i] = fittedVolatility;
            // Deviation is market minus fitted; for example, implied 0.25 against fitted 0.22
            // gives +0.03.
            devArray[i] = impliedVolatilitiesArray[i] - fittedVolatility;
        }

        //Calling it here properly handles setting fields in abstract super class
        final AbstractVolatilitySmileParameters parameters = (AbstractVolatilitySmileParameters) volatilitySmile.getVolatilitySmileParameters();
        parameters.setLogSimpleMoneynessArray(logSimpleMoneynessArray);
        parameters.setImpliedVolatilitiesArray(impliedVolatilitiesArray);
        parameters.setDeviationArray(devArray);
        // The three error measures compare the input implied volatilities with the fitted values
        // rather than using the deviation array.
        parameters.setRootMeanSquaredError(SummaryStatistics.rootMeanSquaredError(impliedVolatilitiesArray, fittedVolatilitiesArray));
        parameters.setMeanSquaredError(SummaryStatistics.meanSquaredError(impliedVolatilitiesArray, fittedVolatilitiesArray));
        parameters.setChiSquared(SummaryStatistics.chiSquared(impliedVolatilitiesArray, fittedVolatilitiesArray));

    }

}
