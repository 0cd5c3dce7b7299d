/*
 * Builds SVI and VSA volatility curve parameter holders from market data or from raw arrays. The
 * market-data paths first check the size of the inputs and can mask quotes flagged invalid as NaN.
 * The strikes are then passed through OptionUtilities.logSimpleMoneynessArrayConverter with a
 * forward price. The array overloads drop values that are not positive and finite, require at
 * least MINIMUM_DATA_SIZE survivors, build a smile through VolatilitySmileParametersFactory and
 * wrap it. On success the market-data overloads attach the inputs and copy their limits onto the
 * holder. Null signals failure, and the one-argument market-data overloads retry without cleaning
 * when the cleaned attempt fails.
 */
package com.bralador.frm.modeling.core.market.volatility.curve.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.VolatilitySmileParametersFactory;
import com.bralador.frm.modeling.core.finance.util.OptionUtilities;
import com.bralador.frm.modeling.core.market.util.LogUtils;
import com.bralador.frm.modeling.core.market.util.MarketDataInputs;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolatilityCurveParametersFactory {
    private static final Logger logger = LoggerFactory.getLogger(VolatilityCurveParametersFactory.class);

    /**
     * Smallest number of points accepted. It is checked once on the raw strike count and again
     * after invalid values are removed, so 8 strikes with 3 invalid values leave 5 points and the
     * build fails.
     */
    private static final int MINIMUM_DATA_SIZE = 6;

    private VolatilityCurveParametersFactory() {
        // Throwing here keeps the class purely static, even against reflective construction.
        throw new AssertionError();
    }

    /*
     * Predicates to check for valid arguments
     */
    private static boolean isValidValue(double value) {
        // Double.isFinite rejects NaN and both infinities, and the second test rejects zero and
        // negatives. Masked quotes and bad vegas are therefore dropped by the same predicate.
        return Double.isFinite(value)
                && value > 0;
    }

    private static boolean isMinimumLength(int arrayLength) {
        return arrayLength >= MINIMUM_DATA_SIZE;
    }

    private static boolean isValidMarketDataInputsMinimumSize(MarketDataInputs marketDataInputs) {
        // A null input counts as invalid instead of throwing, which lets the market-data overloads
        // return null.
        if (marketDataInputs == null) {
            return false;
        }

        // Only the strike count is gated here; the volatility and vega lengths are compared later
        // in the array overloads.
        final int strikeLength = marketDataInputs.getStrikePrices().length;

        // The series text is logged only after LogUtils.replaceCRLFWithUnderscore has processed
        // it, and a null series logs as an empty string.
        String checkCRLFValue = "";
        if (marketDataInputs.getSeries() != null) {
            checkCRLFValue = LogUtils.replaceCRLFWithUnderscore(marketDataInputs.getSeries());
        }

        if (strikeLength < MINIMUM_DATA_SIZE) {
            logger.error("Series {} Volatility array length {} is too small. Minimum length needed: {}", checkCRLFValue,
                    strikeLength, MINIMUM_DATA_SIZE);
            return false;
        }
        return true;
    }
    private static double[] filterVolatilityFromInvalidQuotes(MarketDataInputs marketDataInputs) {

        // The result has one slot per strike, not one per valid quote, so positions stay aligned
        // with strikes and vegas. The implied volatility array must be at least as long as the
        // strike array, or the read below throws ArrayIndexOutOfBoundsException.
        double[] cleanedVolatilities = new double[marketDataInputs.getStrikePrices().length];

        // Invalid indexes are boxed into a list for contains lookups, and an index outside the
        // strike range simply never matches.
        List<Integer> invalidQuotes = Arrays.stream(marketDataInputs.getInvalidQuotesIndexes()).boxed().collect(Collectors.toList());

        for (int i = 0 ; i < marketDataInputs.getStrikePrices().length ; i++) {

            if (invalidQuotes.contains(i)) {
                // NaN marks the quote instead of removing it, and isValidValue drops it later. For
                // example, 8 strikes with invalid indexes {2, 5} give NaN at positions 2 and 5,
                // and 6 values survive the filter.
                cleanedVolatilities[i] = Double.NaN;
            } else {
                cleanedVolatilities[i] = marketDataInputs.getImpliedVolatilities()[i];
            }
        }
        return cleanedVolatilities;
    }

    /*
     * SVI Curve Parameters Creation
     */

    /**
     * SVI Curve Parameters Creation from a smile parameter set
     */
    public static IVolatilityCurveParameters<ISVIParameters> createVolatilityCurveParameters(ISVIParameters volatilitySmileParameters) {
        // A null smile yields null rather than an exception.
        return SVICurveParameters.createSVICurveParameters(volatilitySmileParameters);
    }
    /**
     * SVI Curve Parameters Creation from market data
     */
    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(MarketDataInputs marketDataInputs, boolean cleanQuotes) {
        // Returns early when the inputs are null or have fewer strikes than MINIMUM_DATA_SIZE.
        if (!isValidMarketDataInputsMinimumSize(marketDataInputs)) {
            return null;
        }

        double[] cleanIV = filterVolatilityFromInvalidQuotes(marketDataInputs);

        IVolatilityCurveParameters<ISVIParameters> volatilityCurveParameters;

        if (cleanQuotes) {
            logger.debug("Using valid quotes only. Clean IV length {} out of total length {}", cleanIV.length, marketDataInputs.getImpliedVolatilities().length);
            // Goes through the forward-price overload, where the NaN-masked entries and their
            // strikes are filtered out together.
            volatilityCurveParameters = createSVICurveParameters(marketDataInputs.getStrikePrices(),
                    cleanIV, marketDataInputs.getForwardPrice());
        } else {
            logger.debug("Using all available volatility {}", marketDataInputs.getImpliedVolatilities().length);
            // Uses the raw implied volatilities, so a quote flagged invalid still takes part
            // unless its own value is non-positive or non-finite.
            volatilityCurveParameters = createSVICurveParameters(marketDataInputs.getStrikePrices(), marketDataInputs.getImpliedVolatilities(), marketDataInputs.getForwardPrice());
        }

        // Every non-null result here comes from SVICurveParameters.createSVICurveParameters, so
        // the cast to the concrete class holds and its package-private setter can attach the
        // inputs.
        if (volatilityCurveParameters != null) {
            ((SVICurveParameters) volatilityCurveParameters).setMarketDataInputs(marketDataInputs);

            // These setters validate, so a market-data lower limit of zero or above, or an upper
            // limit of zero or below, throws IllegalArgumentException instead of producing null.
            volatilityCurveParameters.setLowerLimit(marketDataInputs.getLowerLimit());
            volatilityCurveParameters.setUpperLimit(marketDataInputs.getUpperLimit());
        } else {
            logger.warn("SVI parameter minimization failed");
        }

        return volatilityCurveParameters;
    }

    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(MarketDataInputs marketDataInputs) {
        // Cleaned quotes are tried first. If masking leaves only 5 valid points, the first call
        // returns null, and the retry uses all quotes, which can succeed when the flagged values
        // are themselves positive and finite.
        IVolatilityCurveParameters<ISVIParameters> sviCurve = createSVICurveParameters(marketDataInputs, true);

        if (sviCurve == null)
            return createSVICurveParameters(marketDataInputs, false);

        return sviCurve;
    }

    /**
     * SVI Curve Parameters Creation from simple log moneyness and implied volatility
     */
    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(double[] logSimpleMoneynessArray,
                                                                                     double[] impliedVolatilitiesArray) {
        logger.debug("Creating SVICurve with arrays of size: simple log moneyness: {}, implied volatilities: {}",
                logSimpleMoneynessArray.length, impliedVolatilitiesArray.length);

        // Mismatched lengths are reported only by returning null, before any filtering.
        if (logSimpleMoneynessArray.length != impliedVolatilitiesArray.length) {
            return null;
        }

        logger.debug("Removing invalid volatility values");
        // Moneyness is filtered by index with the same predicate that filters the volatilities by
        // value on the next line, so both arrays keep the same order and length.
        double[] moneyness = IntStream.range(0, logSimpleMoneynessArray.length)
                .filter(i -> isValidValue(impliedVolatilitiesArray[i]))
                .mapToDouble(s -> logSimpleMoneynessArray[s]).toArray();

        // With volatilities {0.2, NaN, 0.25, -1, 0.3, 0.22, 0.21, 0.24}, indexes 1 and 3 are
        // dropped from both arrays, leaving 6 points.
        double[] vols = DoubleStream.of(impliedVolatilitiesArray).filter(VolatilityCurveParametersFactory::isValidValue).toArray();

        // The minimum applies to the surviving values, so enough raw points can still fail once
        // invalid ones are removed.
        if (!isMinimumLength(vols.length)) {
            logger.error("Volatility array length {} is too small. Minimum length needed: {}", vols.length, MINIMUM_DATA_SIZE);
            return null;
        }

        // Building the smile is delegated here, and the result is wrapped; a null smile becomes a
        // null curve.
        final ISVIParameters params = VolatilitySmileParametersFactory.createSVISmileParameters(moneyness, vols);

        return createVolatilityCurveParameters(params);
    }

    /**
     * SVI Curve Parameters Creation from stock price, rates and strikes and implied volatility
     */
    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(double[] strikePricesArray,
                                                                                     double[] impliedVolatilitiesArray,
                                                                                     double spotPrice, double interestRate,
                                                                                     double dividendYield,
                                                                                     double tau) {
        // The forward comes from OptionUtilities.getForwardPrice using spot, rate, dividend yield
        // and tau, and the call then proceeds as with a known forward.
        final double forwardPrice = OptionUtilities.getForwardPrice(spotPrice, interestRate, dividendYield, tau);
        return createSVICurveParameters(OptionUtilities.logSimpleMoneynessArrayConverter(strikePricesArray, forwardPrice), impliedVolatilitiesArray);
    }

    /**
     * SVI Curve Parameters Creation from strikes, implied volatility and forward price
     */
    @Nullable
    public static IVolatilityCurveParameters<ISVIParameters> createSVICurveParameters(double[] strikePricesArray,
                                                                                     double[] impliedVolatilitiesArray,
                                                                                     double forwardPrice) {
        // Strikes are converted against the forward, and all filtering and length checks happen in
        // the moneyness overload.
        return createSVICurveParameters(OptionUtilities.logSimpleMoneynessArrayConverter(strikePricesArray, forwardPrice),
                impliedVolatilitiesArray);
    }

    /*
     * VSA Curve Parameters Creation
     */

    /**
     * VSA Curve Parameters Creation from a smile parameter set
     */
    public static IVolatilityCurveParameters<IVSAParameters> createVolatilityCurveParameters(IVSAParameters volatilitySmileParameters) {
        return VSACurveParameters.createVSACurveParameters(volatilitySmileParameters);
    }

    /**
     * VSA Curve Parameters Creation from market data
     */
    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(MarketDataInputs marketDataInputs, boolean cleanQuotes) {
        // This is the same null and size gate as the SVI market-data path.
        if (!isValidMarketDataInputsMinimumSize(marketDataInputs)) {
            return null;
        }

        IVolatilityCurveParameters<IVSAParameters> volatilityCurveParameters;

        // Vegas are passed unmasked. A point is dropped later when either its volatility or its
        // vega fails isValidValue.
        if (cleanQuotes) {
            volatilityCurveParameters = createVSACurveParameters(
                    marketDataInputs.getStrikePrices(),
                    filterVolatilityFromInvalidQuotes(marketDataInputs),
                    marketDataInputs.getVegas(),
                    marketDataInputs.getForwardPrice());
        } else {
            volatilityCurveParameters = createVSACurveParameters(
                    marketDataInputs.getStrikePrices(),
                    marketDataInputs.getImpliedVolatilities(),
                    marketDataInputs.getVegas(),
                    marketDataInputs.getForwardPrice());
        }

        // The cast holds because every non-null result comes from
        // VSACurveParameters.createVSACurveParameters.
        if (volatilityCurveParameters != null) {
            ((VSACurveParameters)volatilityCurveParameters).setMarketDataInputs(marketDataInputs);
            // The VSA setters accept zero for either limit, but a positive market-data lower limit
            // or a negative upper limit throws IllegalArgumentException.
            volatilityCurveParameters.setLowerLimit(marketDataInputs.getLowerLimit());
            volatilityCurveParameters.setUpperLimit(marketDataInputs.getUpperLimit());
        } else {
            logger.warn("VSA parameterization failed");
        }

        return volatilityCurveParameters;
    }
    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(MarketDataInputs marketDataInputs) {
        // This is the same two-step retry as the SVI overload: cleaned quotes first, then all
        // quotes.
        IVolatilityCurveParameters<IVSAParameters> vsaParameters = createVSACurveParameters(marketDataInputs, true);
        if (vsaParameters == null) {
            return createVSACurveParameters(marketDataInputs, false);
        }
        return vsaParameters;
    }

    /**
     * VSA Curve Parameters Creation from log simple moneyness and implied volatility array
     */
    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(double[] logSimpleMoneynessArray,
                                                                                      double[] impliedVolatilitiesArray,
                                                                                      double[] vegasArray) {
        logger.debug("Creating VSA Curve Parameters with arrays of size: moneyness: {}, implied volatilities: {}, vegas: {}",
                logSimpleMoneynessArray.length, impliedVolatilitiesArray.length, vegasArray.length);

        // All three arrays must have the same length, or the method returns null.
        if ((logSimpleMoneynessArray.length != impliedVolatilitiesArray.length) || (logSimpleMoneynessArray.length != vegasArray.length)) {
            return null;
        }

        logger.debug("Removing invalid volatility and vega values");
        // A point survives only if both its volatility and its vega are positive and finite. The
        // three streams apply identical filters, so moneyness, volatilities and vegas stay
        // index-aligned. For example, a vega of 0 at index 1 removes index 1 from all three arrays
        // even when its volatility is valid.
        double[] moneyness = IntStream.range(0, logSimpleMoneynessArray.length)
                .filter(i -> isValidValue(impliedVolatilitiesArray[i]))
                .filter(i -> isValidValue(vegasArray[i]))
                .mapToDouble(s -> logSimpleMoneynessArray[s])
                .toArray();

        double[] vols = IntStream.range(0, logSimpleMoneynessArray.length)
                .filter(i -> isValidValue(impliedVolatilitiesArray[i]))
                .filter(i -> isValidValue(vegasArray[i]))
                .mapToDouble(s -> impliedVolatilitiesArray[s])
                .toArray();

        double[] vegas = IntStream.range(0, logSimpleMoneynessArray.length)
                .filter(i -> isValidValue(impliedVolatilitiesArray[i]))
                .filter(i -> isValidValue(vegasArray[i]))
                .mapToDouble(s -> vegasArray[s])
                .toArray();

        // Only the count after the joint filtering matters here.
        if (!isMinimumLength(vols.length)) {
            logger.error("Volatility array length {} is too small. Minimum length needed: {}", vols.length, MINIMUM_DATA_SIZE);
            return null;
        }

        // The VSA smile built from the filtered arrays is wrapped, and a null smile yields a null
        // curve.
        return createVolatilityCurveParameters(VolatilitySmileParametersFactory.createVSASmileParameters(moneyness, vols, vegas));
    }

    /**
     * VSA Curve Parameters Creation from strikes and forward prices
     */
    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(double[] strikePricesArray,
                                                                                     double[] impliedVolatilitiesArray,
                                                                                     double[] vegasArray,
                                                                                     double forwardPrice) {
        // Converts strikes against the given forward and defers to the moneyness overload.
        return createVSACurveParameters(OptionUtilities.logSimpleMoneynessArrayConverter(strikePricesArray, forwardPrice),
                impliedVolatilitiesArray, vegasArray);
    }

    /**
     * VSA Curve Parameters Creation from strikes, rates, etc
     */
    @Nullable
    public static IVolatilityCurveParameters<IVSAParameters> createVSACurveParameters(double[] strikePricesArray,
                                                                                     double[] impliedVolatilitiesArray,
                                                                                     double[] vegasArray,
                                                                                     double spotPrice, double interestRate,
                                                                                     double dividendYield,
                                                                                     double tau) {
        // Derives the forward through OptionUtilities.getForwardPrice before the same conversion
        // and delegation.
        final double forwardPrice = OptionUtilities.getForwardPrice(spotPrice, interestRate, dividendYield, tau);
        return createVSACurveParameters(OptionUtilities.logSimpleMoneynessArrayConverter(strikePricesArray, forwardPrice),
                impliedVolatilitiesArray, vegasArray);
    }
}
