/*
 * Runs a MIGRAD fit on a given objective and set of starting parameters, retrying until Minuit
 * reports a valid minimum, and returns null instead of an invalid minimum.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.minimization;

import org.freehep.math.minuit.FCNBase;
import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnUserParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MigradMinimization {

    private static final Logger logger = LoggerFactory.getLogger(MigradMinimization.class);

    public static FunctionMinimum minimize(final FCNBase functor, final MnUserParameters functionParameters, final int minimizationStrategy) {
        int fitAttempts = 0;
        FunctionMinimum likelihood;
        final MnMigrad fitter = new MnMigrad(functor, functionParameters, minimizationStrategy);
        // The same fitter is reused on every pass, each allowed up to 1000 function calls, and at
        // most 10 passes run.
        do {
            likelihood = fitter.minimize(1000);
            ++fitAttempts;
        } while (fitAttempts < 10 && !likelihood.isValid());
        final double numberOfCalls = fitter.numOfCalls();
        if (likelihood.isValid()) {
            logger.trace("Valid fit at numCalls: {} and fit attempts: {}", numberOfCalls, fitAttempts);
            return likelihood;
        }
        logger.debug("Invalid fit at numCalls: {} and fit attempts: {}", numberOfCalls, fitAttempts);
        // Callers must treat null as a failed fit; SVIMinimization.minimize passes it straight
        // through.
        return null;
    }
}
