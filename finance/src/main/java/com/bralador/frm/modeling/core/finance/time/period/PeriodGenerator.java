package com.bralador.frm.modeling.core.finance.time.period;

import com.bralador.frm.modeling.core.finance.time.Schedule;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class PeriodGenerator implements Serializable{

    /**
     * Periods per year. TENOR is 0 and must never reach the monthly path, where 12 / 0 would
     * throw.
     */
    public enum Frequency{
        DAILY(365),
        WEEKLY(52),
        MONTHLY(12),
        QUARTERLY(4),
        SEMIANNUAL(2),
        ANNUAL(1),
        TENOR(0);

        private final int periodsPerYear;

        private Frequency(int periodsPerYear) {
            this.periodsPerYear = periodsPerYear;
        }

        public int getPeriodsPerYear(){
            return this.periodsPerYear;
        }
    }

    //no instantiation
    private PeriodGenerator(){
        throw new IllegalStateException();
    }

    public static List<Period> generatePeriodsWithSchedule(Schedule schedule){
        // DAILY has no period generator and always throws here, although addPeriods supports it.
        switch(schedule.getPaymentFrequency()){
            case TENOR:
                return generateTenorBasedPeriods(schedule);
            case WEEKLY:
                return generateWeeklyBasedPeriods(schedule);
            case MONTHLY:
            case QUARTERLY:
            case SEMIANNUAL:
            case ANNUAL:
                return generateMonthlyBasedPeriods(schedule);
            case DAILY:
                throw new NotImplementedException("Have not implemented DAILY schedule yet");

            default:
                throw new IllegalArgumentException("improper pmtFrequency arg");
        }
    }

    /**
     * Used when frequency is equal to monthly, quarterly, semi-annual, or annual
     * @param schedule
     * @return
     */
    private static List<Period> generateMonthlyBasedPeriods(Schedule schedule){

        int numPeriodsPerYear = schedule.getPaymentFrequency().getPeriodsPerYear();
        // Gives 1, 3, 6 or 12 months for MONTHLY, QUARTERLY, SEMIANNUAL and ANNUAL.
        int periodLengthInMonths = 12/numPeriodsPerYear;
        List<Period> periods = new ArrayList<Period>();

        LocalDate endDate = schedule.getEndDate();

        // The end date's day of month is the target for every earlier period end.
        int targetDayOfMonth = endDate.getDayOfMonth();

        LocalDate tmpDate = endDate;
        //cycle backwards through the months until you reach the start date of the schedule
        while(tmpDate.isAfter(schedule.getReferenceDate())){
            // Only the event date is moved by the calendar. Period start and end dates stay
            // unadjusted; a period starts the day after the previous period's end.
            LocalDate pmtDate = schedule.getCalendar().getAdjustedDate(tmpDate, schedule.getDateRollConvention());
            Period pd = new Period(addPeriods(schedule, tmpDate, -1).plusDays(1), tmpDate, pmtDate);
            periods.add(pd);

            tmpDate = tmpDate.minusMonths(periodLengthInMonths);
            int lengthOfNewMonth = tmpDate.lengthOfMonth();

            //change new day of month back to it's target day of the month when it's allowed by month's length
            tmpDate = targetDayOfMonth > lengthOfNewMonth ? LocalDate.of(tmpDate.getYear(), tmpDate.getMonth(), lengthOfNewMonth) : LocalDate.of(tmpDate.getYear(), tmpDate.getMonth(), targetDayOfMonth);

        }

        // Periods are built latest first, so they are reversed into ascending date order.
        Collections.reverse(periods);

        return periods;
    }


    /**
     * Used when frequency is equal to weekly.
     * @param schedule
     * @return
     */
    private static List<Period> generateWeeklyBasedPeriods(Schedule schedule){

        int periodLengthInWeeks = 1;
        List<Period> periods = new ArrayList<Period>();

        LocalDate endDate = schedule.getEndDate();
        LocalDate tmpDate = endDate;

        //cycle backwards through the weeks until you reach the start date of the schedule
        while(tmpDate.isAfter(schedule.getReferenceDate())){

            LocalDate pmtDate = schedule.getCalendar().getAdjustedDate(tmpDate, schedule.getDateRollConvention());
            Period pd = new Period(tmpDate.minusWeeks(periodLengthInWeeks).plusDays(1), tmpDate, pmtDate);
            periods.add(pd);
            tmpDate = tmpDate.minusWeeks(periodLengthInWeeks);
        }

        // add one more period, ending on or before the reference date
        LocalDate pmtDate = schedule.getCalendar().getAdjustedDate(tmpDate, schedule.getDateRollConvention());
        Period pd = new Period(tmpDate.minusWeeks(periodLengthInWeeks).plusDays(1), tmpDate, pmtDate);
        periods.add(pd);

        Collections.reverse(periods);

        return periods;
    }

    /**
     * Used when frequency is equal to tenor.  For tenor based periods, there will only
     * be one period.
     * @param schedule
     * @return
     */
    private static List<Period> generateTenorBasedPeriods(Schedule schedule){

        // Exactly one period, from the reference date to the end date.
        List<Period> periods = new ArrayList<Period>();
        LocalDate pmtDate = schedule.getCalendar().getAdjustedDate(schedule.getEndDate(), schedule.getDateRollConvention());
        Period pd = new Period(schedule.getReferenceDate(), schedule.getEndDate(), pmtDate);
        periods.add(pd);

        return periods;
    }

    /**
     * A negative periodsToAdd moves backwards. TENOR returns the date unchanged.
     */
    public static LocalDate addPeriods(Schedule schedule, LocalDate date, int periodsToAdd){

        switch(schedule.getPaymentFrequency()){
            case TENOR:
                return date;
            case WEEKLY:
                return date.plusWeeks(periodsToAdd);
            case MONTHLY:
            case QUARTERLY:
            case SEMIANNUAL:
            case ANNUAL:
                // Months are periodsToAdd * 12 / periodsPerYear; two quarterly periods give 6
                // months.
                LocalDate tmpDate = date.plusMonths(periodsToAdd * 12 / schedule.getPaymentFrequency().getPeriodsPerYear());
                // The day snaps to the schedule end date's day of month, or to the month's last
                // day when shorter.
                return (schedule.getEndDate().getDayOfMonth() > tmpDate.lengthOfMonth() ) ? LocalDate.of(tmpDate.getYear(), tmpDate.getMonth(), tmpDate.lengthOfMonth()) : LocalDate.of(tmpDate.getYear(), tmpDate.getMonth(), schedule.getEndDate().getDayOfMonth());
            case DAILY:
                return date.plusDays(periodsToAdd);
            default:
                throw new IllegalArgumentException("improper pmtFrequency arg");
        }
    }

    /**
     * Inverse of getPeriodsPerYear. Any other count throws.
     */
    public static Frequency intToFrequency(int periodsPerYear){

        switch(periodsPerYear){
            case 0:
                return Frequency.TENOR;
            case 1:
                return Frequency.ANNUAL;
            case 2:
                return Frequency.SEMIANNUAL;
            case 4:
                return Frequency.QUARTERLY;
            case 12:
                return Frequency.MONTHLY;
            case 52:
                return Frequency.WEEKLY;
            case 365:
                return Frequency.DAILY;
            default:
                throw new IllegalArgumentException("unsupported frequency");
        }
    }
}
