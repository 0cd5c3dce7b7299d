/*
 * Base bond model that turns a payment schedule, coupon rate and face value into timed cash flows
 * and ties them to a zero-coupon curve derived from a given par yield curve. All of this happens
 * once, in the constructor, so the coupon payment, cash flows and curves stay fixed for the bond's
 * life and subclasses only add pricing on top. Schedule, day count, calendar and frequency queries
 * are passed straight to the held schedule, and accrued interest is worked out from it on each
 * call.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.CashFlows;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;
import com.bralador.frm.modeling.core.finance.time.period.Period;
import com.bralador.frm.modeling.core.finance.time.period.PeriodGenerator;

import java.time.LocalDate;
import java.util.List;

public abstract class AbstractBond implements IBond {

    protected ISchedule schedule;
    protected double faceValue;
    /**
     * Per-period coupon amount, derived in the constructor from the annual rate, the face value
     * and the schedule's periods per year.
     */
    protected double couponPayment;
    protected double couponRate;
    protected double redemptionValue;
    protected ZeroCouponYieldCurve zeroCouponYieldCurve;
    protected ParYieldCurve parYieldCurve;
    protected CashFlows cashFlows;


    public AbstractBond(
            ISchedule schedule,
            double faceValue,
            double couponRate,
            double redemptionValue,
            ParYieldCurve parYieldCurve) {
        this.schedule = schedule;
        this.faceValue = faceValue;
        this.couponRate = couponRate;
        // Keeps the payment at exactly 0 for a zero rate even if the schedule reports zero periods
        // per year, where the division would give NaN.
        if (this.couponRate == 0d) {
            this.couponPayment = 0d;
        } else {
            // Example: a 5% rate on a face value of 1000 with two periods per year gives 0.05 *
            // 1000 / 2 = 25 per period.
            this.couponPayment = (this.couponRate * this.faceValue) / this.schedule.getNumberOfPeriodsPerYear();
        }
        this.redemptionValue = redemptionValue;
        this.parYieldCurve = parYieldCurve;
        // The spot curve has to be derived before the zero-coupon curve is read from the same
        // curve object on the next line.
        this.parYieldCurve.deriveSpotCurve();
        this.zeroCouponYieldCurve = parYieldCurve.getZeroCouponYieldCurve();
        // Must run last, because it reads the schedule and the coupon payment set above.
        generateCashFlows();
    }

    /**
     * Adds one cash flow per schedule period, keyed by the year fraction from the reference date
     * to that period's event date under the schedule's day count. The period equal to the
     * schedule's last period also carries the face value, so in the example above the final flow
     * is 1000 + 25 = 1025.
     */
    private void generateCashFlows() {
        cashFlows = new CashFlows();
        List<Period> periodsList = schedule.getPeriodsList();
        double timeToCashflow;
        for (Period p : periodsList) {
            timeToCashflow = schedule.getDayCountConvention().getDaycountFraction(schedule.getReferenceDate(), p.getEventDate());
            if (p.equals(schedule.getLastPeriod())) {
                cashFlows.addCashFlow(timeToCashflow, this.faceValue + this.couponPayment);
            } else {
                cashFlows.addCashFlow(timeToCashflow, this.couponPayment);
            }
        }
    }

    @Override
    public CashFlows getCashFlows() {
        return cashFlows;
    }

    @Override
    public double getSingleCashFlow(double tenor) {
        return cashFlows.getSingleCashFlow(tenor);
    }

    @Override
    public ISchedule getSchedule() {
        return schedule;
    }

    @Override
    public ZeroCouponYieldCurve getZeroCouponCurve() {
        return zeroCouponYieldCurve;
    }

    @Override
    public ParYieldCurve getParYieldCurve() {
        return parYieldCurve;
    }

    /**
     * Year fraction from the previous coupon date to the reference date, times the annual coupon
     * (payment times periods per year). Example: 0.25 * (25 * 2) = 12.5.
     */
    @Override
    public double getAccruedInterest() {
        return schedule.getDayCountConvention().getDaycountFraction(schedule.getPreviousCpnDate(), schedule.getReferenceDate())
                * (this.couponPayment * schedule.getNumberOfPeriodsPerYear());
    }

    @Override
    public LocalDate getReferenceDate() {
        return schedule.getReferenceDate();
    }

    @Override
    public LocalDate getMaturityDate() {
        return schedule.getEndDate();
    }

    @Override
    public double getCouponRate() {
        return this.couponRate;
    }

    public double getCouponPayment() {
        return couponPayment;
    }

    @Override
    public double getFaceValue() {
        return this.faceValue;
    }

    @Override
    public double getRedemptionValue() {
        return this.redemptionValue;
    }

    @Override
    public IDayCountConvention getDayCountConvention() {
        return this.schedule.getDayCountConvention();
    }

    public ICalendar getCalendar() {
        return schedule.getCalendar();
    }

    public ICalendar.DateRollConvention getDateRollConvention() {
        return schedule.getDateRollConvention();
    }

    public PeriodGenerator.Frequency getPaymentFrequency() {
        return schedule.getPaymentFrequency();
    }
}
