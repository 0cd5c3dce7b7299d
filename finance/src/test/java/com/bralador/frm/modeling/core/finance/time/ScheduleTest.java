/*
 * Checks Schedule and PeriodGenerator on schedules that share a start date, the AFB day count, the
 * US settlement calendar and following-day rolling, for quarterly, monthly, annual, weekly and
 * tenor frequencies. Periods are laid out from the end date back toward the start. The tests read
 * the period list, the coupon dates around the start date and the date that addPeriods steps to.
 */
package com.bralador.frm.modeling.core.finance.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.ActualActualAfb;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator.Frequency;

import java.time.LocalDate;

import org.apache.commons.lang3.NotImplementedException;
import org.junit.jupiter.api.Test;

class ScheduleTest {

    /**
     * Only the frequency and the end date vary; the start date, day count, calendar and roll
     * convention are the same in every test.
     */
    private static Schedule schedule(Frequency frequency, LocalDate end) {
        return new Schedule(LocalDate.of(2024, 1, 15), new ActualActualAfb(), new USACalendar(USACalendar.Market.SETTLEMENT),
                ICalendar.DateRollConvention.FOLLOWING, frequency, end);
    }

    @Test
    void quarterlyPeriodsRunBackFromTheEndDate() {
        Schedule schedule = schedule(Frequency.QUARTERLY, LocalDate.of(2025, 1, 31));
        // Four quarters counted back from the end date, plus one period ending at the first
        // quarter date after the start, give five periods.
        assertEquals(5, schedule.getPeriodsList().size());
        // Month ends follow the end date's day, cut to the month's length; each period starts
        // the day after the one before it ends.
        assertEquals(new Period(LocalDate.of(2024, 2, 1), LocalDate.of(2024, 4, 30), LocalDate.of(2024, 4, 30)),
                schedule.getPeriodsList().get(1));
        assertEquals(LocalDate.of(2024, 2, 1), schedule(Frequency.MONTHLY, LocalDate.of(2024, 3, 31)).getPeriodsList().get(1).getPeriodStart());
        // 31 August 2024 is a Saturday: the payment rolls to Tuesday 3 September, after Labor Day.
        assertEquals(LocalDate.of(2024, 9, 3), schedule(Frequency.QUARTERLY, LocalDate.of(2025, 8, 31)).getPeriodsList().get(2).getEventDate());
        // The next coupon date is the end of period 0, the first quarter date after the start; the
        // previous one lies a quarter earlier, before the start.
        assertEquals(LocalDate.of(2024, 1, 31), schedule.getNextCpnDate());
        assertEquals(LocalDate.of(2023, 10, 31), schedule.getPreviousCpnDate());
        // Two periods of a quarterly schedule move six months and keep the month end.
        assertEquals(LocalDate.of(2025, 7, 31), PeriodGenerator.addPeriods(schedule, LocalDate.of(2025, 1, 31), 2));
        assertEquals(4, schedule.getNumberOfPeriodsPerYear());

        Schedule annual = schedule(Frequency.ANNUAL, LocalDate.of(2026, 1, 15));
        assertEquals(2, annual.getPeriodsList().size());
        assertEquals(LocalDate.of(2025, 1, 15), annual.getPeriodsList().get(0).getPeriodEnd());
        assertEquals(12, schedule(Frequency.MONTHLY, LocalDate.of(2025, 1, 15)).getPeriodsList().size());
    }

    @Test
    void weeklyAndTenorSchedules() {
        Schedule weekly = schedule(Frequency.WEEKLY, LocalDate.of(2024, 2, 5));
        // Three weeks back to 15 January, plus one period ending on or before the reference date.
        assertEquals(4, weekly.getPeriodsList().size());
        assertEquals(LocalDate.of(2024, 1, 15), weekly.getPeriodsList().get(0).getPeriodEnd());
        // A negative count steps back one week per period.
        assertEquals(LocalDate.of(2024, 1, 8), PeriodGenerator.addPeriods(weekly, LocalDate.of(2024, 1, 15), -1));

        Schedule tenor = schedule(Frequency.TENOR, LocalDate.of(2024, 7, 4));
        assertEquals(1, tenor.getPeriodsList().size());
        // The tenor end date is the Independence Day settlement holiday, so the following
        // convention moves its event date one day later.
        assertEquals(LocalDate.of(2024, 7, 5), tenor.getLastPeriod().getEventDate());
        // For a tenor schedule addPeriods returns the date unchanged, whatever the count.
        assertEquals(LocalDate.of(2024, 7, 4), PeriodGenerator.addPeriods(tenor, LocalDate.of(2024, 7, 4), 3));
    }

    @Test
    void frequenciesFromIntegersAndTheDailyError() {
        assertEquals(Frequency.SEMIANNUAL, PeriodGenerator.intToFrequency(2));
        assertEquals(Frequency.DAILY, PeriodGenerator.intToFrequency(365));
        assertThrows(IllegalArgumentException.class, () -> PeriodGenerator.intToFrequency(3));
        // 3 maps to no frequency; DAILY is a valid frequency from intToFrequency, yet building a
        // schedule with it throws.
        assertThrows(NotImplementedException.class, () -> schedule(Frequency.DAILY, LocalDate.of(2024, 2, 1)));
    }
}
