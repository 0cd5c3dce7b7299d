/*
 * Scalar function of a parameter array that the minimizer drives downward.
 */
package com.bralador.frm.modeling.core.math.fitting;

public interface ObjectiveFunction {

  public double getResidual(double[] functionArguments);
    
}
