// Stand-in for FreeHEP JMinuit, which no reachable registry serves: only the members this library calls.
package org.freehep.math.minuit;

import java.util.LinkedHashMap;
import java.util.Map;

/** The named parameters of a minimization, in the order they were added, with optional limits. */
public class MnUserParameters {

    /** Name to {value, error, lower limit, upper limit}; an unlimited side is infinite. */
    final Map<String, double[]> parameters = new LinkedHashMap<>();

    public void add(String name, double value, double error) {
        add(name, value, error, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public void add(String name, double value, double error, double lower, double upper) {
        parameters.put(name, new double[] {value, error, lower, upper});
    }

    public void setLimits(String name, double lower, double upper) {
        final double[] parameter = parameters.get(name);
        parameter[2] = lower;
        parameter[3] = upper;
    }
}
