package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.math.stat.SummaryStatistics;

public class ParameterStatsUtil {

    private ParameterStatsUtil() {
        throw new IllegalStateException("Class should not be instantiated");
    }

    /**
     * Evaluates the smile at each moneyness and writes inputs, deviations and error statistics
     * onto the smile's parameter object. impliedVolatilitiesArray must be at least as long as
     * logSimpleMoneynessArray. The parameters must extend AbstractVolatilitySmileParameters, or
     * the cast throws ClassCastException.
     */
    public static void calculateStats(IVolatilitySmile<?> volatilitySmile, double[] logSimpleMoneynessArray, double[] impliedVolatilitiesArray) {
        final double[] fittedVolatilitesArray = new double[logSimpleMoneynessArray.length];
        final double[] devArray = new double[logSimpleMoneynessArray.length];
        for (int i = 0; i < logSimpleMoneynessArray.length; i++) {
            final double fittedVolatility = volatilitySmile.calculateVolatility(logSimpleMoneynessArray[i]);
            fittedVolatilitesArray[i] = fittedVolatility;
            // Deviation is observed minus fitted, so a positive value means the fit lies below the
            // market volatility.
            devArray[i] = impliedVolatilitiesArray[i] - fittedVolatility;
        }

        //Calling it here properly handles setting fields in abstract super class
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setLogSimpleMoneynessArray(logSimpleMoneynessArray);
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setImpliedVolatilitiesArray(impliedVolatilitiesArray);
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setDeviationArray(devArray);
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setRootMeanSquaredError(SummaryStatistics.rootMeanSquaredError(impliedVolatilitiesArray, fittedVolatilitesArray));
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setMeanSquaredError(SummaryStatistics.meanSquaredError(impliedVolatilitiesArray, fittedVolatilitesArray));
        ((AbstractVolatilitySmileParameters)volatilitySmile.getVolatilitySmileParameters()).setChiSquared(SummaryStatistics.chiSquared(impliedVolatilitiesArray, fittedVolatilitesArray));

    }

}
