package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.ActualActualAfb;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Tree specs with equal time steps: every step has the same dt, and step times are dt multiples
 * from the reference date.
 */
public class HullWhiteConstantTreeSpecs extends AbstractHullWhiteTreeSpecs implements IHullWhiteTreeSpecs {

	private double dt;
	
	//allows users to set their own dt and number of steps
	public HullWhiteConstantTreeSpecs(double dt, int numberOfSteps, LocalDate referenceDate, ParYieldCurve yieldCurve, 
			List<Callability> callabilityList, VolatilityCurve volatilityCurve, 
			double meanReversion, double shortRateCap, double shortRateFloor) {

	    // dt and numberOfSteps are stored as given and are not checked against each other or
	    // against any maturity.
	    super(yieldCurve, callabilityList, volatilityCurve, meanReversion, shortRateCap, shortRateFloor);
		this.dt = dt;				//user-supplied dt
		this.referenceDate = referenceDate;		//user providing reference date instead of yieldCurve providing it
		this.numberOfSteps = numberOfSteps;		//user-supplied number of steps
	}

	//generates the tree based on value date, maturity date and small delta time..
	public HullWhiteConstantTreeSpecs(LocalDate referenceDate, LocalDate maturityDate, ParYieldCurve yieldCurve, 
			List<Callability> callabilityList, VolatilityCurve volatilityCurve, 
			double meanReversion, double shortRateCap, double shortRateFloor) {
		
		super (yieldCurve, callabilityList, volatilityCurve, meanReversion, shortRateCap, shortRateFloor);
		dc = new ActualActualAfb ();
		// Total time is in years under Actual/Actual AFB, whatever convention the curve uses.
		double totalTime = dc.getDaycountFraction(referenceDate, maturityDate);
		//a discretionary way without being based on a bond schedule
		//number of steps = 4 x total time
		numberOfSteps = (int) Math.ceil(totalTime * APPROX_ANNUAL_STEPS);
		// With ceil(4 x years), dt is never above 0.25. For example, 2.3 years gives ceil(9.2) =
		// 10 steps of 0.23. If the reference date equals maturity, there are zero steps and dt is
		// 0.0/0, which is NaN.
		dt = totalTime / numberOfSteps;
		//user provides referenceDate instead of yieldCurve providing it
		this.referenceDate = referenceDate;
	}
	
	//generates the tree based on input bond schedule which requires cash flow dates and day count convention
	public HullWhiteConstantTreeSpecs(ISchedule bondSchedule, ParYieldCurve yieldCurve, 
			List<Callability> callabilityList, VolatilityCurve volatilityCurve, 
			double meanReversion, double shortRateCap, double shortRateFloor) {
		
		super (yieldCurve, callabilityList, volatilityCurve, meanReversion, shortRateCap, shortRateFloor);
		this.bondSchedule = bondSchedule;
		this.callabilityList = convertCallabilityList(callabilityList);
		// This must run after bondSchedule is assigned, because generateTreeSpecs reads it.
		generateTreeSpecs ();
	}
	
	private void generateTreeSpecs () {
		//some type of bond schedule is supplied
		dc = bondSchedule.getDayCountConvention ();
		// Same sizing rule as the date-based constructor, but with the schedule's own day count
		// convention.
		double totalTime = dc.getDaycountFraction(bondSchedule.getReferenceDate(), bondSchedule.getEndDate());
		//number of steps = 4 x total time
		numberOfSteps = (int) Math.ceil(totalTime * APPROX_ANNUAL_STEPS);
		dt = totalTime / numberOfSteps;
		referenceDate = bondSchedule.getReferenceDate(); 	//no more parYield curve to provide this info
	}

	@Override
	public double getStepDeltaTime(int step) {
		return dt;
	}

	@Override
	public double getStepTime(int step) {
		// Step times are linear in the step index, with no day count applied.
		return dt * step;
	}

	@Override
	public HullWhiteTreeType getHullWhiteTreeType() {
		return HullWhiteTreeType.CONSTANT;
	}

	@Override
	public LocalDate getStepDate(int step) {
		// The date is approximated as step x dt x 365 days, rounded, then moved to a business day
		// with modified following. For example, dt 0.25 at step 3 gives 273.75, so 274 days.
		return calendar.getAdjustedDate(referenceDate.plusDays((int) Math.round(step * dt * 365.0)), ICalendar.DateRollConvention.MODIFIED_FOLLOWING);
	}
	
	@Override
	public Map<Integer, LocalDate> getTreeDateMap() {
		// A constant tree keeps no per-step maps; use getStepDate and getStepTime instead.
		throw new UnsupportedOperationException ("This getter only works for unequal tree");
	}

	@Override
	public Map<Integer, Double> getTreeTimeMap() {
		throw new UnsupportedOperationException ("This getter only works for unequal tree");
	}

	@Override
	public String toString () {
		
		// Only the volatility at step 0 is shown.
		return "Constant tree Specs with " + "delta time = " + dt + " volatility of " + getCurveVolatility(0) 
				+ " and reference date of " + referenceDate;
	}

}
