/*
 * Evaluates a two-sided parabolic smile: it squares a base level shifted linearly by the
 * log-moneyness, with one slope on each side of zero. It is built only through the package-private
 * creator, which VolatilitySmileFactory feeds with given or fitted parameters.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements a smile using a Volatility Smile Approximation curve.
 * This models a simple parabolic construct with separate slopes left and right of zero log-moneyness.
 *
 */
public final class VolatilitySmileApproximation implements IVolatilitySmile<IVSAParameters> {

    private static final long serialVersionUID = -2684222461850284924L;

    private static final Logger logger = LoggerFactory.getLogger(VolatilitySmileApproximation.class);

    private final IVSAParameters volatilitySmileParameters;

    private VolatilitySmileApproximation(final IVSAParameters vsaVolatilitySmileParameters) {

        this.volatilitySmileParameters = vsaVolatilitySmileParameters;
    }

    /**
     * Nothing is checked here, so a null parameter set only fails later, on toString or
     * calculateVolatility.
     */
    static IVolatilitySmile<IVSAParameters> createVolatilitySmileApproximation(
            final IVSAParameters vsaVolatilitySmileParameters) {

        return new VolatilitySmileApproximation(vsaVolatilitySmileParameters);
    }

    @Override
    public String toString() {
        return "VolatilitySmileApproximation{" +
                volatilitySmileParameters.toString() +
                '}';
    }

    @Override
    public IVSAParameters getVolatilitySmileParameters() {

        return volatilitySmileParameters;
    }

    @Override
    public double calculateVolatility(final double logSimpleMoneyness) {

        // Zero itself takes delta2, but both branches give base squared there, so the curve has no
        // jump; squaring keeps every result at or above zero.
        if (logSimpleMoneyness >= 0) {
            return Math.pow(volatilitySmileParameters.getSmileBase() + volatilitySmileParameters.getSmileDelta2()
                    * logSimpleMoneyness, 2.0d);
        } else {
            // For example, base 0.2, delta1 -0.1 and m -0.5 give (0.2 + 0.05)^2 = 0.0625.
            return Math.pow(volatilitySmileParameters.getSmileBase() + volatilitySmileParameters.getSmileDelta1()
                    * logSimpleMoneyness, 2.0d);
        }
    }
}
