/*
 * Evaluates a stochastic-volatility-inspired smile at a simple log-moneyness from an immutable set
 * of five parameters (alpha, beta, rho, mu, sigma). Instances are built only through the
 * package-private creator, which VolatilitySmileFactory calls, and are then read through
 * calculateVolatility or the interface's array form.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements a smile using a Stochastic Volatility Inspired curve.
 * We optimize -per-smile- in order to extract the parameter set.
 * Additionally, note that the vol is calculated wrt to the capitalized "M", the simple log moneyness
 * (not log moneyness by forward, not by strike).
 */
public final class StochasticVolatilityInspired implements IVolatilitySmile<ISVIParameters> {

    private static final long serialVersionUID = 1277525872353895880L;

    private static final Logger logger = LoggerFactory.getLogger(StochasticVolatilityInspired.class);

    private final ISVIParameters volatilitySmileParameters;

    /**
     * A null parameter set fails here with a NullPointerException, and the debug line reads all
     * five getters at construction.
     */
    private StochasticVolatilityInspired(final ISVIParameters sviParameters) {

        Objects.requireNonNull(sviParameters);

        this.volatilitySmileParameters = sviParameters;
        logger.debug("Created Stochastic Volatility Inspired Smile with params alpha: {}, beta: {}, rho: {}, mu: {}, sigma: {}",
                volatilitySmileParameters.getAlpha(), volatilitySmileParameters.getBeta(), volatilitySmileParameters.getRho(),
                volatilitySmileParameters.getMu(), volatilitySmileParameters.getSigma());
    }

    /**
     * VolatilitySmileFactory returns null for null parameters before reaching this creator, so
     * only direct package callers can hit the constructor's null check.
     */
    static IVolatilitySmile<ISVIParameters> createStochasticVolatilityInspired(
            final ISVIParameters volatilitySmileParameters) {

        return new StochasticVolatilityInspired(volatilitySmileParameters);
    }

    @Override
    public String toString() {
        return "StochasticVolatilityInspired{" +
                volatilitySmileParameters.toString() +
                '}';
    }

    @Override
    public ISVIParameters getVolatilitySmileParameters() {

        return volatilitySmileParameters;
    }

    @Override
    public double calculateVolatility(final double logSimpleMoneyness) {

        // The formula is alpha + beta * (rho * (m - mu) + sqrt((m - mu)^2 + sigma^2)); for
        // example, alpha 0.1, beta 0.2, rho 0, mu 0, sigma 0.3 and m 0.4 give lnTerm 0.4, sqrtTerm
        // sqrt(0.16 + 0.09) = 0.5 and a result of 0.1 + 0.2 * 0.5 = 0.2.
        final double lnTerm = logSimpleMoneyness - volatilitySmileParameters.getMu();
        // Sigma squared keeps the root positive at m = mu whenever sigma is nonzero, which rounds
        // the smile's minimum.
        final double sqrTerm = Math.sqrt((lnTerm * lnTerm) + volatilitySmileParameters.getSigma()
                * volatilitySmileParameters.getSigma());
        final double bigTerm = (volatilitySmileParameters.getRho() * lnTerm) + sqrTerm;
        return volatilitySmileParameters.getAlpha() + volatilitySmileParameters.getBeta() * bigTerm;
    }
}
