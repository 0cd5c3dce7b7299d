/*
 * Wraps an SVI smile parameter set together with curve limits and the market data it came from.
 * Instances come only from the static creator, which turns a null smile into a null result. The
 * factory in this package then attaches market data and copies the limits through the validating
 * setters.
 */
package com.bralador.frm.modeling.core.market.volatility.curve.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class SVICurveParameters implements IVolatilityCurveParameters<ISVIParameters> {

    private static final long serialVersionUID = 4117958281024251828L;

    private ISVIParameters volatilitySmileParameters;

    /**
     * Both limits start at the infinities, so a curve whose setters are never called stays
     * unbounded.
     */
    private double lowerLimit = Double.NEGATIVE_INFINITY;
    private double upperLimit = Double.POSITIVE_INFINITY;
    private MarketDataInputs marketDataInputs = null;

    /**
     * Private so that every instance passes through createSVICurveParameters, and requireNonNull
     * still guards the field.
     */
    private SVICurveParameters(ISVIParameters volatilityParameters) {
        Objects.requireNonNull(volatilityParameters);
        this.volatilitySmileParameters = volatilityParameters;
    }

    @Override
    public ISVIParameters getVolatilitySmileParameters() {
        return volatilitySmileParameters;
    }

    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(ISVIParameters volatilitySmileParameters) {
        if (volatilitySmileParameters == null) {
            return null;
        }

        return new SVICurveParameters(volatilitySmileParameters);
    }

    @Override
    public double getLowerLimit() {
        return lowerLimit;
    }

    @Override
    public void setLowerLimit(double lowerLimit) {
        // Zero is rejected along with positive values, so the lower limit must lie strictly below
        // zero: -0.5 passes and 0.0 throws.
        if (lowerLimit >= 0) {
            throw new IllegalArgumentException("Lower Limit must be negative");
        }
        this.lowerLimit = lowerLimit;
    }

    @Override
    public double getUpperLimit() {
        return upperLimit;
    }

    @Override
    public void setUpperLimit(double upperLimit) {
        // The upper limit must likewise lie strictly above zero, so 0.0 throws.
        if (upperLimit <= 0) {
            throw new IllegalArgumentException("Upper Limit must be positive");
        }
        this.upperLimit = upperLimit;
    }

    /** {@inheritDoc} */
    @Override
    public MarketDataInputs getMarketDataInputs() {
        return marketDataInputs;
    }

    /**
     * Set market data inputs.
     */
    void setMarketDataInputs(MarketDataInputs marketDataInputs) {
        // Package-private, so only code in this package, such as the factory, can attach market
        // data after creation.
        this.marketDataInputs = marketDataInputs;
    }
}
