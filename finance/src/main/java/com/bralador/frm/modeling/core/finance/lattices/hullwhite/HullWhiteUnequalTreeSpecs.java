/*
 * Lays out an unequal-step tree on a bond's schedule: node 0 is the schedule's reference date, and
 * each later node is a period event date or a call date, in sorted order, with times summed by the
 * schedule's day count. Step queries read the two maps built once in the constructor, and a step's
 * delta time is the gap to the next node's time.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.Schedule;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HullWhiteUnequalTreeSpecs extends AbstractHullWhiteTreeSpecs {

	private Map<Integer, LocalDate> treeDateMap;
	private Map<Integer, Double> treeTimeMap;

	public HullWhiteUnequalTreeSpecs(ISchedule bondSchedule, List<Callability> callabilityList, ParYieldCurve yieldCurve, 
			VolatilityCurve volatilityCurve, double meanReversion, 
			double shortRateCap, double shortRateFloor) {
		
		super (yieldCurve, callabilityList, volatilityCurve, meanReversion, shortRateCap, shortRateFloor);
		//bondSchedule must be provided
		this.bondSchedule = bondSchedule;
		// The converted call list must be in place before generateTreeSpecs, which reads it for
		// extra node dates.
		this.callabilityList = convertCallabilityList(callabilityList);
		generateTreeSpecs();
	}


	protected void generateTreeSpecs () {

		treeDateMap = new HashMap<> ();
		treeTimeMap = new HashMap<> ();
		int iThNode = 0;
		double iThNodeTime = 0.0;
		
		ISchedule tempSchedule;
		//schedules with fewer than four periods per year are replaced by a quarterly schedule
		//over the same dates
		if (bondSchedule.getPaymentFrequency().getPeriodsPerYear() < APPROX_ANNUAL_STEPS) {
			tempSchedule = new Schedule (bondSchedule.getReferenceDate(), bondSchedule.getDayCountConvention(), 
					bondSchedule.getCalendar(), bondSchedule.getDateRollConvention(), PeriodGenerator.Frequency.QUARTERLY, bondSchedule.getEndDate());
		} else {
			tempSchedule = bondSchedule;
		}
			
		treeDateMap.put(iThNode, tempSchedule.getReferenceDate());
		treeTimeMap.put(iThNode, 0.0);
		//one node per period of the schedule, plus any call date not already among them
		
		List<LocalDate> tmpTreeDateList = new ArrayList<> ();

		for (Period p : tempSchedule.getPeriodsList()) {
			
			tmpTreeDateList.add(p.getEventDate ());
		}

		for (Callability c : callabilityList) {
			// A call date already present, from a period or an earlier call, is not added again,
			// so it gets no second node.
			if (! tmpTreeDateList.contains(c.getCallPeriod().getEventDate())) {
				
				tmpTreeDateList.add(c.getCallPeriod().getEventDate ());
			}
		}

		// Sorting places call dates among the period dates; the loop below relies on chronological
		// order to sum forward gaps.
		Collections.sort (tmpTreeDateList);

		for (LocalDate date : tmpTreeDateList)  {
			
			iThNode ++;
			treeDateMap.put (iThNode, date);
			// Time is a running sum of day-count fractions between neighbouring dates. For
			// example, a two-year quarterly schedule gives eight dates, nodes 0..8 and eight
			// steps, and one extra mid-quarter call date makes nine steps.
			iThNodeTime += tempSchedule.getDayCountConvention().getDaycountFraction(
					treeDateMap.get (iThNode - 1), treeDateMap.get (iThNode));
			treeTimeMap.put (iThNode, iThNodeTime);
		}

		numberOfSteps = treeTimeMap.size() - 1;
		
	}

	@Override
	public double getStepDeltaTime(int step) {
		
		// Needs entries for step and step+1, so valid steps run from 0 to N-1; a larger step fails
		// when the missing entry is unboxed.
		return treeTimeMap.get(step + 1) - treeTimeMap.get(step);
	}

	@Override
	public double getStepTime(int step) {
		
		return treeTimeMap.get(step);
	}

	@Override
	public LocalDate getStepDate(int step) {
		
		return treeDateMap.get (step);
	}

	@Override 
	public int getNumberOfSteps() {
		
		return numberOfSteps;
	}

	@Override
	public HullWhiteTreeType getHullWhiteTreeType() {
		
		return HullWhiteTreeType.UNEQUAL;
	}

	@Override
	public Map<Integer, LocalDate> getTreeDateMap() {
		
		// Returns the live map, not a copy, so changes made by a caller alter this object's step
		// dates.
		return treeDateMap;
	}
	
	@Override
	public Map<Integer, Double> getTreeTimeMap() {
		
		return treeTimeMap;
	}
	
	@Override
	public String toString () {
		
		return "Unequal tree Specs constructed based on " 
				+ bondSchedule.toString() + parYieldCurve.toString() + volatilityCurve.toString();
	}

}
