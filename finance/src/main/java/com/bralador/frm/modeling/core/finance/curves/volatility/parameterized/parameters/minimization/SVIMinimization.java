/*
 * Fits the five SVI smile parameters to observed implied volatilities by acting as a Minuit
 * objective function. The constructor stores the log-moneyness and volatility samples and
 * registers alpha, beta, rho, mu and sigma with seeds and with bounds taken partly from those
 * samples. Subclasses choose the error measure in optimizationFunctor. minimize hands this object
 * and those parameters to MigradMinimization, whose search calls valueOf with trial vectors, and a
 * valid minimum is read back into SVI parameters. The registration order fixes the index order
 * that createSVIParametersFromArray relies on.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.VolatilitySmileFactory;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ParameterStatsUtil;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.SVIParameters;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import org.freehep.math.minuit.FCNBase;
import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnUserParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SVIMinimization implements FCNBase {

    /**
     * Used as the initial step size of every parameter.
     */
    public final static double EPSILON = 1.0e-8;

    /**
     * Lower bound of sigma, which keeps it strictly above zero.
     */
    public final static double ERROR = 1.0e-8;

    /**
     * Both arrays are kept by reference, not copied, so later changes by the caller show up in
     * every evaluation.
     */
    double[] logSimpleMoneynessArray;

    double[] impliedVolatilityArray;

    private static final Logger logger = LoggerFactory.getLogger(SVIMinimization.class);

    /**
     * Starting values for the search, one per SVI parameter.
     */
    private double seedA = 0.01;

    private double seedB = 0.5;

    private double seedRho = 0.0;

    private double seedM = 0.001;

    private double seedSigma = 0.005;

    /**
     * Filled once in the constructor; getMnUserParameters returns this same instance.
     */
    private MnUserParameters mnUserParameters = new MnUserParameters();

    SVIMinimization(double[] logSimpleMoneynessArray, double[] impliedVolatilityArray)
    {

        this.logSimpleMoneynessArray = logSimpleMoneynessArray;

        // Collections.min and max throw NoSuchElementException on an empty list, so both arrays
        // need at least one sample.
        List<Double> logMoneynessList = DoubleStream.of(logSimpleMoneynessArray).boxed().collect(Collectors.toList());
        Double minLogSimpleMoneyness = Collections.min(logMoneynessList);
        Double maxLogSimpleMoneyness = Collections.max(logMoneynessList);

        this.impliedVolatilityArray = impliedVolatilityArray;
        List<Double> impliedVolatilityList = DoubleStream.of(impliedVolatilityArray).boxed().collect(Collectors.toList());
        Double maxImpliedVolatility = Collections.max(impliedVolatilityList);

        // alpha may range from minus to plus the largest observed volatility, e.g. a maximum of
        // 0.35 gives [-0.35, 0.35].
        this.mnUserParameters.add("alpha", this.seedA, EPSILON, -1.0 * maxImpliedVolatility, maxImpliedVolatility);

        this.mnUserParameters.add("beta", this.seedB, EPSILON);
        this.mnUserParameters.setLimits("beta", 0.0, 10.0);

        // rho is held just inside (-1, 1).
        this.mnUserParameters.add("rho", this.seedRho, EPSILON, -0.99999999, 0.99999999);

        // mu is confined to the observed log-moneyness range, e.g. samples from -0.2 to 0.3 give
        // [-0.2, 0.3].
        this.mnUserParameters.add("mu", this.seedM, EPSILON, minLogSimpleMoneyness, maxLogSimpleMoneyness);

        this.mnUserParameters.add("sigma", this.seedSigma, EPSILON, ERROR, 5.0);
    }

    /**
     * Maps a trial vector to the scalar the fit minimizes.
     */
    abstract double optimizationFunctor(double[] sviParameterArray);

    @Override
    public double valueOf(double[] sviParameterArray) {
        return optimizationFunctor(sviParameterArray);
    }

    /**
     * minimizationStrategy goes straight to MnMigrad. Returns null when no valid minimum is found,
     * and also when an IllegalArgumentException is raised during the fit, such as a wrong-length
     * vector rejected by createSVIParametersFromArray; that exception is logged.
     */
    public ISVIParameters minimize(int minimizationStrategy)
    {
        try {
            final FunctionMinimum functionMinimum = MigradMinimization.minimize(this, getMnUserParameters(), minimizationStrategy);

            if(functionMinimum == null)
            {
                return null;
            }
            else{
                return returnSVIFromFunctionMinimum(functionMinimum);
            }
        } catch (IllegalArgumentException e)
        {
            logger.error("Illegal argument used for creating SVI parameters {}", e.getMessage());
            return null;
        }
    }

    private static ISVIParameters returnSVIFromFunctionMinimum(FunctionMinimum functionMinimum) {

        // Values are looked up by the names registered in the constructor, so renaming a parameter
        // there must be matched here.
        final double a = functionMinimum.userState().value("alpha");
        final double b = functionMinimum.userState().value("beta");
        final double rho = functionMinimum.userState().value("rho");
        final double m = functionMinimum.userState().value("mu");
        final double sigma = functionMinimum.userState().value("sigma");

        return new SVIParameters.SVIParametersBuilder()
                .setAlpha(a).setBeta(b).setRho(rho).setMu(m).setSigma(sigma).buildSVIParameters();
    }

    /**
     * Array positions follow registration order: 0 alpha, 1 beta, 2 rho, 3 mu, 4 sigma.
     */
    protected ISVIParameters createSVIParametersFromArray(final double[] sviParameterArray)
    {
        if (sviParameterArray.length != 5) {throw new IllegalArgumentException("Must pass an array of 5 SVI Parameters"); }

        final double a = sviParameterArray[0];
        final double b = sviParameterArray[1];
        final double rho= sviParameterArray[2];
        final double m = sviParameterArray[3];
        final double sigma = sviParameterArray[4];

        final ISVIParameters parameters = new SVIParameters.SVIParametersBuilder()
                .setAlpha(a).setBeta(b).setRho(rho).setMu(m).setSigma(sigma).buildSVIParameters();

        IVolatilitySmile<ISVIParameters> volatilitySmile = VolatilitySmileFactory.createVolatilitySmile(parameters);

        // The result of calculateStats is not kept here; the subclasses read their objective from
        // the returned parameters afterward.
        ParameterStatsUtil.calculateStats(volatilitySmile, this.logSimpleMoneynessArray, this.impliedVolatilityArray);
        return parameters;
    }

    public MnUserParameters getMnUserParameters()
    {
         return mnUserParameters;
    }
}
