/*
 * Checks the Actual/Actual AFB day count: inside one year the days are divided by that year's
 * length, across years each calendar year is split off, and reversing the dates flips the sign.
 */
package com.bralador.frm.modeling.core.finance.time.daycountconventions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class ActualActualAfbTest {

    private final ActualActualAfb dayCount = new ActualActualAfb();

    @Test
    void fractionsWithinAndAcrossYears() {
        assertEquals(182.0 / 366, dayCount.getDaycountFraction(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 7, 1)), 1e-15);
        // 183 days to the end of 2023, one whole year 2024, then 60 days into 2025.
        assertEquals(183.0 / 365 + 1 + 60.0 / 365, dayCount.getDaycountFraction(LocalDate.of(2023, 7, 1), LocalDate.of(2025, 3, 1)), 1e-15);
        assertEquals(-182.0 / 366, dayCount.getDaycountFraction(LocalDate.of(2024, 7, 1), LocalDate.of(2024, 1, 1)), 1e-15);
        // getDaycount gives the signed count of actual days as a double, here 29 across a
        // leap-year February.
        assertEquals(29.0, dayCount.getDaycount(LocalDate.of(2024, 2, 1), LocalDate.of(2024, 3, 1)));
        assertEquals(-29.0, dayCount.getDaycount(LocalDate.of(2024, 3, 1), LocalDate.of(2024, 2, 1)));
    }
}
