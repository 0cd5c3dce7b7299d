package com.bralador.frm.modeling.core.finance.time.daycountconventions;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** Base of the day count conventions that count the actual days between two dates. */
public abstract class Actual implements IDayCountConvention {

	private static final long serialVersionUID = 1L;

	/**
	 * The actual number of days from startDate to endDate, negative when startDate is after endDate.
	 */
	@Override
	public double getDaycount(LocalDate startDate, LocalDate endDate) {
		return ChronoUnit.DAYS.between(startDate, endDate);
	}
}
