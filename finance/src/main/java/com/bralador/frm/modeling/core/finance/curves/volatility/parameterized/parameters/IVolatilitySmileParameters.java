/*
 * Read access to a fitted smile's input data, its deviation at each point and its error
 * statistics; the arrays may be null until the statistics are computed.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public interface IVolatilitySmileParameters extends Serializable {

    @Nullable
    double[] getLogMoneynessArray();

    @Nullable
    double[] getImpliedVolatilitiesArray();

    @Nullable
    double[] getDeviationArray();

    double getRootMeanSquaredError();

    double getMeanSquaredError();

    double getChiSquared();

}
