/*
 * Computes static error measures that compare observed data with a prediction array element by
 * element. Most methods first check that the lengths match. Mean squared error divides
 * residualSumOfSquares by the count, and root mean squared error takes the square root of that.
 * Chi-squared weights each squared difference by its prediction.
 */
package com.bralador.frm.modeling.core.math.stat;

public class SummaryStatistics {

  private SummaryStatistics() {
    // Throwing also stops instantiation through reflection.
    throw new AssertionError("This class is static only and does not support"
                              + " instantiation");
  }
  
  /**
   * Throws IllegalArgumentException naming both lengths, so a caller can index both arrays with
   * one loop bound.
   */
  private static void validateArraySize(double[] data, double[] prediction) {
     if (data.length != prediction.length) {
       throw new IllegalArgumentException(
           String.format("The array sizes don't match: %d != %d.",
                         data.length,
                         prediction.length));
     }
  }
  
  /**
   * Squaring keeps positive and negative differences from cancelling; empty arrays give 0.
   */
  public static double residualSumOfSquares(double[] data, double[]prediction) {
    validateArraySize(data, prediction);
    
    int n = data.length;
    double residual = 0;
    
    for(int i = 0; i < n; i++) {
      // Example: data {1, 2}, prediction {0, 4} gives 1 + 4 = 5.
      residual += Math.pow((data[i] - prediction[i]), 2);
    }
    
    return residual;
  }
  
  public static double meanSquaredError(double[] data, double[] prediction) {
    validateArraySize(data, prediction);
    
    int n = data.length;
    
    // Empty arrays give 0 / 0, which is NaN.
    return residualSumOfSquares(data, prediction) / n;
  }
  
  public static double rootMeanSquaredError(double[] data, double[] prediction) {
    // The size check happens inside residualSumOfSquares.
    int n = data.length;
    
    // Example: a residual sum of 8 over 2 points gives sqrt(4) = 2; empty arrays give NaN.
    return Math.sqrt(residualSumOfSquares(data, prediction) / n);
  }
  
  public static double meanAbsoluteDeviation(double[] data, double[] prediction) {
    validateArraySize(data, prediction);
    
    int n = data.length;
    double error = 0;
    
    for(int i = 0; i < n; i++) {
      error += Math.abs(data[i] - prediction[i]);
    }
    
    // Example: data {1, 4} and prediction {2, 2} give (1 + 2) / 2 = 1.5.
    return error / n;
  }
  
  public static double chiSquared(double[] data, double[] prediction) {
    int n = data.length;
    double error = 0;
    for(int i = 0; i < n; i++) {
      // Pairs with a zero prediction are skipped. No length check: a shorter prediction throws
      // ArrayIndexOutOfBoundsException. Example: data 3, prediction 2 adds 1 / 2 = 0.5.
      if(prediction[i] != 0) {
        double t = data[i] - prediction[i];
        error += (t * t) / prediction[i];
      }
    }
    
    return error;
  }
}
