package com.bralador.frm.modeling.core.math.special;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.special.Gamma;

public class GammaFunction {
  
  public GammaFunction() {
    
  }
  
  /**
  * Converts a real number to a complex number. 
  * 
  * @param x a real number
  * @return complex form of x.
  */
  public static Complex toComplex(double x) {
    return new Complex(x, 0);
  }

   /**
  * Gamma function of a real number, computed by Commons Math.
  * @param x real number to have the gamma function applied.
  * @return Gamma applied to the double x. Double format. 
  */
  
  public static double gamma(double x) {
    return Gamma.gamma(x);
  }

  /**
  * Method to calculate the gamma function (Lanczos approximation).
  * 
  * @param x complex number to have the gamma function applied.
  * @return Gamma applied to the complex number x, still in 
  *         complex form.
  *       
  */
  public static Complex complexGamma(Complex x) {
    
    double[] p = {0.99999999999980993, 676.5203681218851, -1259.1392167224028, 
                   771.32342877765313, -176.61502916214059, 12.507343278686905,
                   -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
    // g and the coefficients in p belong together; changing one without the other breaks the
    // approximation.
    int g = 7;
    
    // Reflection keeps the recursion to one level: for real part 0.2 the call uses 0.8, which
    // takes the other branch.
    if(x.getReal() < 0.5) {
      // reflection formula: Gamma(x) = pi / (sin(pi * x) * Gamma(1 - x))
      return x.multiply(Math.PI).sin()
              .multiply(complexGamma(x.multiply(-1).add(1))).reciprocal()
              .multiply(Math.PI);
    }
    else {
      // The series approximates Gamma(x) through x - 1, so the shift must come before t and the
      // sum use x.
      x = x.add(-1);
      Complex a = toComplex(p[0]);
      Complex t = x.add(g + 0.5);

      for (int i = 1; i < p.length; i++){
        a = a.add(toComplex(p[i]).divide((x.add(i))));
      }
      
      return t.pow(x.add(0.5)).multiply(t.multiply(-1).exp().multiply(a))
            .multiply(Math.sqrt(2 * Math.PI));
    }
  }
}
