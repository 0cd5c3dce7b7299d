/*
 * Contract for a bond: its terms and schedule, its cash flows and yield curves, and its prices,
 * yields, spreads and risk measures. It extends Serializable, so implementing classes and the
 * objects they hold are expected to be serializable as well.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.CashFlows;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.daycountconventions.IDayCountConvention;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;

/**
 * Duration and convexity declare reflection-related checked exceptions, so every caller going
 * through this interface must catch or rethrow them, even when an implementation throws none of
 * them.
 */
public interface IBond extends Serializable {

    /**
     * Yield at Market Price
     */
    public double getYield();

    /**
     * Yield-to-Maturity
     */
    public double getYTM();

    /**
     * Duration
     */
    public double getDuration() throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException;

    /**
     * Convexity
     */
    public double getConvexity() throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException;

    /**
     * Clean Price
     */
    public double getCleanPrice();

    /**
     * Dirty Price
     */
    public double getDirtyPrice();

    /**
     * Accrued Interest
     */
    public double getAccruedInterest();


    /**
     * Coupon Rate
     */
    public double getCouponRate();

    /**
     * Market Price
     */
    public double getMarketPrice();

    /**
     * Reference Date
     */
    public LocalDate getReferenceDate();

    /**
     * Maturity Date
     */
    public LocalDate getMaturityDate();

    /**
     * Zero Coupon Yield Curve
     */
    public ZeroCouponYieldCurve getZeroCouponCurve();

    /**
     * Par Yield Curve
     */
    public ParYieldCurve getParYieldCurve();

    /**
     * ZSpread
     */
    public double getZSpread();

    /**
     * Cash Flows
     */
    public CashFlows getCashFlows();

    /**
     * Single Cash Flow
     */
    public double getSingleCashFlow(final double maturityInYearFraction);

    /**
     * Face Value
     */
    public double getFaceValue();

    /**
     * Redemption Value
     */
    public double getRedemptionValue();

    /**
     * In the shown implementations this is the measure that places cash flows in time and accrues
     * interest.
     */
    public IDayCountConvention getDayCountConvention();

    /**
     * The schedule the bond was built from; its periods define the cash flows.
     */
    public ISchedule getSchedule();

    /**
     * In the shown implementations this returns the Z-spread.
     */
    public double getSpreadOverTreasury();
}
