/*
 * Holds one schedule period: its start and end dates plus the event date tied to it, such as a
 * payment. There are no setters, and equality compares all three dates.
 */
package com.bralador.frm.modeling.core.finance.time.period;

import java.io.Serializable;
import java.time.LocalDate;

public class Period implements Serializable {

    private LocalDate eventDate;      // Payment Date / Reset Date / Exercise Date ..  (eg libor rate lock/payment date)
    private LocalDate periodStart;    // (eg start of libor 3m tenor period)
    private LocalDate periodEnd;      // (eg end of libor 3m tenor period)

    /**
     * Arguments come as start, end, then event date, unlike the field order, so a mixed-up call
     * silently swaps their roles.
     */
    public Period(LocalDate periodStart, LocalDate periodEnd, LocalDate eventDate){

        this.eventDate = eventDate;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }

    public String toString(){

        // A null date throws NullPointerException here.
        String strReturn="";
        strReturn += "Period Start: " + periodStart.toString();
        strReturn += ", Period End: " + periodEnd.toString();
        strReturn += ", Event Date: " + eventDate.toString();

        return strReturn;
    }

    public LocalDate getEventDate() {
        return eventDate;
    }

    public LocalDate getPeriodStart() {
        return periodStart;
    }

    public LocalDate getPeriodEnd() {
        return periodEnd;
    }

    public boolean equals(Object object) {

        if (object == this)
            return true;
        if (!(object instanceof Period))
            return false;

        Period period = (Period) object;

        // A null date on the other period throws rather than returning false.
        return period.getEventDate().equals(eventDate)
                && period.getPeriodStart().equals(periodStart)
                && period.getPeriodEnd().equals(periodEnd);
    }
}
