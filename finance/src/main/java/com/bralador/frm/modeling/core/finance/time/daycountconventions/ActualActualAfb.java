/*
 * Computes a year fraction by splitting the span at year ends, dividing each partial year's
 * inherited day count by 366 or 365, and adding the whole years in between.
 */
package com.bralador.frm.modeling.core.finance.time.daycountconventions;

import java.time.LocalDate;

public class ActualActualAfb extends Actual {

	@Override
	public double getDaycountFraction(LocalDate startDate, LocalDate endDate) {
		
		// Reversed dates give the negated fraction of the swapped pair.
		if(startDate.isAfter(endDate)) {
			return -this.getDaycountFraction(endDate, startDate);
		}
		
		double yearsDiff = endDate.getYear() - startDate.getYear();

		if(yearsDiff == 0.0)
			return this.getDaycount(startDate, endDate)/((endDate.isLeapYear()) ? 366.0 : 365.0);
		
		double startDateFraction = this.getDaycount(startDate, LocalDate.of(startDate.getYear(), 12, 31))/((startDate.isLeapYear()) ? 366.0 : 365.0);
		double endDateFraction = this.getDaycount(LocalDate.of(endDate.getYear() - 1, 12, 31), endDate)/((endDate.isLeapYear()) ? 366.0 : 365.0);

		// From 2023 to 2025 this adds one whole year for 2024.
		return startDateFraction + endDateFraction + (yearsDiff - 1.0);
	}

	@Override
	public String toString() {
		return "DayCount Convention_ACT_ACT_AFB";
	}

}
