package com.bralador.frm.modeling.core.math.interpolation;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

/**
* Cubic Spline interpolation.
*/

public class CubicSplineInterpolation extends Interpolation {

  /**
  * Interpolate for one value.
  * @param x x values.
  * @param y y values.
  * @param xi xi value to interpolate for.
  * @return interpolated value.
  */
  public static double interpolateSingleValue(double[] x, double[] y, double xi) {
    // Commons Math needs at least 3 points, x strictly increasing and y the same length as x, and
    // throws otherwise.
    SplineInterpolator spline = new SplineInterpolator();
    PolynomialSplineFunction psf = spline.interpolate(x, y);
    // xi outside [x[0], x[x.length - 1]] throws; the spline does not extrapolate.
    return psf.value(xi);
  }
  
  /**
  * Interpolate for multiple values.
  * @param x x values.
  * @param y y values.
  * @param xi xi values to interpolate for.
  * @return interpolated values.
  */
  public static double[] interpolateMultipleValues(double[] x, double[] y, double[] xi) {
    
    SplineInterpolator spline = new SplineInterpolator();
    // The spline is built once and reused for every xi, so the fit is not recomputed inside the
    // loop.
    PolynomialSplineFunction psf = spline.interpolate(x, y);
    double[] yi = new double[xi.length];
    
    for(int i = 0; i < xi.length; i++){
      yi[i] = psf.value(xi[i]);
    }

    return yi;
  }

  @Override
  public double[] interpolate(double[] x, double[] y, double[] xi) {
    return interpolateMultipleValues(x, y, xi);
  }

  @Override
  public double interpolate(double[] x, double[] y, double xi) {
    return interpolateSingleValue(x, y, xi);
  }
}
