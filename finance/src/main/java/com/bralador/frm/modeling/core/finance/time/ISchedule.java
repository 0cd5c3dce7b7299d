/*
 * Declares getters for a payment schedule: its reference and end dates, the day count, calendar
 * and roll convention used to place dates, the payment frequency and periods per year, and the
 * periods themselves with the last one and the previous coupon date.
 */
package com.bralador.frm.modeling.core.finance.time;

import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

/**
 * Schedule interface
 *
 */
public interface ISchedule extends Serializable {

    LocalDate getReferenceDate();

    IDayCountConvention getDayCountConvention();

    ICalendar.DateRollConvention getDateRollConvention();

    ICalendar getCalendar();

    PeriodGenerator.Frequency getPaymentFrequency();

    int getNumberOfPeriodsPerYear();

    LocalDate getPreviousCpnDate();

    LocalDate getEndDate();

    Period getLastPeriod();

    List<Period> getPeriodsList();
}
