/*
 * Exercises curve interpolation and the curve-shifting methods. A zero curve on four linear nodes
 * is read at its nodes, between them and beyond both ends. add and addWithFloor must return
 * shifted copies of the same class and leave the source curve unchanged.
 */
package com.bralador.frm.modeling.core.finance.curves;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bralador.frm.modeling.core.finance.FinanceFixtures;
import com.bralador.frm.modeling.core.finance.curves.volatility.VolatilityCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ZeroCouponYieldCurve;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import org.junit.jupiter.api.Test;

class CurvesTest {

    @Test
    void nodesInterpolationAndFlatExtrapolation() {
        ZeroCouponYieldCurve zero = new ZeroCouponYieldCurve("zero", FinanceFixtures.REFERENCE);
        // A straight line through its nodes, which the natural cubic spline reproduces.
        for (double t : new double[] {1, 2, 4, 8}) {
            zero.addPoint(new MutableDoublePair(t, 0.01 + 0.002 * t));
        }
        // A node is returned as stored: 0.01 + 0.002 * 2 = 0.014.
        assertEquals(0.014, zero.getValue(2.0), 1e-15);
        // At 3 the line gives 0.01 + 0.006 = 0.016. The looser tolerance allows for spline
        // rounding between nodes.
        assertEquals(0.016, zero.getValue(3.0), 1e-12);
        // Before the first node, at 1, the value stays at that node's 0.012.
        assertEquals(0.012, zero.getValue(0.25), 1e-15);
        // Beyond the last node, at 8, the value stays at 0.01 + 0.016 = 0.026.
        assertEquals(0.026, zero.getValue(30.0), 1e-15);
        assertArrayEquals(new double[] {1, 2, 4, 8}, zero.getTimeAsArray());
    }

    @Test
    void addAndAddWithFloorCopyTheCurve() throws Exception {
        VolatilityCurve volatility = FinanceFixtures.flatVolatility();
        AbstractCurve shifted = (AbstractCurve) volatility.add(0.01);
        assertEquals(VolatilityCurve.class, shifted.getClass());
        // The copy's name is the source name, then "_add_", then the shift.
        assertEquals("vol_add_0.01", shifted.getName());
        assertEquals(0.02, shifted.getValue(1.0), 1e-12);
        // The source still reads 0.01, so add builds a new curve rather than shifting in place.
        assertEquals(0.01, volatility.getValue(1.0), 1e-12);

        ParYieldCurve par = FinanceFixtures.parCurve();
        // Each par rate minus 0.032, floored at zero. 0.030 and 0.032 both give 0, 0.034 gives
        // 0.002, and so on up to 0.040, which gives 0.008.
        AbstractCurve floored = (AbstractCurve) par.addWithFloor(-0.032, 0.0);
        assertArrayEquals(new double[] {0.0, 0.0, 0.002, 0.004, 0.006, 0.008}, floored.getValueAsArray(), 1e-12);
        assertEquals(0.03, par.getValue(0.5));

        ZeroCouponYieldCurve zero = new ZeroCouponYieldCurve("zero", FinanceFixtures.REFERENCE);
        zero.addPoint(new MutableDoublePair(1.0, 0.03));
        // A single-node curve still answers at its node: 0.03 + 0.005.
        assertEquals(0.035, zero.add(0.005).getValue(1.0), 1e-15);
    }
}
