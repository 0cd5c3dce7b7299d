/*
 * Fits delta, gamma and sigma by log-moment matching, and builds distributions from given or
 * fitted values. The fitted values are also kept in instance fields, so each fit on the same
 * factory overwrites the previous ones.
 */
package com.bralador.frm.modeling.core.math.distribution;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.descriptive.SynchronizedDescriptiveStatistics;

/**
 * 
 * A factory for the create the Lognormal Normal Distributions
 * 
 */
public class LognormalNormalDistributionFactory {
	
	private double delta;
	private double gamma;
	private double sigma;
	private static final double EULER_MASCHERONI_CONSTANT = 0.5772156649015323;	
	private DescriptiveStatistics statistics;	
	
	public double[] calculateLognormalNormalDistributionParameters(double[] sample){
		
		statistics = new SynchronizedDescriptiveStatistics();
		for(int i = 0; i < sample.length; i++){
			statistics.addValue(sample[i]);
		}
		delta = statistics.getMean();
		
		double lnc0Part1 = 0.0;
		double lnc0Part2 = 0.0;
		
		for (int i = 0; i < statistics.getN(); i++){
			double absoluteDeviation = Math.abs(statistics.getElement(i) - delta);
			lnc0Part1 += absoluteDeviation;
			if(absoluteDeviation > 0){
				lnc0Part2 +=  Math.log(absoluteDeviation);
			}			
		}
		
		// Deviations of exactly zero are skipped in the log sum but still count in N. Adding half
		// the Euler–Mascheroni constant matches X - delta = √2·s·Z, whose mean of ln|X - delta| is
		// ln gamma minus that half.
		double lnc0 = lnc0Part2 / statistics.getN() + EULER_MASCHERONI_CONSTANT / 2.0;
		
		gamma = Math.exp(lnc0);
		
		// Example: sample {1, 3} gives delta 2, deviations 1 and 1, lnc0 ≈ 0.289 and sqrtPart ≈
		// 2(0 - 0.121 - 0.289) ≈ -0.82, so it throws. An empty sample gives NaN everywhere and
		// passes the check, since NaN < 0 is false.
		double sqrtPart = 2.0 * (Math.log(lnc0Part1 / statistics.getN()) - Math.log(2 / Math.sqrt(Math.PI)) - lnc0);
		if(sqrtPart < 0){
			throw new IllegalArgumentException("squared root arguments must be greater than 0 " + sqrtPart);
		}
		sigma = Math.sqrt(sqrtPart);
		
		return new double[]{delta, gamma, sigma};
	}		
	
	public LognormalNormalDistribution buildLognormalNormalDistributionWithParameters(double delta, double gamma, double sigma) {
		return new LognormalNormalDistribution(delta, gamma, sigma);
	}
	
	public LognormalNormalDistribution buildLognormalNormalDistributionWithSample(double[] sample) {
		double[] parameterArray = calculateLognormalNormalDistributionParameters(sample);		
		return new LognormalNormalDistribution(parameterArray[0],parameterArray[1],parameterArray[2]);
	}

}
