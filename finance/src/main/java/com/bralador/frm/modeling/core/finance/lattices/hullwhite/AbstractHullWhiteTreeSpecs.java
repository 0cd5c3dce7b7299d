/*
 * Holds the inputs a Hull-White trinomial tree is built from: volatility and yield curves, mean
 * reversion, a short-rate cap and floor, and the call schedule. Step-indexed getters turn a step
 * into a time or time increment through getStepTime and getStepDeltaTime, which this class does
 * not define, and read the curves at that time. The constructor and setParYieldCurve both derive
 * the spot curve from the par curve and cache its zero-coupon curve, so rate lookups always follow
 * the current par curve. numberOfSteps, referenceDate and bondSchedule are not assigned here and
 * stay at their defaults until other code sets them.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.Period;

import java.time.LocalDate;
import java.util.List;

public abstract class AbstractHullWhiteTreeSpecs implements IHullWhiteTreeSpecs {

	protected int numberOfSteps;
	protected LocalDate referenceDate;
	protected USACalendar calendar;
	protected IDayCountConvention dc;
	protected VolatilityCurve volatilityCurve;
	protected ParYieldCurve parYieldCurve;
	protected ZeroCouponYieldCurve zeroCouponYieldCurve;
	protected double meanReversion;
	protected double shortRateCap;
	protected double shortRateFloor;
	protected ISchedule bondSchedule;
	protected final static int APPROX_ANNUAL_STEPS = 4;
	protected List<Callability> callabilityList;

	public AbstractHullWhiteTreeSpecs(ParYieldCurve parYieldCurve, List<Callability> callabilityList, VolatilityCurve volatilityCurve,
	                                  double meanReversion, double shortRateCap, double shortRateFloor) {
		this.calendar = new USACalendar(USACalendar.Market.GOVERNMENTBOND);
		this.shortRateCap = shortRateCap;
		this.shortRateFloor = shortRateFloor;
		this.parYieldCurve = parYieldCurve;
		// deriveSpotCurve must run before getZeroCouponYieldCurve so the cached zero curve
		// reflects this par curve.
		this.parYieldCurve.deriveSpotCurve();
		this.zeroCouponYieldCurve = parYieldCurve.getZeroCouponYieldCurve();
		this.volatilityCurve = volatilityCurve;
		this.meanReversion = meanReversion;

		// bondSchedule is not yet assigned when this constructor runs, because subclass code runs
		// after it, so the list comes back unchanged here; the calendar adjustment only applies if
		// convertCallabilityList is called again after bondSchedule is set.
		this.callabilityList = convertCallabilityList(callabilityList);
	}

	/*
	 *  convert callability call period dates to the bond schedule calendar if it exist.
	 */
	protected List<Callability> convertCallabilityList(List<Callability> callabilityList) {
		// Without a bond schedule there is no calendar to adjust against, so the caller's list is
		// returned untouched.
		if (bondSchedule == null) {
			return callabilityList;
		}
		// Each Callability is changed in place and the same list is returned, so the caller's
		// objects carry the adjusted dates too; start, end and event dates are each rolled with
		// the schedule's calendar and roll convention.
		for (Callability cb : callabilityList) {
			cb.setCallPeriod(new Period(
					this.bondSchedule.getCalendar().getAdjustedDate(cb.getCallPeriod().getPeriodStart(), this.bondSchedule.getDateRollConvention()),
					this.bondSchedule.getCalendar().getAdjustedDate(cb.getCallPeriod().getPeriodEnd(), this.bondSchedule.getDateRollConvention()),
					this.bondSchedule.getCalendar().getAdjustedDate(cb.getCallPeriod().getEventDate(), this.bondSchedule.getDateRollConvention())
			));
		}
		return callabilityList;
	}


	@Override
	public double getCurveVolatility(int step) {
		// The curve is read at the time of the given step, so the result depends on how the
		// subclass maps steps to times.
		return volatilityCurve.getValue(getStepTime(step));
	}


	@Override
	public double getAdjustedVolatility(int step) {
		// Gives the spacing between adjacent rate levels, sigma times the square root of 3 times
		// dt; for example sigma 0.01 and dt 0.25 gives 0.01 × 0.5 × 1.732 ≈ 0.00866.
		return (volatilityCurve.getValue(getStepTime(step))) * Math.sqrt(getStepDeltaTime(step)) * Math.sqrt(3);
	}


	@Override
	public double getSpotRate(int step) {
		// Zero-coupon rate at the step's time, read from the curve cached in the constructor or in
		// setParYieldCurve.
		return zeroCouponYieldCurve.getValue(getStepTime(step));
	}

	@Override
	public int getNumberOfSteps() {
		return numberOfSteps;
	}


	@Override
	public ParYieldCurve getParYieldCurve() {
		return parYieldCurve;
	}



	@Override
	public VolatilityCurve getVolatilityCurve() {
		return volatilityCurve;
	}



	@Override
	public double getMeanReversion() {
		return meanReversion;
	}



	@Override
	public double getShortRateCap() {
		return shortRateCap;
	}



	@Override
	public double getShortRateFloor() {
		return shortRateFloor;
	}


	@Override
	public LocalDate getReferenceDate() {
		return referenceDate;
	}


	@Override
	public void setParYieldCurve(ParYieldCurve parYieldCurve) {
		this.parYieldCurve = parYieldCurve;
		// Re-derives the spot curve so getSpotRate does not keep reading the previous par curve's
		// zero curve.
		this.parYieldCurve.deriveSpotCurve();
		this.zeroCouponYieldCurve = parYieldCurve.getZeroCouponYieldCurve();
	}


	@Override
	public void setVolatilityCurve(VolatilityCurve volatilityCurve) {
		this.volatilityCurve = volatilityCurve;
	}


	@Override
	public void setMeanReversion(double meanReversion) {
		this.meanReversion = meanReversion;
	}



	@Override
	public void setShortRateCap(double shortRateCap) {
		this.shortRateCap = shortRateCap;
	}



	@Override
	public void setShortRateFloor(double shortRateFloor) {
		this.shortRateFloor = shortRateFloor;
	}

	@Override
	public List<Callability> getCallabilityList() {
		return callabilityList;
	}

	@Override
	public void setCallabilityList(List<Callability> callabilityList) {
		// Stored as given, without the calendar adjustment convertCallabilityList applies.
		this.callabilityList = callabilityList;
	}


}
