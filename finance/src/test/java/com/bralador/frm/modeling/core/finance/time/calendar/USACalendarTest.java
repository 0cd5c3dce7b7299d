/*
 * Checks USACalendar business days and date rolling for three markets: which holidays each market
 * closes, holidays observed on a weekday when they fall at a weekend, and the result of each
 * DateRollConvention on weekend dates next to a month end or a holiday.
 */
package com.bralador.frm.modeling.core.finance.time.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar.DateRollConvention;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar.Market;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class USACalendarTest {

    private final USACalendar settlement = new USACalendar(Market.SETTLEMENT);
    private final USACalendar nyse = new USACalendar(Market.NYSE);
    private final USACalendar governmentBond = new USACalendar(Market.GOVERNMENTBOND);

    @Test
    void holidaysDependOnTheMarket() {
        LocalDate goodFriday = LocalDate.of(2024, 3, 29);
        // Good Friday is open for settlement but closed for the nyse and government bond markets;
        // this split drives the roll results in eachRollConvention.
        assertTrue(settlement.isBusinessDay(goodFriday));
        assertFalse(nyse.isBusinessDay(goodFriday));
        assertFalse(governmentBond.isBusinessDay(goodFriday));

        LocalDate columbusDay = LocalDate.of(2024, 10, 14);
        // Columbus Day splits the other way: closed for settlement, open on the nyse calendar.
        assertFalse(settlement.isBusinessDay(columbusDay));
        assertTrue(nyse.isBusinessDay(columbusDay));
        // Veterans Day is closed for the government bond market.
        assertFalse(governmentBond.isBusinessDay(LocalDate.of(2024, 11, 11)));

        // Observed holidays: New Year's Day 2023 fell on a Sunday, Independence Day 2026 on a Saturday.
        assertFalse(settlement.isBusinessDay(LocalDate.of(2023, 1, 2)));
        assertFalse(nyse.isBusinessDay(LocalDate.of(2026, 7, 3)));
        for (LocalDate holiday : new LocalDate[] {LocalDate.of(2024, 1, 15), LocalDate.of(2024, 2, 19), LocalDate.of(2024, 5, 27),
                LocalDate.of(2024, 9, 2), LocalDate.of(2024, 11, 28), LocalDate.of(2024, 12, 25)}) {
            // The holiday's own text is the failure message, so a failure names the date that
            // stayed open.
            assertFalse(nyse.isBusinessDay(holiday), holiday.toString());
        }
        // Washington's Birthday is the third Monday of February from 1971, in every market.
        for (USACalendar calendar : new USACalendar[] {settlement, nyse, governmentBond}) {
            assertFalse(calendar.isBusinessDay(LocalDate.of(1971, 2, 15)));
            // The Monday after is open, so only the third Monday is closed.
            assertTrue(calendar.isBusinessDay(LocalDate.of(1971, 2, 22)));
        }
        // The Thursday before Good Friday is open and the Saturday after is closed; the roll tests
        // start from that Saturday.
        assertTrue(nyse.isBusinessDay(LocalDate.of(2024, 3, 28)));
        assertFalse(nyse.isBusinessDay(LocalDate.of(2024, 3, 30)));
    }

    @Test
    void eachRollConvention() {
        LocalDate saturday = LocalDate.of(2024, 3, 30);
        assertEquals(saturday, nyse.getAdjustedDate(saturday, DateRollConvention.UNADJUSTED));
        assertEquals(LocalDate.of(2024, 4, 1), nyse.getAdjustedDate(saturday, DateRollConvention.FOLLOWING));
        // Following leaves March, so it rolls back instead, past Good Friday on the NYSE.
        assertEquals(LocalDate.of(2024, 3, 28), nyse.getAdjustedDate(saturday, DateRollConvention.MODIFIED_FOLLOWING));
        // Settlement keeps Good Friday open, so its backward roll stops one day later than on the
        // nyse calendar.
        assertEquals(LocalDate.of(2024, 3, 29), settlement.getAdjustedDate(saturday, DateRollConvention.MODIFIED_FOLLOWING));
        assertEquals(LocalDate.of(2024, 3, 28), nyse.getAdjustedDate(saturday, DateRollConvention.PRECEDING));
        LocalDate firstOfJune = LocalDate.of(2024, 6, 1);
        assertEquals(LocalDate.of(2024, 5, 31), nyse.getAdjustedDate(firstOfJune, DateRollConvention.PRECEDING));
        // Preceding would leave June for the Friday before, so the modified form rolls forward to
        // Monday instead.
        assertEquals(LocalDate.of(2024, 6, 3), nyse.getAdjustedDate(firstOfJune, DateRollConvention.MODIFIED_PRECEDING));
    }
}
