package com.bralador.frm.modeling.core.finance.time;

import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Schedule class
 *
 * a Schedule is an object which associates to a reference date a finite set of Period objects representing
 * the coupon payment dates, i.e., for bond maturity dates t1,t2,...,tn,
 * at time t < t1, the function of time:
 *       c1*B(t,t1)+c2*B(t,t2)+...+cn*B(t,tn)
 * considers the set
 *     {c1@t1,c2@t2,...,cn@tn}
 * of individual payment of amounts c1,c2,...,cn at times t1,t2,...,tn and the function is its time pricing factor.
 *
 */
public class Schedule implements ISchedule {

    private LocalDate referenceDate;
    private LocalDate endDate;
    private ICalendar calendar;
    private IDayCountConvention dayCountConvention;
    private List<Period> periods;
    private ICalendar.DateRollConvention dateRollConvention;
    private PeriodGenerator.Frequency paymentFrequency;

    public Schedule(final LocalDate referenceDate,
                    final IDayCountConvention dayCountConvention,
                    final ICalendar calendar,
                    final ICalendar.DateRollConvention dateRollConvention,
                    final PeriodGenerator.Frequency paymentFrequency,
                    final LocalDate endDate) {

        this.referenceDate = referenceDate;
        this.endDate = endDate;
        this.calendar = calendar;
        // Placeholder only; generateSchedule replaces this list before the constructor returns.
        this.periods = new ArrayList<>();
        this.dateRollConvention = dateRollConvention;
        this.dayCountConvention = dayCountConvention;
        this.paymentFrequency = paymentFrequency;
        // Must run last: the generator is handed this object and reads the fields assigned above.
        generateSchedule();
    }

    public LocalDate getReferenceDate() {
        return this.referenceDate;
    }

    /**
     * Generates a schedule for the cash flows payments of the bond.
     *
     */
    private void generateSchedule(){
        // Takes the generator's list as is; it becomes the list every getter below reads.
        this.periods = PeriodGenerator.generatePeriodsWithSchedule(this);
    }

    public List<Period> getPeriodsList() {
        // Returns the internal list itself, so changes by a caller alter this schedule.
        return this.periods;
    }

    public LocalDate getPreviousCpnDate() {
        // Throws IndexOutOfBoundsException on an empty schedule, through getNextCpnDate.
        final LocalDate nextCpnDate = getNextCpnDate();
        // One payment period back from the next coupon date.
        return PeriodGenerator.addPeriods(this, nextCpnDate, -1);
    }

    public LocalDate getNextCpnDate() {
        // The first period's end is taken as the next coupon date; an empty list throws
        // IndexOutOfBoundsException.
        return this.periods.get(0).getPeriodEnd();
    }

    public Period getLastPeriod() {
        // An empty list throws here too, since the index becomes -1.
        return this.periods.get(this.periods.size()-1);
    }

    public String toString() {
        // One period per line with a trailing newline; an empty schedule yields an empty string.
        final StringBuilder strReturn = new StringBuilder();
        for (Period p : this.periods) {
            strReturn.append(p.toString()).append("\n");
        }
        return strReturn.toString();
    }

    public LocalDate getEndDate() {
        return this.endDate;
    }

    public ICalendar getCalendar() {
        return this.calendar;
    }

    public ICalendar.DateRollConvention getDateRollConvention() {
        return dateRollConvention;
    }

    public IDayCountConvention getDayCountConvention() {
        return this.dayCountConvention;
    }

    public PeriodGenerator.Frequency getPaymentFrequency() {
        return paymentFrequency;
    }

    public int getNumberOfPeriodsPerYear(){
        // A null payment frequency throws NullPointerException here.
        return this.paymentFrequency.getPeriodsPerYear();
    }
}
