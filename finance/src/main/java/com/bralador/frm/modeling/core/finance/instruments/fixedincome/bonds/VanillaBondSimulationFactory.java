/*
 * Builds VanillaBondSimulation objects either from raw bond terms or from an existing VanillaBond.
 * The copying path reads each term from the bond and hands it to the raw-terms method. Both paths
 * therefore build the Schedule and a fresh VanillaBondEngine the same way. The class holds no
 * state between calls.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.VanillaBondEngine;
import com.bralador.frm.modeling.core.finance.time.Schedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.time.LocalDate;

public class VanillaBondSimulationFactory {




    /**
     * Four double parameters sit side by side here: couponRate, zSpread, faceValue and
     * redemptionValue. Swapping any two still compiles, so callers must match this exact order.
     */
    public static VanillaBondSimulation createVanillaBondSimulation(
            LocalDate referenceDate,
            LocalDate maturityDate,
            double couponRate,
            double zSpread,
            double faceValue,
            double redemptionValue,
            IDayCountConvention dayCountConvention,
            ICalendar calendar,
            ICalendar.DateRollConvention dateRollConvention,
            PeriodGenerator.Frequency paymentFrequency,
            ParYieldCurve parYieldCurve) {
        // The Schedule constructor takes maturityDate last, after the frequency, not next to
        // referenceDate as in this method's parameters.
        Schedule schedule = new Schedule(referenceDate, dayCountConvention, calendar, dateRollConvention, paymentFrequency, maturityDate);
        // Each call creates its own engine, so simulations built here never share one.
        VanillaBondEngine vbEngine = new VanillaBondEngine();
        // The constructor expects faceValue, couponRate, redemptionValue, then zSpread, which
        // differs from this method's parameter order.
        return new VanillaBondSimulation(schedule, faceValue, couponRate, redemptionValue, zSpread, vbEngine, parYieldCurve);
    }

    /**
     * Copies the bond's terms and rebuilds its schedule from them. The curve and z-spread come
     * from the arguments, and the bond's market price is not carried over.
     */
    public static VanillaBondSimulation createFromVanillaBond(VanillaBond vanillaBond, ParYieldCurve parYieldCurve, double zSpread) {
        LocalDate referenceDate = vanillaBond.getReferenceDate();
        LocalDate maturityDate = vanillaBond.getMaturityDate();
        double cpnRate = vanillaBond.getCouponRate();
        double faceValue = vanillaBond.getFaceValue();
        double redemptionValue = vanillaBond.getRedemptionValue();
        IDayCountConvention dc = vanillaBond.getDayCountConvention();
        ICalendar cal = vanillaBond.getCalendar();
        ICalendar.DateRollConvention drConvention = vanillaBond.getDateRollConvention();
        PeriodGenerator.Frequency pmtFrequency = vanillaBond.getPaymentFrequency();
        // Coupon rate comes before zSpread here, matching the overload above, while face value
        // follows zSpread.
        return createVanillaBondSimulation(referenceDate,maturityDate,cpnRate, zSpread, faceValue, redemptionValue, dc, cal, drConvention, pmtFrequency, parYieldCurve);
    }
}
