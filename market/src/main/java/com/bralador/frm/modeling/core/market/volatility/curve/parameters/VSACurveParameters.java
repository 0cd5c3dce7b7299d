/*
 * Holds a VSA smile parameter set together with curve limits and the market data it came from, in
 * the same shape as the SVI holder. The static creator turns a null smile into a null result. The
 * factory in this package attaches market data and limits afterwards.
 */
package com.bralador.frm.modeling.core.market.volatility.curve.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import org.jetbrains.annotations.Nullable;

public class VSACurveParameters implements IVolatilityCurveParameters<IVSAParameters> {

    private static final long serialVersionUID = -3729127385947816011L;

    private IVSAParameters volatilitySmileParameters;
    /**
     * Both limits default to the infinities, so the curve is unbounded until a setter is called.
     */
    private double lowerLimit = Double.NEGATIVE_INFINITY;
    private double upperLimit = Double.POSITIVE_INFINITY;
    private MarketDataInputs marketDataInputs = null;

    private VSACurveParameters(IVSAParameters volatilityParameters) {
        // createVSACurveParameters never passes a null smile.
        this.volatilitySmileParameters = volatilityParameters;

    }

    @Override
    public IVSAParameters getVolatilitySmileParameters() {
        return volatilitySmileParameters;
    }

    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(IVSAParameters volatilitySmileParameters) {
        if (volatilitySmileParameters == null) {
            return null;
        }

        return new VSACurveParameters(volatilitySmileParameters);
    }

    @Override
    public double getLowerLimit() {
        return lowerLimit;
    }

    @Override
    public void setLowerLimit(double lowerLimit) {
        // Only strictly positive values are refused, so zero is accepted as a lower limit here,
        // unlike in the SVI holder: -0.5 and 0.0 pass, while 0.1 throws.
        if (lowerLimit > 0) {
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
        // Zero is accepted as an upper limit, and only negative values throw.
        if (upperLimit < 0) {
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
        // Package-private setter that the factory calls once the curve has been built.
        this.marketDataInputs = marketDataInputs;
    }
}
