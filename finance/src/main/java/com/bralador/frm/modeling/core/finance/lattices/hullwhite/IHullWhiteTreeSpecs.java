/*
 * Describes the inputs a Hull-White tree is built from: per-step times, delta times and dates, the
 * step count, the par yield and volatility curves, mean reversion, a short-rate cap and floor,
 * call features, and per-step volatility and spot rate. The two tree kinds differ in step layout,
 * and only the unequal kind serves the date and time maps.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.Callability;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface IHullWhiteTreeSpecs extends Serializable {

	enum HullWhiteTreeType {CONSTANT, UNEQUAL}
	
	double getStepDeltaTime(int step);

	double getStepTime(int step);

	LocalDate getStepDate(int step);

	int getNumberOfSteps();

	HullWhiteTreeType getHullWhiteTreeType();

	ParYieldCurve getParYieldCurve();

	VolatilityCurve getVolatilityCurve();

	double getMeanReversion();
	
	double getShortRateCap();
	
	double getShortRateFloor();

	double getCurveVolatility(int step);

	/**
	 * The factory uses this value as the spacing between neighbouring levels' rates.
	 */
	double getAdjustedVolatility(int step);

	double getSpotRate(int step);

	LocalDate getReferenceDate();

	void setParYieldCurve(ParYieldCurve parYieldCurve); 
	
	void setVolatilityCurve(VolatilityCurve volatilityCurve); 
	
	void setMeanReversion(double meanReversion); 
	
	void setShortRateCap(double shortRateCap); 
	
	void setShortRateFloor(double shortRateFloor);
	
	List<Callability> getCallabilityList ();
	
	void setCallabilityList (List<Callability> callabilityList);
	
	Map<Integer, LocalDate> getTreeDateMap();

	Map<Integer, Double> getTreeTimeMap();

}
