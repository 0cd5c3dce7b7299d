package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import java.io.Serializable;

/**
 *
 * Models the Volatility Smile for every maturity as simply a quadratic function of log moneyness.
 *
 */
public interface IVSAParameters extends IVolatilitySmileParameters, Serializable {

    double getSmileBase();

    /**
     * The factory fits delta1 from points with moneyness at most zero and delta2 from points above
     * zero.
     */
    double getSmileDelta1();

    double getSmileDelta2();

}
