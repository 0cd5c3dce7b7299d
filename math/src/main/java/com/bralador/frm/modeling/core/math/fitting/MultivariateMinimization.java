/*
 * Minimizes an ObjectiveFunction with the FreeHEP Minuit MIGRAD algorithm. The fit starts from the
 * set's values, tolerances and limits, and the optimum is written back into the same set.
 */
package com.bralador.frm.modeling.core.math.fitting;

import java.util.Map;

import org.freehep.math.minuit.FCNBase;
import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnUserParameters;

public class MultivariateMinimization {

    public MultivariateMinimization() {
    }

    public static FittingParameterSet optimizeParameterSet(FittingParameterSet parameterSet, ObjectiveFunction objectiveFunction) {

        Map<String, FittingParameter> parameterMap = parameterSet.getParameterMap();

        MnUserParameters par = new MnUserParameters();
        
        // Parameters are added in the map's iteration order, so the i-th entry arrives as
        // parArray[i] in getResidual.
        for (String key : parameterMap.keySet()) {
            par.add(key, parameterMap.get(key).getValue(), parameterMap.get(key).getTolerance(),
                    parameterMap.get(key).getLowerLimit(), parameterMap.get(key).getUpperLimit());
        }

        // Local adapter that lets Minuit call the objective, which it captures from the enclosing
        // method.
        class MinimizationFunctor implements FCNBase {

            public double valueOf(double[] parArray) {
                return objectiveFunction.getResidual(parArray);

            }
        }
        
        //start the calculations with the functor instance
        MinimizationFunctor functor = new MinimizationFunctor();

        MnMigrad fitter = new MnMigrad(functor, par);
        // Blocks until MIGRAD stops and returns its final state.
        FunctionMinimum likelihood = fitter.minimize();

        for (String key : parameterMap.keySet()) {
            // Copies each fitted value back by name, mutating the caller's FittingParameter
            // objects in place.
            parameterMap.get(key).setValue(likelihood.userState().value(key));
        }

        return parameterSet;
    }

}
