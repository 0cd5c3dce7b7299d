// Stand-in for FreeHEP JMinuit, which no reachable registry serves: only the members this library calls.
package org.freehep.math.minuit;

import java.util.Map;

/** The parameter values a minimization ended at, by name. */
public class MnUserParameterState {

    private final Map<String, Double> values;

    MnUserParameterState(Map<String, Double> values) {
        this.values = values;
    }

    public double value(String name) {
        return values.get(name);
    }
}
