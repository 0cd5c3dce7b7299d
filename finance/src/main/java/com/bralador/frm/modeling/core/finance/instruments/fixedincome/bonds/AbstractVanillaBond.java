/*
 * Adds a pricing engine to the base bond and passes duration, convexity and spread over treasury
 * to it, handing over the bond itself so the engine can read its cash flows, schedule and curves.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.VanillaBondEngine;
import com.bralador.frm.modeling.core.finance.time.ISchedule;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractVanillaBond extends
        AbstractBond {

    protected VanillaBondEngine engine;

    public AbstractVanillaBond(ISchedule schedule, double faceValue,
            double couponRate, double redemptionValue,
            VanillaBondEngine engine,
            ParYieldCurve parYieldCurve) {
        super(schedule, faceValue, couponRate, redemptionValue,
                parYieldCurve);
        this.engine = engine;
    }

    /**
     * Any checked exception the engine throws reaches the caller unchanged.
     */
    @Override
    public double getConvexity() throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        return engine.getConvexity(this);
    }

    @Override
    public double getDuration() throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        return engine.getDuration(this);
    }

    /**
     * Reports the engine's Z-spread, the same figure a subclass may return from its own Z-spread
     * method.
     */
    @Override public double getSpreadOverTreasury() {
        return engine.getZspread(this);
    }
}
