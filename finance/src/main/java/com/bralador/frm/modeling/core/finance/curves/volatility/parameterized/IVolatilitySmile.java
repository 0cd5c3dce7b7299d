package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVolatilitySmileParameters;

import java.io.Serializable;
import java.util.stream.DoubleStream;

/**
 * Common functionality for all volatility smiles (implementations should provide their own custom functionality).
 *
 * Rules:
 * - Volatility Smile structures of fixed members of fixed-dimensional domains.
 *
 */
public interface IVolatilitySmile<P extends IVolatilitySmileParameters> extends Serializable {

    /**
     * Gets the parameters of an implementation of the calibrated volatility smile.
     *
     * @return - the set of parameters comprising the smile.
     */
    P getVolatilitySmileParameters();

    /**
     * Calculates the volatility at a single log-moneyness.
     *
     * @param logSimpleMoneyness - the logK value.
     * @return the vol at a log-moneyness value.
     */
    double calculateVolatility(double logSimpleMoneyness);

    /**
     * Calculates the volatility at a list of logK values.
     * Please see the implementations for more details.
     *
     * @param logSimpleMoneynessArray - an array of logK values (most likely from market data)
     * @return Vol smile at the array points.
     */
    default double[] calculateVolatility(double[] logSimpleMoneynessArray) {

        // Applies the single-value method to each entry, so the result has the same length and
        // order as the input; an empty array gives an empty result and a null array throws
        // NullPointerException.
        return DoubleStream.of(logSimpleMoneynessArray).map(this::calculateVolatility).toArray();
    }
}
