/*
 * Immutable set of five SVI smile parameters that can only be created through the nested builder,
 * because the constructor is private. The builder checks each value as it is set, and each build
 * makes a new instance. The fit statistics inherited from the base class are filled in later by
 * ParameterStatsUtil.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SVIParameters extends AbstractVolatilitySmileParameters implements ISVIParameters {

    private static final long serialVersionUID = 1090106211860254087L;

    private static final Logger logger = LoggerFactory.getLogger(SVIParameters.class);

    private final double alpha;

    private final double beta;

    private final double rho;

    private final double mu;

    private final double sigma;

    /**
     * Only the builder calls this, and it stores the values without further checks.
     */
    private SVIParameters(double alpha, double beta, double rho, double mu, double sigma) {
        this.alpha = alpha;
        this.beta = beta;
        this.rho = rho;
        this.mu = mu;
        this.sigma = sigma;

        logger.debug("Created Stochastic Volatility Inspired Parameters alpha: {}, beta: {}, rho: {}, mu: {}, sigma: {}", alpha, beta, rho, mu, sigma);
    }

    @Override
    public double getAlpha() {
        return alpha;
    }

    @Override
    public double getBeta() {
        return beta;
    }

    @Override
    public double getRho() {
        return rho;
    }

    @Override
    public double getMu() {
        return mu;
    }

    @Override
    public double getSigma() {
        return sigma;
    }

    /**
     * Fields start at 0.0, so any value that is not set is built as zero. Each setter throws
     * IllegalArgumentException on a rejected value, leaves the field unchanged in that case, and
     * returns this for chaining.
     */
    public static class SVIParametersBuilder {
        private double alpha;
        private double beta;
        private double rho;
        private double mu;
        private double sigma;

        public SVIParametersBuilder() {
        }

        public SVIParametersBuilder setAlpha(double alpha) {
            if(!Double.isFinite(alpha)) {
                throw new IllegalArgumentException("Alpha "+alpha+" parameter must be finite");
            }
            this.alpha = alpha;
            return this;
        }

        /**
         * Accepts zero as well as positive values; NaN, infinities and negative values are
         * rejected.
         */
        public SVIParametersBuilder setBeta(double beta) {
            if(Double.isFinite(beta) && beta >= 0) {
                this.beta = beta;
            } else  {
                throw new IllegalArgumentException("Beta "+beta+" parameter must be finite and positive");
            }
            return this;
        }

        public SVIParametersBuilder setRho(double rho) {
            // The bounds are inclusive, so -1.0 and 1.0 pass while 1.0001 throws.
            if(Double.isFinite(rho) && Math.abs(rho) <= 1.0) {
                this.rho = rho;
            } else {
                throw new IllegalArgumentException("Rho "+rho+" parameter must be finite and between [-1, 1]");
            }
            return this;
        }

        public SVIParametersBuilder setMu(double mu) {
            if(!Double.isFinite(mu)) {
                throw new IllegalArgumentException("Mu "+mu+" parameter must be finite");
            }
            this.mu = mu;
            return this;
        }

        /**
         * Unlike beta, zero is rejected here: sigma must be strictly above 0.0.
         */
        public SVIParametersBuilder setSigma(double sigma) {
            if(Double.isFinite(sigma) && sigma > 0.0) {
                this.sigma = sigma;
            } else {
                throw new IllegalArgumentException("Sigma "+sigma+" parameter must be finite and positive");
            }
            return this;
        }

        /**
         * Returns a new instance on each call, so the builder can be reused or changed between
         * builds.
         */
        public ISVIParameters buildSVIParameters() {

            //Assumes that we have valid settings for each.
            logger.debug("Validating parameters {} {} {} {} {}", alpha, beta, rho, mu, sigma);

            // Rejects the set if any of the five values is NaN, logging all of them at error level
            // before throwing IllegalArgumentException.
            if(!Double.isNaN(alpha) && !Double.isNaN(beta) && !Double.isNaN(rho) && !Double.isNaN(mu) && !Double.isNaN(sigma)) {
                return new SVIParameters(alpha, beta, rho, mu, sigma);
            }

            logger.error("Invalid Stochastic Volatility Inspired Parameters. Alpha:{}, Beta:{}, Rho:{}, Mu:{}, Sigma:{}", alpha, beta, rho, mu, sigma);

            throw new IllegalArgumentException("Invalid parameter values. Parameters must not be NaN");
        }

    }

    /**
     * Prints only the five model parameters and leaves out the inherited fit statistics.
     */
    @Override
    public String toString() {
        return "SVIParameters{" +
                "alpha=" + getAlpha() +
                ", beta=" + getBeta() +
                ", rho=" + getRho() +
                ", mu=" + getMu() +
                ", sigma=" + getSigma() +
                '}';
    }

}
