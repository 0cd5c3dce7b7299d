package com.bralador.frm.modeling.core.math.interpolation;

import java.io.Serializable;

/**
 * Base class for interpolation methods.
 */
public abstract class Interpolation implements Serializable {

   /*
    * Interpolate for a single x value.
    * 
     * @param x existing x values. 
     * @param y existing y values. 
     * @param xi x value to interpolate a value for.
     * @return double y value from interpolation.
   */
  public abstract double interpolate(double[] x, double[] y, double xi);
  
  /**
   *  Interpolate for multiple values.
   * @param x x values.
   * @param y y values.
   * @param xi xi values to interpolate for.
   * @return interpolated values.
   */
  public abstract double[] interpolate(double[] x, double[] y, double[] xi);
}
