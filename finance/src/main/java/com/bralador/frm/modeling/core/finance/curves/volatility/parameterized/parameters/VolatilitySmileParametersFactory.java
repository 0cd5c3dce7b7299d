package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.VolatilitySmileFactory;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization.RMSE;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VolatilitySmileParametersFactory {

    private static final Logger logger = LoggerFactory.getLogger(VolatilitySmileParametersFactory.class);

    private VolatilitySmileParametersFactory() {
        throw new AssertionError();
    }

    /**
     * Creates VSA parameters using list of moneyness data, implied volatility data, and respective weights.
     * @param logSimpleMoneynessArray an array of log moneyness values, or the ratio of strike to forward current, in logarithmic form.
     * @param impliedVolatilitiesArray an array of implied volatility values
     * @param vegasArray an array of vega values (weights)
     * @return VSA parameters
     */
    public static IVSAParameters createVSASmileParameters(double[] logSimpleMoneynessArray, double[] impliedVolatilitiesArray, double[] vegasArray) {

        double bigMPlus = 0.0;

        double bigMPlusTwo = 0.0;

        double bigMPlusY = 0.0;

        double bigMMinus = 0.0;

        double bigMMinusTwo = 0.0;

        double bigMMinusY = 0.0;

        double bigW = 0.0;

        double bigY = 0.0;

        for (int i = 0; i < logSimpleMoneynessArray.length; i++) {

            final double m = logSimpleMoneynessArray[i];

            // Weights are squared vegas, so the sign of a vega is irrelevant. A zero vega drops
            // the point from every sum.
            final double w = Math.pow(vegasArray[i], 2.0);

            // The fit is done on the square root of implied volatility. Both other arrays must be
            // at least as long as the moneyness array.
            final double y = Math.sqrt(impliedVolatilitiesArray[i]);

            bigW += w;

            bigY += w * y;

            // A point with m == 0 goes to the minus side. It adds to bigW and bigY but contributes
            // nothing to the moment sums.
            if (m > 0) {

                bigMPlus += w * m;

                bigMPlusTwo += w * Math.pow(m, 2.0);

                bigMPlusY += w * m * y;

            } else {

                bigMMinus += w * m;

                bigMMinusTwo += w * Math.pow(m, 2.0);

                bigMMinusY += w * m * y;
            }

        }

        // Both sides need at least one point with nonzero weight and nonzero moneyness, and the
        // base must be determined; otherwise an IllegalArgumentException is thrown.
        if(bigMPlusTwo != 0.0 && bigMMinusTwo != 0.0) {

            final double smileBaseNum = bigY - (bigMPlusY * bigMPlus / bigMPlusTwo)
                    - (bigMMinusY * bigMMinus / bigMMinusTwo);

            // With exactly one point on each side, this equals, in exact arithmetic, the total
            // weight of the m == 0 points.
            final double smileBaseDenom = bigW - (bigMPlus * bigMPlus / bigMPlusTwo)
                    - (bigMMinus * bigMMinus / bigMMinusTwo);

            // Zero up to rounding when each side holds a single moneyness and no point sits at
            // m == 0: the base is then not determined.
            if (smileBaseDenom <= 1e-12 * bigW) {
                throw new IllegalArgumentException("Base is not determined: one moneyness on each side and none at the forward!");
            }

            // Weighted least squares for y = base + slope·m, with a separate slope on each side.
            // Example: m = -0.1, 0, 0.1 with vegas 1 and vols 0.09, 0.04, 0.0625 give y = 0.3,
            // 0.2, 0.25. Numerator 0.2 over denominator 1 gives base 0.2, then delta2 0.5 and
            // delta1 -1.
            final double smileBase = smileBaseNum / smileBaseDenom;

            double smileDelta2 = (bigMPlusY - smileBase * bigMPlus) / bigMPlusTwo;

            double smileDelta1 = (bigMMinusY - smileBase * bigMMinus) / bigMMinusTwo;

            // Clamp the slopes: delta1 at most zero, delta2 at least delta1
            if (smileDelta1 > 0.0) {
                smileDelta1 = 0.0;
            }

            if (smileDelta2 < smileDelta1) {
                smileDelta2 = smileDelta1;
            }

            // If the raw delta1 is at least zero and delta2 at most zero, both end up zero and the
            // builder throws IllegalArgumentException.
            final IVSAParameters vsaParams =
                    new VSAParameters.VSAParametersBuilder().setSmileBase(smileBase)
                            .setSmileDelta1(smileDelta1)
                            .setSmileDelta2(smileDelta2)
                            .buildVSAParameters();

            final IVolatilitySmile<IVSAParameters> volatilitySmile =
                    VolatilitySmileFactory.createVolatilitySmile(vsaParams);

            // The statistics compare against the original volatilities, not the square roots used
            // in the fit.
            ParameterStatsUtil.calculateStats(volatilitySmile, logSimpleMoneynessArray, impliedVolatilitiesArray);

            return vsaParams;
        }

        throw new IllegalArgumentException("Sum of weights should not be zero!");
    }

    /**
     * Creates Stochastic Volatility Inspired (SVI) parameters based on list of moneyness data and implied volatility data.
     * @param logSimpleMoneynessArray an array of log moneyness values, or the ratio of strike to forward current, in logarithmic form.
     * @param impliedVolatilitiesArray an array of implied volatility values
     * @return SVI parameters
     */
    @Nullable
    public static ISVIParameters createSVISmileParameters(double[] logSimpleMoneynessArray, double[] impliedVolatilitiesArray) {
        ISVIParameters sviParams;

        try {
            // Tries strategy 1, then 0. Returns null if neither minimizes or if a RuntimeException
            // is thrown.
            sviParams = new RMSE(logSimpleMoneynessArray, impliedVolatilitiesArray).minimize(1);

            if (sviParams == null) {
                logger.info("Failed to minimize using RMSE strategy 1 minimization... Attempting strategy=0");
                sviParams =
                        new RMSE(logSimpleMoneynessArray, impliedVolatilitiesArray).minimize(0);

                if (sviParams == null) {
                    logger.warn("Minimization failure!");
                    return null;
                }

            }
            logger.debug("Successfully found function minimum using strategy=1 RMSE");
        } catch (RuntimeException re) {
            logger.error("Runtime exception during smile minimization", re);
            return null;
        }

        // This is outside the try, so exceptions from building the smile or its statistics
        // propagate to the caller.
        final IVolatilitySmile<ISVIParameters> volatilitySmile =
                VolatilitySmileFactory.createVolatilitySmile(sviParams);

        ParameterStatsUtil.calculateStats(volatilitySmile, logSimpleMoneynessArray, impliedVolatilitiesArray);

        return sviParams;
    }

}
