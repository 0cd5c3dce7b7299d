/*
 * Holds a StochasticProcess given at construction, which getProcess returns unchanged, next to a
 * map from double arrays to values that starts empty.
 */
package com.bralador.frm.modeling.core.finance.tentative.process;

import com.bralador.frm.modeling.core.math.process.StochasticProcess;

import java.util.HashMap;
import java.util.Map;

/**
 * Short Rate Dynamics class
 *
 */
public class ShortRateDynamics {

    /**
     * Arrays keep identity equals and hashCode, so a lookup finds an entry only with the same
     * array instance.
     */
    protected Map<double[], Double > quantileValueMap;
    private StochasticProcess process;

    public ShortRateDynamics(StochasticProcess process) {
        quantileValueMap = new HashMap<>();
        this.process = process;
    }

    public double getVariable(double t, double r) {
        return 0.0;
    }

    public double getShortRate(double t, double variable) {
        return 0.0;
    }

    public StochasticProcess getProcess() {
        return process;
    }

}
