/*
 * Creates vanilla bonds, each with its own schedule and a new engine. The static method takes
 * every term explicitly, while an instance holds a shared market setup (reference date, day count,
 * calendar, roll convention, par curve), so its instance method needs only per-bond terms. All
 * bonds made by one factory share the same par yield curve object.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.VanillaBondEngine;
import com.bralador.frm.modeling.core.finance.time.Schedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.time.LocalDate;

public class VanillaBondFactory {

    private LocalDate referenceDate;
    private IDayCountConvention dayCountConvention;
    private ICalendar calendar;
    private ICalendar.DateRollConvention dateRollConvention;
    private ParYieldCurve parYieldCurve;
    private ZeroCouponYieldCurve zeroCouponYieldCurve;

    public VanillaBondFactory(
            LocalDate referenceDate,
            IDayCountConvention dayCountConvention,
            ICalendar calendar,
            ICalendar.DateRollConvention dateRollConvention,
            ParYieldCurve parYieldCurve) {
        this.referenceDate = referenceDate;
        this.dayCountConvention = dayCountConvention;
        this.calendar = calendar;
        this.dateRollConvention = dateRollConvention;
        this.parYieldCurve = parYieldCurve;
        // Derives the spot curve up front; each bond constructor calls this again on the same
        // curve object.
        this.parYieldCurve.deriveSpotCurve();
        this.zeroCouponYieldCurve = this.parYieldCurve.getZeroCouponYieldCurve();
    }

    public static VanillaBond createVanillaBond(
            LocalDate referenceDate,
            LocalDate maturityDate,
            double currentPrice,
            double faceValue,
            double couponRate,
            double redemptionValue,
            IDayCountConvention dayCountConvention,
            ICalendar calendar,
            ICalendar.DateRollConvention dateRollConvention,
            PeriodGenerator.Frequency paymentFrequency,
            ParYieldCurve parYieldCurve
    ) {
        // Built from the reference date to the maturity date with the given frequency, calendar
        // and roll convention; the bond's cash flows come from its periods.
        Schedule schedule = new Schedule(referenceDate, dayCountConvention, calendar, dateRollConvention, paymentFrequency, maturityDate);
        VanillaBondEngine vbEngine = new VanillaBondEngine();
        return new VanillaBond(schedule, faceValue, couponRate, redemptionValue, currentPrice, vbEngine, parYieldCurve);
    }

    /**
     * The argument order differs from the static overload: coupon rate comes before current price
     * here and the call below reorders them, so callers must not swap the two.
     */
    public VanillaBond createVanillaBond(
            LocalDate maturityDate,
            double couponRate,
            double currentPrice,
            double faceValue,
            double redemptionValue,
            PeriodGenerator.Frequency paymentFrequency
    ) {
        return createVanillaBond(referenceDate, maturityDate, currentPrice, faceValue, couponRate, redemptionValue, dayCountConvention, calendar, dateRollConvention, paymentFrequency, parYieldCurve);
    }
}
