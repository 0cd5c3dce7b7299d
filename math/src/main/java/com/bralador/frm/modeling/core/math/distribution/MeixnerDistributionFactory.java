/*
 * Estimates the four Meixner parameters alpha, beta, delta and mu and builds a MeixnerDistribution
 * from them. The sample-based builders first load the sample into the statistics field.
 * buildMeixnerParameters then seeds the parameter set, either from method-of-moments estimates or
 * from caller feeds, and passes it to MultivariateMinimization, which minimizes the negated mean
 * log-likelihood computed by MeixnerMinimization. The statistics field and the parameter set are
 * state shared by the inner classes and kept between calls, so limits set by one fit carry over to
 * later fits on the same instance.
 */
package com.bralador.frm.modeling.core.math.distribution;

import com.bralador.frm.modeling.core.math.fitting.FittingParameter;
import com.bralador.frm.modeling.core.math.fitting.FittingParameterSet;
import com.bralador.frm.modeling.core.math.fitting.MultivariateMinimization;
import com.bralador.frm.modeling.core.math.fitting.ObjectiveFunction;
import com.bralador.frm.modeling.core.math.special.GammaFunction;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BisectionSolver;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.descriptive.SynchronizedDescriptiveStatistics;

public class MeixnerDistributionFactory {

    public enum BuildMethod {BY_SPECIFIED_PARAMETERS, BY_SAMPLE_ONLY, BY_SAMPLE_WITH_INITIAL_FEEDS, BY_STANDARD_PARAMETERS}

    /**
     * Keys into the parameter set. Because the set keeps insertion order, the constructor's order
     * alpha, beta, delta, mu fixes the array indices getResidual reads.
     */
    private String alphaStr = "alpha";
    private String betaStr = "beta";
    private String deltaStr = "delta";
    private String muStr = "mu";

    /**
     * Bracket searched by the bisection for the initial alpha.
     */
    private static final double INITIAL_PARM_LOWER_LIMIT = 1.0E-7;
    private static final double INITIAL_PARM_UPPER_LIMIT = 5.0;

    /**
     * Set by the initial-feeds builder and read by position as alpha, beta, delta, mu, so it needs
     * at least four entries.
     */
    private double[] initialFeeds;
    /**
     * Replaced on every sample-based build and read by both inner classes while fitting, so it
     * must be filled before any fit starts.
     */
    DescriptiveStatistics statistics;

    private FittingParameterSet fittingParameterSet;

    public MeixnerDistributionFactory() {

        this.fittingParameterSet = new FittingParameterSet();
        // Registers the parameters in the order alpha, beta, delta, mu, which becomes the
        // minimizer's parameter order.
        this.fittingParameterSet.addParameter(alphaStr, new FittingParameter(1.0, 0.0, 2.0, .001));
        this.fittingParameterSet.addParameter(betaStr, new FittingParameter(0.0, -Math.PI, Math.PI, .001));
        this.fittingParameterSet.addParameter(deltaStr, new FittingParameter(1.0, 0.0, 2.0, .001));
        this.fittingParameterSet.addParameter(muStr, new FittingParameter(0.0, -5.0, 5.0, .001));
    }

    /**
     * Adapts the initial-alpha residual to the commons-math function type that BisectionSolver
     * requires.
     */
    private class InitialParametersBisection implements UnivariateFunction {

        public double value(double x) {
            return initialParametersObjectiveFunction(x);
        }

    }

    private double initialParametersObjectiveFunction(double x) {
        // The root satisfies x squared = sd squared times (cos beta + 1) / delta; with sd 1, beta 0
        // and delta 2 that gives x = 1. Beta and delta are read from the parameter set, where
        // calculateInitialParameters stores its estimates before solving.
        return statistics.getStandardDeviation() * Math.sqrt((Math.cos(fittingParameterSet.getValue(betaStr)) + 1.0) / fittingParameterSet.getValue(deltaStr)) - x;
    }

    /**
     * Fills the parameter set with moment-based starting values and search limits. Delta comes
     * from skewness and kurtosis, beta from an arccosine, alpha from a root search, and mu from
     * the mean. The statistics field must already hold the sample; commons-math reports kurtosis
     * as NaN for fewer than four values.
     */
    private void calculateInitialParameters() {
        // getKurtosis is the excess kurtosis. With excess kurtosis 3 and skewness 1 this gives
        // 1 / (3 - 1) = 0.5. A zero denominator gives an infinite delta.
        double initialParameterDelta = 1.0 / (statistics.getKurtosis() - Math.pow(statistics.getSkewness(), 2.0));

        // With delta 0.5 and excess kurtosis 3 this gives 2 - 1.5 = 0.5.
        double acosPart = 2.0 - initialParameterDelta * statistics.getKurtosis();

        // Math.acos returns NaN outside [-1, 1], so the method fails early instead. For example,
        // delta 1 with excess kurtosis 4 gives 2 - 4 = -2 and throws.
        if ((acosPart < -1.0) || (acosPart > 1.0   )) {
            throw new IllegalArgumentException("acos arguments must be in the range of [-1, 1]: " + acosPart);
        }

        // Continuing the example, acos(2 - 0.5 * 3) ≈ 1.047, with the sign of the skewness.
        double initialParameterBeta = Math.signum(statistics.getSkewness()) * Math.acos(acosPart);
        // Beta and delta must be stored before the solve, because the bisection objective reads
        // them from the set.
        this.fittingParameterSet.getFittingParameter(betaStr).setValue(initialParameterBeta);
        this.fittingParameterSet.getFittingParameter(deltaStr).setValue(initialParameterDelta);

        BisectionSolver solver = new BisectionSolver();

        // The solver is allowed at most 500 evaluations. The lower bound stays above zero, as
        // alpha must be positive.
        double initialParameterAlpha = solver.solve(500, new InitialParametersBisection(), INITIAL_PARM_LOWER_LIMIT, INITIAL_PARM_UPPER_LIMIT);

        // Continuing the example with mean 0 and alpha 1: tan(1.047 / 2) ≈ 0.577, so mu ≈ 0 - 1 *
        // 0.5 * 0.577 ≈ -0.289.
        double initialParameterMu = statistics.getMean() - initialParameterAlpha * initialParameterDelta * (Math.tan(initialParameterBeta / 2.0));

        //add parameter values and limits
        this.fittingParameterSet.getFittingParameter(alphaStr).setValue(initialParameterAlpha);
        // Alpha and delta may range from zero to twice their estimate. Beta and mu may range over
        // plus or minus five times their magnitude, so a beta of 1.047 gets the range ±5.236. A
        // zero estimate gives a zero-width range.
        this.fittingParameterSet.getFittingParameter(alphaStr).setLowerLimit(0);
        this.fittingParameterSet.getFittingParameter(alphaStr).setUpperLimit(initialParameterAlpha * 2.0);

        this.fittingParameterSet.getFittingParameter(betaStr).setLowerLimit(-Math.abs(initialParameterBeta * 5.0));
        this.fittingParameterSet.getFittingParameter(betaStr).setUpperLimit(Math.abs(initialParameterBeta * 5.0));

        this.fittingParameterSet.getFittingParameter(deltaStr).setLowerLimit(0);
        this.fittingParameterSet.getFittingParameter(deltaStr).setUpperLimit(initialParameterDelta * 2.0);

        this.fittingParameterSet.getFittingParameter(muStr).setValue(initialParameterMu);
        this.fittingParameterSet.getFittingParameter(muStr).setLowerLimit(-Math.abs(initialParameterMu * 5.0));
        this.fittingParameterSet.getFittingParameter(muStr).setUpperLimit(Math.abs(initialParameterMu * 5.0));
    }

    /**
     * Scores a parameter array by the Meixner log-density averaged over the sample and negated, so
     * that minimizing it maximizes the likelihood.
     */
    private class MeixnerMinimization implements ObjectiveFunction {

        /**
         * Per value, the log-density is 2δ·log(2cos(β/2)) − log(2απ) − log Γ(2δ) + β·z + log|Γ(δ +
         * i·z)|², where z = (x − μ)/α. The terms that do not depend on x are added once, and the z
         * terms are averaged over the sample.
         */
        public double getResidual(double[] parArray) {

            double tempAlpha = parArray[0];
            double tempBeta = parArray[1];
            double tempDelta = parArray[2];
            double tempMu = parArray[3];

            double xMinusMOverA = 0;
            double xMinusMOverASum = 0;
            double logGammaModulusSquaredSum = 0;

            // Accumulates the sum of z and the sum of log|Γ(δ + i·z)|² over the sample values.
            for (int i = 0; i < statistics.getN(); i++) {
                xMinusMOverA =  (statistics.getElement(i) - tempMu) / tempAlpha;
                xMinusMOverASum += xMinusMOverA;
                
                Complex cgammaPart = GammaFunction.complexGamma(GammaFunction.toComplex(tempDelta).add(Complex.I.multiply(xMinusMOverA)));
                

                // log|Γ|² is computed as 2·log|Γ|.
                logGammaModulusSquaredSum += 2 * Math.log(cgammaPart.abs());
                
            }

            //negate this so we can maximize
            return -1.0 * (2.0 * tempDelta * Math.log(2.0 * Math.cos(tempBeta / 2.0)) - Math.log(2.0 * tempAlpha * Math.PI) -  
                    Math.log(GammaFunction.gamma(2.0 * tempDelta)) + tempBeta * xMinusMOverASum / statistics.getN() + logGammaModulusSquaredSum / statistics.getN());
        }
    }

    
    /**
     * Seeds the shared parameter set according to the build method, then runs the minimizer, which
     * writes its optimum back into the set.
     */
    private void buildMeixnerParameters(BuildMethod buildMethod) {

        MeixnerMinimization minimizer = new MeixnerMinimization();

        switch (buildMethod) {
            case BY_SAMPLE_ONLY:

                calculateInitialParameters();

                // The set returned by the minimizer is the same object it was given, now holding
                // the fitted values.
                this.fittingParameterSet = MultivariateMinimization.optimizeParameterSet(fittingParameterSet, minimizer);

                break;
            case BY_SAMPLE_WITH_INITIAL_FEEDS:

                // The feeds overwrite values only. Limits stay as the constructor set them, or as
                // an earlier sample-only fit on this instance left them.
                this.fittingParameterSet.getParameterMap().get(alphaStr).setValue(this.initialFeeds[0]);
                this.fittingParameterSet.getParameterMap().get(betaStr).setValue(this.initialFeeds[1]);
                this.fittingParameterSet.getParameterMap().get(deltaStr).setValue(this.initialFeeds[2]);
                this.fittingParameterSet.getParameterMap().get(muStr).setValue(this.initialFeeds[3]);

                this.fittingParameterSet = MultivariateMinimization.optimizeParameterSet(fittingParameterSet, minimizer);

                break;
            // BY_SPECIFIED_PARAMETERS and BY_STANDARD_PARAMETERS leave the set unchanged.
            default:
                break;
        }
    }

    /**
     * Builds directly from the given values, without fitting and without touching factory state.
     */
    public MeixnerDistribution buildMeixerDistributionWithParameters(double alpha, double beta, double delta, double mu){
        return new MeixnerDistribution(alpha, beta, delta, mu);
    }

    public MeixnerDistribution buildMeixerDistributionWithParametersAndLimits(double alpha, double beta, double delta, double mu, double lowerLimit, double upperLimit){
        return new MeixnerDistribution(alpha, beta, delta, mu, lowerLimit, upperLimit);
    }
    
    /**
     * Fits by maximum likelihood, starting from moment estimates of the sample. The
     * IllegalArgumentException from the arccosine check reaches the caller.
     */
    public MeixnerDistribution buildMeixerDistributionWithSample(double[] sample) {
        statistics = new SynchronizedDescriptiveStatistics();
        for(int i=0;i<sample.length;i++){
            statistics.addValue(sample[i]);
        }

        buildMeixnerParameters(BuildMethod.BY_SAMPLE_ONLY);

        // Reads the fitted values by name and passes them in constructor order.
        return new MeixnerDistribution(this.fittingParameterSet.getParameterMap().get(alphaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(betaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(deltaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(muStr).getValue());
    }


    /**
     * Fits from caller-chosen starting values and skips the moment estimates entirely.
     */
    public MeixnerDistribution buildMeixerDistributionWithSampleAndEstimatedInitialFeeds(double[] sample, double[] initialFeeds) {
        statistics = new SynchronizedDescriptiveStatistics();
        for(int i=0;i<sample.length;i++){
            statistics.addValue(sample[i]);
        }

        this.initialFeeds = initialFeeds;

        buildMeixnerParameters(BuildMethod.BY_SAMPLE_WITH_INITIAL_FEEDS);

        return new MeixnerDistribution(this.fittingParameterSet.getParameterMap().get(alphaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(betaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(deltaStr).getValue(),
                this.fittingParameterSet.getParameterMap().get(muStr).getValue());
    }

    
    /**
     * Builds with MeixnerDistribution's no-argument constructor and does no fitting.
     */
    public MeixnerDistribution buildMeixerDistributionWithStandardParameters(){

        return new MeixnerDistribution();
    }

}
