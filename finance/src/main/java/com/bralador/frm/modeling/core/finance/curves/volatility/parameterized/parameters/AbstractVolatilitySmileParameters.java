/*
 * Base class for the fit results that every smile parameter set shares: the input log moneyness
 * and implied volatilities, the deviation at each point, and RMSE, MSE and chi-squared. The
 * statistics start as NaN and the arrays as null. ParameterStatsUtil fills them through
 * package-private setters after a smile is built from the parameters, and subclasses add only
 * their model values.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractVolatilitySmileParameters implements IVolatilitySmileParameters {

    private static final long serialVersionUID = -3302171105166555414L;
    /**
     * NaN marks a statistic that has not been computed yet, so callers can tell it apart from a
     * real zero error.
     */
    private double rootMeanSquaredError = Double.NaN;
    private double meanSquaredError = Double.NaN;
    private double chiSquared = Double.NaN;
    private double[] logSimpleMoneynessArray;
    private double[] impliedVolatilitiesArray;
    private double[] deviationArray;


    @Override
    @Nullable
    public double[] getLogMoneynessArray() {
        return logSimpleMoneynessArray;
    }

    /**
     * Stores the caller's array reference as it is, and the getter returns that same array, so a
     * change made on either side shows through.
     */
    void setLogSimpleMoneynessArray(double[] logSimpleMoneynessArray) {
        this.logSimpleMoneynessArray = logSimpleMoneynessArray;
    }

    @Override
    @Nullable
    public double[] getImpliedVolatilitiesArray() {
        return impliedVolatilitiesArray;
    }

    void setImpliedVolatilitiesArray(double[] impliedVolatilitiesArray) {
        this.impliedVolatilitiesArray = impliedVolatilitiesArray;
    }

    @Override
    @Nullable
    public double[] getDeviationArray() {
        return deviationArray;
    }

    void setDeviationArray(double[] deviationArray) {
        this.deviationArray = deviationArray;
    }

    @Override
    public double getRootMeanSquaredError() {
        return rootMeanSquaredError;
    }

    void setRootMeanSquaredError(double rootMeanSquaredError) {
        this.rootMeanSquaredError = rootMeanSquaredError;
    }

    @Override
    public double getMeanSquaredError() {
        return meanSquaredError;
    }

    void setMeanSquaredError(double meanSquaredError) {
        this.meanSquaredError = meanSquaredError;
    }

    @Override
    public double getChiSquared() {
        return chiSquared;
    }

    void setChiSquared(double chiSquared) {
        this.chiSquared = chiSquared;
    }

}
