package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.VolatilitySmileParametersFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * Support provider who can take in a maximum implied volatility range and translate into
 * a vol smooth parameter set, or who can accept a valid parameter set and map into a
 * valid vol smile.
 */
public final class VolatilitySmileFactory {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(VolatilitySmileFactory.class);

    static {

        // disable minuit logger.
        Logger minuitLogger = Logger.getLogger("org.freehep.math.minuit");
        // Runs once when the class is loaded and sets the level on the JVM-wide java.util.logging
        // logger of that name, so it silences that package for every caller.
        minuitLogger.setLevel(Level.OFF);
    }

    /**
     * No construction needed.
     */
    private VolatilitySmileFactory() {

        // Thrown so that even a reflective call cannot create an instance.
        throw new AssertionError();
    }

    /**
     * Returns an interpolated SVI volatility smile.
     *
     * @param volatilitySmileParameters parameters for calibration, must contain lnsmiles and vols.
     * @return a volatility smile, where market data is the node and everything else is interpolated, or null if no
     *         parameters are given.
     */
    @Nullable
    public static IVolatilitySmile<ISVIParameters> createVolatilitySmile(final ISVIParameters volatilitySmileParameters) {

        // Returns null instead of throwing; callers must check the result, as @Nullable marks.
        if (volatilitySmileParameters == null) {
            return null;
        }

        return StochasticVolatilityInspired.createStochasticVolatilityInspired(volatilitySmileParameters);
    }

    /**
     * Returns an interpolated SVI volatility smile from the log-moneyness array and corresponding ivs.
     *
     * @param logSimpleMoneynessArray corresponding capitalized log-moneynesses for a given ivs.
     * @param impliedVolatilitiesArray ivs for the given tenor (capitalized moneyness).
     * @return a volatility smile, where market data is the node and everything else is interpolated, or null if no
     *         parameters could be created.
     */
    @Nullable
    public static IVolatilitySmile<ISVIParameters> createStochasticVolatilityInspired(
            final double[] logSimpleMoneynessArray,
            final double[] impliedVolatilitiesArray) {

        final ISVIParameters sviParams = VolatilitySmileParametersFactory.createSVISmileParameters(
                logSimpleMoneynessArray, impliedVolatilitiesArray);

        // A null from the parameter factory is passed on as null rather than as an exception.
        if (sviParams == null) {
            return null;
        }

        return createVolatilitySmile(sviParams);
    }

    /**
     * Returns an interpolated VSA volatility smile.
     *
     * @param volatilitySmileParameters the parameters for smile, must include market data and calibrated data.
     * @return a volatility smile, where market data is the nodes and everything else is interpolated.
     */
    public static IVolatilitySmile<IVSAParameters> createVolatilitySmile(
            final IVSAParameters volatilitySmileParameters) {

        // No null check, unlike the SVI overload; a null parameter set yields a smile that fails
        // on first use.
        return VolatilitySmileApproximation.createVolatilitySmileApproximation(volatilitySmileParameters);
    }

    /**
     * Returns an interpolated VSA volatility smile from the log-moneyness array and corresponding ivs and
     * vegas.
     *
     * @param logSimpleMoneynessArray corresponding capitalized log-moneynesses for a given ivs.
     * @param impliedVolatilitiesArray ivs for the given tenor (capitalized moneyness).
     * @param vegasArray corresponding vegas.
     * @return a volatility smile, where market data is the node and everything else is interpolated.
     */
    public static IVolatilitySmile<IVSAParameters> createVolatilitySmileApproximation(
            final double[] logSimpleMoneynessArray,
            final double[] impliedVolatilitiesArray,
            final double[] vegasArray) {

        // The parameter factory's result is passed on without a null check, so a null there
        // surfaces only when the smile is evaluated.
        return VolatilitySmileApproximation.createVolatilitySmileApproximation(
                VolatilitySmileParametersFactory.createVSASmileParameters(logSimpleMoneynessArray,
                        impliedVolatilitiesArray, vegasArray));
    }

}
