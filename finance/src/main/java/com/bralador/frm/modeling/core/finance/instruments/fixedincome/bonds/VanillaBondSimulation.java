/*
 * Bond variant whose Z-spread is an input instead of being derived from a price. The spread is
 * stored at construction, and the engine computes yield and clean and dirty price from this bond.
 * The market price is the engine's clean price, and the spread over treasury is the stored
 * Z-spread.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.VanillaBondEngine;
import com.bralador.frm.modeling.core.finance.time.ISchedule;

public class VanillaBondSimulation extends AbstractVanillaBond {


    private static final String NOT_IMPLEMENTED = "Not Implemented";
    private double zSpread;

    public VanillaBondSimulation(ISchedule schedule, double faceValue,
            double couponRate, double redemptionValue, double zSpread,
            VanillaBondEngine engine, ParYieldCurve parYieldCurve) {
        super(schedule, faceValue, couponRate, redemptionValue, engine, parYieldCurve);
        this.zSpread = zSpread;
    }

    @Override
    public double getZSpread() {
        return zSpread;
    }

    @Override
    public double getYield() {
        return engine.getYield(this);
    }

    @Override
    public double getCleanPrice() {
        return engine.getCleanPrice(this);
    }

    @Override
    public double getDirtyPrice() {
        return engine.getDirtyPrice(this);
    }

    @Override
    public double getMarketPrice() {
        // With no observed price, the model clean price serves as the market price, and each call
        // runs the engine again.
        return getCleanPrice();
    }

    @Override
    public double getYTM() {
        throw new UnsupportedOperationException(NOT_IMPLEMENTED);
    }

    @Override
    public double getDuration() {
        throw new UnsupportedOperationException(NOT_IMPLEMENTED);
    }

    @Override
    public double getConvexity() {
        throw new UnsupportedOperationException(NOT_IMPLEMENTED);
    }

    @Override public double getSpreadOverTreasury() {
       // Returns the stored input spread, not an engine result as in the parent.
       return getZSpread();
    }
}
