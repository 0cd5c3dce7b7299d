// Stand-in for FreeHEP JMinuit, which no reachable registry serves: only the members this library calls.
package org.freehep.math.minuit;

/** The function to minimize, given the parameter values in the order they were added. */
public interface FCNBase {

    double valueOf(double[] par);
}
