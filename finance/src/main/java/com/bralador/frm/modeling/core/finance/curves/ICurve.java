package com.bralador.frm.modeling.core.finance.curves;

import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import java.io.Serializable;
import java.util.List;

/***
 *
 * Defines the interface for a curve.
 *
 *
 */
public interface ICurve extends Serializable {

    /**
     * Add a point node to the curve.
     *
     * @param p the time-value pair point.
     */
    public void addPoint(DoublePair p);

    /**
     * Add a value to the entire curve.
     *
     * @param value - value to add to each node.
     * @return a curve with the specified shift added.
     * @throws Exception - specification not met.
     */
    public ICurve add(double value) throws Exception;

    /**
     * Loads a list of time-value pairs to the curve.
     *
     * @param pairs - the time-value pairs.
     */
    public void setPoints(List<DoublePair> pairs);

    /**
     * Get the value of the curve for a given time parameter.
     *
     * @param time the time or tenor.
     * @return the interpolated value by time from curve.
     */
    public double getValue(double time);
}
