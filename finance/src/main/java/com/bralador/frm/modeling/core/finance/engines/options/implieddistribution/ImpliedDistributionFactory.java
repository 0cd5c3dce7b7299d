/*
 * Fits a Meixner distribution to a sampled risk-neutral density by weighted least squares, and
 * builds Meixner distributions whose support limits depend on alpha. fitMexinerDistribution stores
 * the log-return grid and density values in fields, then passes an inner objective to
 * MultivariateMinimization. Each evaluation of that objective rebuilds the weights from those
 * fields and records its residual. After fitting, the getters return the residual, a baseline
 * residual and the evaluation count.
 */
package com.bralador.frm.modeling.core.finance.engines.options.implieddistribution;

import com.bralador.frm.modeling.core.math.distribution.MeixnerDistribution;
import com.bralador.frm.modeling.core.math.distribution.MeixnerDistributionFactory;
import com.bralador.frm.modeling.core.math.fitting.FittingParameterSet;
import com.bralador.frm.modeling.core.math.fitting.MultivariateMinimization;
import com.bralador.frm.modeling.core.math.fitting.ObjectiveFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Fit and return an implied distribution
 * 
 *
 */
public class ImpliedDistributionFactory {
	
	private final static MeixnerDistributionFactory factory = new MeixnerDistributionFactory();
	
	private double[] rndArray;
	private double[] logReturnArray;
	private double[] weightArray;
	private double mode;

	private double residual;
	private double residualBase;
	private int numberOfAttempts;

	/**
	 * alpha selects the support: up to 0.25 gives [-0.9999, 1.9999], (0.25, 0.35] gives [-1.9999,
	 * 4.9999], and above 0.35 gives [-4.9999, 9.9999]. For example, alpha 0.3 picks the middle
	 * range.
	 */
	public MeixnerDistribution createMexinerDistribution(FittingParameterSet paramSet){
		
		double lowerLimit = -0.9999;
		double upperLimit =  1.9999;
		
		if(paramSet.getValue("alpha") > 0.25 && paramSet.getValue("alpha") <= 0.35){
			lowerLimit = -1.9999;
			upperLimit =  4.9999;
		}
		
		if(paramSet.getValue("alpha") > 0.35){
			lowerLimit = -4.9999;
			upperLimit =  9.9999;
		}
		
		return factory.buildMeixerDistributionWithParametersAndLimits(paramSet.getValue("alpha"), 
				paramSet.getValue("beta"), paramSet.getValue("delta"), paramSet.getValue("mu"),
				lowerLimit, upperLimit);
		
	}
	
	public void fitMexinerDistribution(FittingParameterSet paramSet, double[] logReturnArray, double[] rndArray){
		
		this.logReturnArray = logReturnArray;
		this.rndArray = rndArray;
		
		MeixnerMinimization meixner = new MeixnerMinimization();
		
		paramSet = MultivariateMinimization.optimizeParameterSet(paramSet, meixner);
		
		double[] meixnerArray = new double[4];
		meixnerArray[0] = paramSet.getValue("alpha");
		meixnerArray[1] = paramSet.getValue("beta");
		meixnerArray[2] = paramSet.getValue("delta");
		meixnerArray[3] = paramSet.getValue("mu");
		
		// This re-scores the optimum, which counts as one more attempt and also sets weightArray,
		// which the baseline loop below reads.
		residual = meixner.getResidual(meixnerArray);
		
		// The baseline is the score a density of zero everywhere would get, the scale for judging
		// residual.
		double tempResidualBase = 0;
		
		for(int i = 0; i < rndArray.length; i++){
			
			tempResidualBase += Math.pow(rndArray[i], 2)*weightArray[i];
		}
		
		this.residualBase = tempResidualBase;
		
		this.numberOfAttempts = meixner.getNumberOfAttempts();
		
	}
	
	public double getResidual(){
		return this.residual;
	}
	
	public int getNumberOfAttempts(){
		return this.numberOfAttempts;
	}
	
	public double getResidualBase(){
		return this.residualBase;
	}
	
	/**
	 * Each point is weighted by the peak density divided by its own density, so low-density tails
	 * count more: densities [0.5, 2.0] give mode 2.0 and weights [4, 1].
	 */
	private void setWeightArray(){
		
		mode = Collections.max(Arrays.asList(ArrayUtils.toObject(rndArray)));
		
		weightArray = new double[rndArray.length];
		
		for(int i = 0; i < rndArray.length; i++){
			weightArray[i] = mode/rndArray[i];
		}
		
	}
	
	/**
	 * Each getResidual call builds a candidate, scores it against the stored grid and keeps both,
	 * so the lists and the counter grow with every optimizer evaluation.
	 */
	private class MeixnerMinimization implements ObjectiveFunction{

		List<Double> residualList = new ArrayList<Double>();
		List<MeixnerDistribution> parameterList = new ArrayList<MeixnerDistribution>();
		int numberOfAttempts = 0;
		
		public double getResidual(double[] x) {
			double residual = 0;

			MeixnerDistribution meixner = factory.buildMeixerDistributionWithParameters(x[0], x[1], x[2], x[3]);
			
			setWeightArray();
			
			for(int i = 0; i < logReturnArray.length; i++){
				
				double currentLogReturn = logReturnArray[i];				
				
				residual += Math.pow((meixner.computePDF(currentLogReturn) - rndArray[i]),2)*weightArray[i];
			}
			
			residualList.add(residual);
			parameterList.add(meixner);
			
			++numberOfAttempts;
			
			return residual;
		}
		
		public List<Double> getResidualList() {
			return residualList;
		}

		public List<MeixnerDistribution> getParameterList() {
			return parameterList;
		}
		
		public int getNumberOfAttempts(){
			return numberOfAttempts;
		}
		
	}

	
}
