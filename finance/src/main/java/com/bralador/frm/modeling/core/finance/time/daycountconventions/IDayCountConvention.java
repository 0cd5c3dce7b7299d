/*
 * Contract for day-count conventions: a day count and a year fraction between two dates.
 */
package com.bralador.frm.modeling.core.finance.time.daycountconventions;

import java.io.Serializable;
import java.time.LocalDate;

public interface IDayCountConvention extends Serializable {
	
	public double getDaycountFraction(LocalDate startDate, LocalDate endDate);
	
	public double getDaycount(LocalDate startDate, LocalDate endDate);
}
