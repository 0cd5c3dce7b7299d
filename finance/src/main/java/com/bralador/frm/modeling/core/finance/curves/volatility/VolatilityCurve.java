package com.bralador.frm.modeling.core.finance.curves.volatility;

import com.bralador.frm.modeling.core.finance.curves.AbstractCurve;
import com.bralador.frm.modeling.core.math.interpolation.Interpolation;

import java.time.LocalDate;

/**
 * Representation of the Volatility Curve - used for term structure for implied volatilities.
 * Please note, this curve data structure is set-up optimally as a by-product of linear
 * interpolation of implied vols, when the volatility "term-structure" inputs are from a volatility
 * smile on an options estate. Otherwise, this "constructor" is provided as convenience.
 *
 */
public class VolatilityCurve extends AbstractCurve {

    /**
     * Constructor with default parameters, which add and addWithFloor in AbstractCurve call by
     * reflection.
     *
     * @param name Name of the curve
     * @param referenceDate Reference date of the curve.
     */
    public VolatilityCurve(final String name, final LocalDate referenceDate) {

        super(name, referenceDate);
    }

    /**
     * Constructor with interpolator parameter.
     *
     * @param name Name of the curve
     * @param referenceDate Reference date of the curve.
     * @param interpolator Interpolator for the curve.
     */
    public VolatilityCurve(final String name, final LocalDate referenceDate, final Interpolation interpolator) {

        super(name, referenceDate, interpolator);
    }
}
