/*
 * Static helpers that compute the sample mean, standard deviation, skewness and kurtosis. Each
 * call uses a new commons-math statistic object.
 */
package com.bralador.frm.modeling.core.math.distribution;

import org.apache.commons.math3.stat.descriptive.moment.Kurtosis;
import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.descriptive.moment.Skewness;
import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

public class Moments {

    /**
     * Throws so that even reflective instantiation fails.
     */
    private Moments() {
        throw new IllegalStateException("Moments calculation class");
    }

    public static double getMean(double[] sample){
        return new Mean().evaluate(sample);
    }

    public static double getStandardDeviation(double[] sample){
        return new StandardDeviation().evaluate(sample);
    }

    /**
     * Commons-math returns NaN for fewer than three values.
     */
    public static double getSkewness(double[] sample){
        return new Skewness().evaluate(sample);
    }

    /**
     * Excess kurtosis, bias-corrected; commons-math returns NaN for fewer than four values.
     */
    public static double getKurtosis(double[] sample){
        return new Kurtosis().evaluate(sample);
    }

}
