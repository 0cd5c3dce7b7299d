package com.bralador.frm.modeling.core.finance.capm;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * Implementation of CAPM via Linear Regression. For flexibility sake, we couple the calculation of the
 * CAPM to the inherently "unbounded" input, which is an array of doubles or an addition of observations
 * which are also doubles. We provide public methods to obtain all accessors of interest. We only deal
 * with linear regression via OLS.
 *
 */
public class CapmLinearRegression implements ICapitalAssetPricingModel {

    /** The benchmark regression facility. */
    private SimpleRegression linearRegression;

    private static final Logger logger = LoggerFactory.getLogger(CapmLinearRegression.class);

    /**
     * Default, and private constructor. This promotes builder-usage.
     */
    private CapmLinearRegression(final double[][] returnsArray) {

        // Each row is {benchmark, asset}, so SimpleRegression takes the benchmark as x and the
        // asset as y; alpha and beta below depend on that orientation.
        linearRegression = new SimpleRegression();
        linearRegression.addData(returnsArray);
        logger.info("Built CAPM with {} observations", returnsArray.length);
    }

    /**
     * Default, and private constructor. This promotes builder-usage.
     */
    private CapmLinearRegression(final SimpleRegression linearRegression) {

        // The builder's regression is stored as is, not copied, so observations added to the same
        // builder after buildWithObservations also change this model.
        this.linearRegression = linearRegression;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getAlpha()
     */
    @Override
    public double getAlpha() {

        return linearRegression.getIntercept();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getBeta()
     */
    @Override
    public double getBeta() {

        // Commons Math returns NaN for the slope with fewer than two observations or when all
        // benchmark returns are equal.
        return linearRegression.getSlope();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getRSquare()
     */
    @Override
    public double getRSquare() {

        return linearRegression.getRSquare();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getN()
     */
    @Override
    public long getN() {

        return linearRegression.getN();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getBetaStdErr()
     */
    @Override
    public double getBetaStdErr() {

        // Standard errors need at least three observations; below that the regression returns NaN.
        return linearRegression.getSlopeStdErr();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bralador.frm.modeling.core.finance.capm.ICapitalAssetPricingModel#getAlphaStdErr()
     */
    @Override
    public double getAlphaStdErr() {

        return linearRegression.getInterceptStdErr();
    }

    public static class CapmBuilder {

        private static final Logger logger = LoggerFactory.getLogger(CapmBuilder.class);
        /** The benchmark regression facility. */
        private final SimpleRegression simpleRegression = new SimpleRegression();

        public CapmBuilder() {

        }

        /**
         * Builds the CAPM object, and populates the regression on the fly.
         *
         * @param benchmarkReturns - an array of benchmark returns.
         * @param assetReturns - an array of asset returns.
         * @return a CAPM Object.
         */
        public static CapmLinearRegression buildWithArrays(final double[] benchmarkReturns,
                final double[] assetReturns) {

            // This static factory ignores any observations added to a builder instance. Only the
            // lengths are compared, so two empty arrays pass and give a model with N of zero.
            if (assetReturns.length != benchmarkReturns.length) {
                final String errorMessage = "Return arrays must be of equal size with length > 0. %s";
                final String variables = String.format("Benchmark length %s; Asset length: %s", benchmarkReturns.length,
                        assetReturns.length);
                // The guard skips the string formatting when error logging is off; the exception
                // is thrown either way.
                if (logger.isErrorEnabled()) {
                    logger.error(String.format(errorMessage, variables));
                }
                throw new IllegalArgumentException(String.format(errorMessage, variables));
            }
            final double[][] returnsArray = new double[benchmarkReturns.length][assetReturns.length];
            for (int i = 0; i < benchmarkReturns.length; i++) {
                // Benchmark first, asset second: swapping them would regress benchmark on asset
                // and change what alpha and beta mean.
                returnsArray[i] = new double[] { benchmarkReturns[i], assetReturns[i] };
            }
            return new CapmLinearRegression(returnsArray);
        }

        /**
         * Loads a new observation into this class.
         *
         * @param benchmarkReturn - benchmark return
         * @param assetReturn - asset return
         */
        public void addObservations(final double benchmarkReturn, final double assetReturn) {

            logger.debug("observation added. Benchmark={}, Asset={}", benchmarkReturn, assetReturn);
            simpleRegression.addData(benchmarkReturn, assetReturn);
        }

        /**
         * Called when all observations have been added via addObservations().
         *
         * @return CAPM model.
         */
        public CapmLinearRegression buildWithObservations() {

            // Only an empty builder is rejected; a single observation passes and yields a NaN
            // beta.
            if (simpleRegression.getN() == 0) {
                throw new IllegalStateException(
                        "No data has been added. Please add observations before calling this method.");
            }
            return new CapmLinearRegression(simpleRegression);
        }
    }
}
