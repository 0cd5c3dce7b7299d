/*
 * Holds zero-coupon rates as (tenor, rate) points on top of AbstractCurve. It provides a deep copy
 * and a parallel shift, and each of them returns a new curve and leaves this one unchanged.
 */
package com.bralador.frm.modeling.core.finance.curves.yieldcurve;

import com.bralador.frm.modeling.core.finance.curves.AbstractCurve;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class ZeroCouponYieldCurve extends AbstractCurve implements Iterable<DoublePair>{


    public ZeroCouponYieldCurve(final String name, final LocalDate referenceDate)
    {
        super(name,referenceDate);
    }

    public synchronized double getForward(final double startTenor, final double endTenor)
    {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public synchronized ZeroCouponYieldCurve getDeepCopy()
    {
        // The copy gets a "_copy" name suffix and new pair objects, so changing its points does
        // not affect this curve.
        ZeroCouponYieldCurve zcCopy = new ZeroCouponYieldCurve(this.name+"_copy",referenceDate);
        for(DoublePair p : curveData){
            zcCopy.addPoint(new MutableDoublePair(p.getLeft(),p.getRight()));
        }
        return zcCopy;
    }

    @Override
    public String toString()
    {
        String retString = super.toString() + "\n";
        retString += "Curve type: ZeroCouponYieldCurve";

        return retString;
    }

    @Override
    public synchronized ZeroCouponYieldCurve add(double yieldChange) {

        List<DoublePair> newCurveData = new ArrayList<>();
        for (DoublePair p : this.getCurveData()) {
            newCurveData.add(new MutableDoublePair(p.getLeft(), p.getRight()+yieldChange));
        }

        ZeroCouponYieldCurve newCurve = new ZeroCouponYieldCurve(this.getName(), this.getReferenceDate());
        newCurve.setPoints(newCurveData);

        return newCurve;
    }
}
