package com.bralador.frm.modeling.core.finance.time.calendar;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * Interface for all the Calendars.
 *
 */
public interface ICalendar extends Serializable {

    boolean isBusinessDay(final LocalDate localDate);
    LocalDate getAdjustedDate(LocalDate localDate, DateRollConvention dateRollConvention);

    /**
     * Constants for each type of date roll convention
     */
    enum DateRollConvention {
        /**
         * The MODIFIED_ variants keep the adjusted date in the original month, as Calendar
         * implements them.
         */
        UNADJUSTED, FOLLOWING, PRECEDING, MODIFIED_FOLLOWING, MODIFIED_PRECEDING
    }
}
