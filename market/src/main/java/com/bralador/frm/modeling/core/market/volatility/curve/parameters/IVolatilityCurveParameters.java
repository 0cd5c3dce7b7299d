/*
 * Contract for a volatility curve: it exposes its smile parameter set of type T, a settable lower
 * and upper limit pair, and the market data it was built from, and it is serializable.
 */
package com.bralador.frm.modeling.core.market.volatility.curve.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVolatilitySmileParameters;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import java.io.Serializable;

public interface IVolatilityCurveParameters<T extends IVolatilitySmileParameters> extends Serializable {

    T getVolatilitySmileParameters();

    double getLowerLimit();

    void setLowerLimit(double lowerLimit);

    double getUpperLimit();

    void setUpperLimit(double upperLimit);

    MarketDataInputs getMarketDataInputs();
}
