/*
 * Decides business days for three US markets by rejecting weekends and a market-specific set of
 * holiday rules, and Calendar's getAdjustedDate uses this test to roll dates. Each rule checks the
 * day of month, month, weekday and sometimes the year. A moving holiday is written as a seven-day
 * window plus a weekday. Good Friday alone needs the full date and is derived from a computed
 * Easter Sunday.
 */
package com.bralador.frm.modeling.core.finance.time.calendar;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * UnitedStatesOfAmerica calendar class
 * Market		Settlement, NYSE, government bond market
 *
 */
public class USACalendar extends Calendar {
    /**
     * Market
     */
    public enum Market {
        SETTLEMENT, NYSE, GOVERNMENTBOND
    };
    /**
     * The market fixed at construction picks the holiday list in isBusinessDay.
     */
    private Market market;

    /**
     * Creates a UnitedStatesOfAmerica calendar for the given market.
     */
    public USACalendar(final Market market) {
        this.market = market;
    }

    @Override
    public boolean isBusinessDay(final LocalDate localDate) {
        // Date parts are read once and handed to the rule helpers, which see the LocalDate itself
        // only for Good Friday.
        final DayOfWeek dayOfWeek = localDate.getDayOfWeek();
        int day = localDate.getDayOfMonth();
        int month = localDate.getMonthValue();
        int year = localDate.getYear();

        // A switch on a null enum reference throws NullPointerException, so a null market fails
        // here.
        switch (market) {
            // Settlement days skip Good Friday but include Columbus and Veterans days.
            case SETTLEMENT:
                return !(isWeekend(dayOfWeek)
                        || isNewYearsDay(dayOfWeek, day, month)
                        || isMartinLutherKingBirthday(dayOfWeek, day, month, year)
                        || isWashingtonsBirthday(dayOfWeek, day, month, year)
                        || isMemorialDay(dayOfWeek, day, month, year)
                        || isIndependenceDay(dayOfWeek, day, month)
                        || isLaborDay(dayOfWeek, day, month)
                        || isColumbusDay(dayOfWeek, day, month, year)
                        || isVeteransDay(dayOfWeek, day, month, year)
                        || isThanksgivingDay(dayOfWeek, day, month)
                        || isChristmasDay(dayOfWeek, day, month)
                );
            // The NYSE list adds Good Friday and leaves out Columbus and Veterans days, so those
            // days stay business days when they fall on weekdays.
            case NYSE:
                return !(isWeekend(dayOfWeek)
                        || isNewYearsDay(dayOfWeek, day, month)
                        || isMartinLutherKingBirthday(dayOfWeek, day, month, year)
                        || isWashingtonsBirthday(dayOfWeek, day, month, year)
                        || isGoodFriday(localDate)
                        || isMemorialDay(dayOfWeek, day, month, year)
                        || isIndependenceDay(dayOfWeek, day, month)
                        || isLaborDay(dayOfWeek, day, month)
                        || isThanksgivingDay(dayOfWeek, day, month)
                        || isChristmasDay(dayOfWeek, day, month)
                );
            // Government bond days exclude the union of both lists: every Settlement holiday plus
            // Good Friday.
            case GOVERNMENTBOND:
                return !(isWeekend(dayOfWeek)
                        || isNewYearsDay(dayOfWeek, day, month)
                        || isMartinLutherKingBirthday(dayOfWeek, day, month, year)
                        || isWashingtonsBirthday(dayOfWeek, day, month, year)
                        || isGoodFriday(localDate)
                        || isMemorialDay(dayOfWeek, day, month, year)
                        || isIndependenceDay(dayOfWeek, day, month)
                        || isLaborDay(dayOfWeek, day, month)
                        || isColumbusDay(dayOfWeek, day, month, year)
                        || isVeteransDay(dayOfWeek, day, month, year)
                        || isThanksgivingDay(dayOfWeek, day, month)
                        || isChristmasDay(dayOfWeek, day, month)
                );
            default:
                return false;
        }
    }

    private boolean isWeekend(final DayOfWeek dayOfWeek) {
        return (dayOfWeek == DayOfWeek.SATURDAY) || (dayOfWeek == DayOfWeek.SUNDAY);
    }

    private boolean isNewYearsDay(final DayOfWeek dayOfWeek, final int dayOfMonth, final int monthValue) {
        // && binds tighter than ||, so 1 January matches on any weekday and 2 January only when it
        // is a Monday, both only in January.
        final boolean sundayNYD = (dayOfMonth == 1 || dayOfMonth == 2 && dayOfWeek == DayOfWeek.MONDAY) && monthValue == 1;
        /* Observed on Monday 2 January when 1 January is a Sunday,
           and on Friday 31 December when 1 January is a Saturday. */
        final boolean saturdayNYD = (dayOfMonth == 31 && dayOfWeek == DayOfWeek.FRIDAY && monthValue == 12);

        return sundayNYD || saturdayNYD;
    }

    private boolean isMartinLutherKingBirthday(final DayOfWeek dayOfWeek,
                                               final int dayOfMonth,
                                               final int monthValue,
                                               final int yearValue) {
        // Days 15 to 21 hold exactly one Monday, the third of the month; years before 1983 never
        // match.
        return (dayOfMonth >= 15 && dayOfMonth <= 21) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 1) && (yearValue >= 1983);
    }

    private boolean isWashingtonsBirthday(final DayOfWeek dayOfWeek,
                                          final int dayOfMonth,
                                          final int monthValue,
                                          final int yearValue) {
        // From 1971 the third Monday of February; up to 1970 the fixed 22 February rule below.
        if (yearValue >= 1971) {
            return (dayOfMonth >= 15 && dayOfMonth <= 21) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 2);
        } else {
            /* 22 February, observed on Monday 23 February when it is a Sunday
               and on Friday 21 February when it is a Saturday. */
            return ((dayOfMonth == 22) || (dayOfMonth == 23 && dayOfWeek == DayOfWeek.MONDAY) || (dayOfMonth == 21 && dayOfWeek == DayOfWeek.FRIDAY)) && (monthValue == 2);
        }
    }

    private boolean isMemorialDay(final DayOfWeek dayOfWeek,
                                  final int dayOfMonth,
                                  final int monthValue,
                                  final int yearValue) {
        // A window from 25 to 31 May holds exactly one Monday, which is why day >= 25 is enough;
        // years up to 1970 take the fixed-date branch.
        if (yearValue >= 1971) {
            // Last Monday of May
            return (dayOfMonth >= 25) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 5);
        } else {
            /* 30 May, observed on Monday 31 May when it is a Sunday
               and on Friday 29 May when it is a Saturday. */
            return ((dayOfMonth == 30) || (dayOfMonth == 31 && dayOfWeek == DayOfWeek.MONDAY) || (dayOfMonth == 29 && dayOfWeek == DayOfWeek.FRIDAY)) && (monthValue == 5);
        }
    }

    /**
     * A 4 July on a weekend is already rejected by isWeekend, so the 3 and 5 July cases are what
     * move the holiday onto a weekday.
     */
    private boolean isIndependenceDay(final DayOfWeek dayOfWeek,
                                      final int dayOfMonth,
                                      final int monthValue) {
        // 4 July, observed on Monday 5 July when it is a Sunday and on Friday 3 July when it is a Saturday
        return (dayOfMonth == 4 || (dayOfMonth == 5 && dayOfWeek == DayOfWeek.MONDAY) || (dayOfMonth == 3 && dayOfWeek == DayOfWeek.FRIDAY)) && (monthValue == 7);
    }

    /**
     * A Monday with day <= 7 is enough because the first seven days contain each weekday once.
     */
    private boolean isLaborDay(final DayOfWeek dayOfWeek,
                               final int dayOfMonth,
                               final int monthValue) {
        // First Monday of September
        return (dayOfMonth <= 7) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 9);
    }

    /**
     * Days 8 to 14 form the second seven-day block, which holds exactly one Monday.
     */
    private boolean isColumbusDay(final DayOfWeek dayOfWeek,
                                  final int dayOfMonth,
                                  final int monthValue,
                                  final int yearValue) {
        /* Second Monday of October, from 1971 */
        return (dayOfMonth >= 8 && dayOfMonth <= 14) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 10) && (yearValue >= 1971);
    }

    private boolean isVeteransDay(final DayOfWeek dayOfWeek,
                                  final int dayOfMonth,
                                  final int monthValue,
                                  final int yearValue) {
        // The bounds select 1971 to 1977; every other year, including those before 1971, takes the
        // November branch.
        if (yearValue > 1970 && yearValue < 1978) {
            /* Fourth Monday of October between 1971 and 1977 */
            return (dayOfMonth >= 22 && dayOfMonth <= 28) && (dayOfWeek == DayOfWeek.MONDAY) && (monthValue == 10);
        } else {
            /* 11 November, observed on Monday 12 November when it is a Sunday
               and on Friday 10 November when it is a Saturday. */
            return ((dayOfMonth == 11) || (dayOfMonth == 12 && dayOfWeek == DayOfWeek.MONDAY) || (dayOfMonth == 10 && dayOfWeek == DayOfWeek.FRIDAY)) && (monthValue == 11);
        }
    }

    private boolean isThanksgivingDay(final DayOfWeek dayOfWeek,
                                      final int dayOfMonth,
                                      final int monthValue) {
        // Days 22 to 28 hold exactly one Thursday, the fourth of November.
        return (dayOfMonth >= 22 && dayOfMonth <= 28) && (dayOfWeek == DayOfWeek.THURSDAY) && (monthValue == 11);
    }

    private boolean isChristmasDay(final DayOfWeek dayOfWeek,
                                   final int dayOfMonth,
                                   final int monthValue) {

        /* 25 December, observed on Monday 26 December when it falls on a Sunday
           and on Friday 24 December when it falls on a Saturday. */
        return (dayOfMonth == 25 || (dayOfMonth == 26 && dayOfWeek == DayOfWeek.MONDAY) || (dayOfMonth == 24 && dayOfWeek == DayOfWeek.FRIDAY)) && (monthValue == 12);
    }

    private boolean isGoodFriday(final LocalDate localDate) {
        // Good Friday is two days before the computed Easter Sunday of the same year, and only
        // that exact date matches.
        final LocalDate goodFriday = easterSunday(localDate.getYear()).minusDays(2);
        return localDate.equals(goodFriday);
    }

    /**
     * Computes Gregorian Easter Sunday with integer arithmetic only. g is the year's place in a
     * 19-year cycle, c is the century, and h and i lead to the day; the h/28 terms are zero unless
     * h is 28 or 29. The day is first counted within March. For yearValue 2024: g=10, c=20,
     * h=214%30=4, i=4, and the weekday term is 2521%7=1, so day=4-1+28=31, giving 31 March.
     */
    private LocalDate easterSunday(int yearValue) {
        final int g = yearValue% 19;
        final int c = yearValue / 100;
        final int h = (c - (c / 4) - ((8 * c + 13) / 25) + (19 * g) + 15) % 30;
        final int i = h - h/28 * (1 - h/28 * (29/(h + 1))*((21 - g)/11));
        int day   = i - ((yearValue + yearValue/4 + i + 2 - c + c/4)%7) + 28;
        int month = 3;

        // Days past 31 spill into April: for yearValue 2025, h=23, i=23 and the weekday term is 0,
        // so day=51 becomes 20 April.
        if (day>31) {
            month++;
            day -= 31;
        }

        return LocalDate.of(yearValue, month, day);
    }
}
