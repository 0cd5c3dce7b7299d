/*
 * Read-only view of the five SVI smile parameters, layered on top of the shared fit statistics.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import java.io.Serializable;

public interface ISVIParameters extends IVolatilitySmileParameters, Serializable {

    double getAlpha();

    double getBeta();

    double getRho();

    double getMu();

    double getSigma();

}
