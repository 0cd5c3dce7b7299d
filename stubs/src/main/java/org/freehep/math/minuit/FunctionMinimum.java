// Stand-in for FreeHEP JMinuit, which no reachable registry serves: only the members this library calls.
package org.freehep.math.minuit;

/** The outcome of a minimization: the best parameters found, valid unless the calls ran out. */
public class FunctionMinimum {

    private final MnUserParameterState userState;

    private final boolean valid;

    FunctionMinimum(MnUserParameterState userState, boolean valid) {
        this.userState = userState;
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public MnUserParameterState userState() {
        return userState;
    }
}
