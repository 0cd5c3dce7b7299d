/*
 * Rolls a date onto a business day under a roll convention and leaves the business-day test to the
 * subclass's isBusinessDay. Following and preceding step one day at a time. The modified
 * conventions call those two recursively and switch direction when the first roll crosses into
 * another month.
 */
package com.bralador.frm.modeling.core.finance.time.calendar;

import java.time.LocalDate;

/**
 * Provide a skeleton implementation
 * of the {@link ICalendar} interface,
 * to minimize the effort required to implement this interface.
 *
 */
public abstract class Calendar implements ICalendar {

    public LocalDate getAdjustedDate(final LocalDate localDate, final DateRollConvention dateRollConvention) {
        if (dateRollConvention == DateRollConvention.UNADJUSTED) {
            return localDate;
        }

        // Example: a non-business Saturday the 31st rolls forward into the next month, so the
        // preceding roll is taken instead and Friday the 30th is returned.
        if (dateRollConvention == DateRollConvention.MODIFIED_FOLLOWING){
            LocalDate adjustedDate = getAdjustedDate(localDate, DateRollConvention.FOLLOWING);
            if (adjustedDate.getMonth() != localDate.getMonth()) {
                return getAdjustedDate(localDate, DateRollConvention.PRECEDING);
            } else {
                return adjustedDate;
            }
        }

        if (dateRollConvention == DateRollConvention.MODIFIED_PRECEDING){
            LocalDate adjustedDate = getAdjustedDate(localDate, DateRollConvention.PRECEDING);
            if (adjustedDate.getMonth() != localDate.getMonth()) {
                return getAdjustedDate(localDate, DateRollConvention.FOLLOWING);
            } else {
                return adjustedDate;
            }
        }

        if (dateRollConvention == DateRollConvention.FOLLOWING || dateRollConvention == DateRollConvention.PRECEDING) {
            int adjustment = dateRollConvention == DateRollConvention.FOLLOWING ? 1 : -1;
            LocalDate adjustedDate = localDate;
            // The loop ends only once isBusinessDay returns true.
            while (!isBusinessDay(adjustedDate)) {
                adjustedDate = adjustedDate.plusDays(adjustment);
            }
            return adjustedDate;
        }
        // A null convention also ends up here, since every comparison above uses == and none
        // matches.
        throw new IllegalArgumentException("Unknown date roll convention.");
    }

}
