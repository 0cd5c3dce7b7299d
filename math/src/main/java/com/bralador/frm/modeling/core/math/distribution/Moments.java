package com.bralador.frm.modeling.core.math.distribution;

import org.apache.commons.math3.stat.descriptive.moment.Kurtosis;
import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.descriptive.moment.Skewness;
import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

/**
 * Each call builds a fresh Commons Math estimator, so no state carries between calls.
 */
public class Moments {

    /**
     * Throwing stops the class from being instantiated, even through reflection.
     */
    private Moments() {
        throw new IllegalStateException("Moments calculation class");
    }

    public static double getMean(double[] sample){
        Mean meanClass = new Mean();
        return meanClass.evaluate(sample);
    }

    public static double getStandardDeviation(double[] sample){
        org.apache.commons.math3.stat.descriptive.moment.StandardDeviation stdClass = new StandardDeviation();
        return stdClass.evaluate(sample);
    }

    public static double getSkewness(double[] sample){
        Skewness skewClass = new Skewness();
        return skewClass.evaluate(sample);
    }

    public static double getKurtosis(double[] sample){
        Kurtosis kurtClass = new Kurtosis();
        return kurtClass.evaluate(sample);
    }

}
