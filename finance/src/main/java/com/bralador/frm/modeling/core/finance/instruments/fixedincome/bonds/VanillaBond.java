/*
 * Bond valued against an observed market price. The price is stored as given and returned as the
 * market price, while clean and dirty price, yield, yield-to-maturity and Z-spread are all
 * computed by the engine from this bond.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.VanillaBondEngine;
import com.bralador.frm.modeling.core.finance.time.ISchedule;

public class VanillaBond extends AbstractVanillaBond {


    private static final String NOT_IMPLEMENTED = "Not Implemented";
    /**
     * Returned unchanged by getMarketPrice; nothing in this class recomputes it.
     */
    private double currentPrice;


    public VanillaBond(ISchedule schedule, double faceValue,
            double couponRate, double redemptionValue, double currentPrice,
            VanillaBondEngine engine, ParYieldCurve parYieldCurve) {
        super(schedule, faceValue, couponRate, redemptionValue,
                engine, parYieldCurve);
        this.currentPrice = currentPrice;
    }

    @Override
    public double getZSpread() {
        // Here the Z-spread is an output computed by the engine, unlike the simulation variant,
        // where it is an input.
        return engine.getZspread(this);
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
        return this.currentPrice;
    }


    @Override
    public double getYield() {
        return engine.getYield(this);
    }

    @Override
    public double getYTM() {
        return engine.getYTM(this);
    }
}
