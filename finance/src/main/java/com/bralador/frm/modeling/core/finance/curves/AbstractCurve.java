package com.bralador.frm.modeling.core.finance.curves;

import com.bralador.frm.modeling.core.math.interpolation.CubicSplineInterpolation;
import com.bralador.frm.modeling.core.math.interpolation.Interpolation;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.MutableDoublePair;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/****
 * An object of type AbstractCurve implements the ICurve and Iterable<DoublePair> interfaces.
 *
 * This abstract class provides implementation and contracts required of all derived curve classes.
 * All derived curve classes must extend the AbstractCurve abstract class in order to implement the methods
 * defined in the ICurve interface and must define a class constructor with the following signature:
 *     DerivedCurveClass (String name, LocalDate referenceDate)
 * This constructor signature is defined here because of the need to be able to use java reflection to
 * construct a new curve object from within the add methods.
 *
 */
public abstract class AbstractCurve implements ICurve, Iterable<DoublePair> {

    /** The reference date of the curve. */
    protected final LocalDate referenceDate;

    /** The name of this curve. */
    protected final String name;

    /** A list holding the curve points. */
    public List<DoublePair> curveData;

    /** The interpolator. Cubic spline by default. */
    protected Interpolation interpolator;

    /**
     * Constructor with default parameters.
     *
     * @param name Name of the curve
     * @param referenceDate Reference date of the curve.
     */
    public AbstractCurve(final String name, final LocalDate referenceDate) {

        // Derived classes whose two-argument constructor chains here get a cubic spline
        // interpolator; the reflective copies in add and addWithFloor rely on that two-argument
        // constructor.
        this(name, referenceDate, new CubicSplineInterpolation());
    }

    /**
     * Constructor including interpolator parameter.
     *
     * @param name Name of the curve
     * @param referenceDate Reference date of the curve.
     * @param interpolator Interpolator for the curve.
     */
    public AbstractCurve(final String name, final LocalDate referenceDate, final Interpolation interpolator) {

        this.name = name;
        this.referenceDate = referenceDate;
        this.interpolator = interpolator;
        // Starts empty; getValue needs at least one point before it is called.
        this.curveData = new ArrayList<>();
    }

    /**
     * Gets the name of the curve.
     *
     * @return the curve name.
     */
    public String getName() {

        return name;
    }

    /**
     * Gets the reference data for the curve.
     *
     * @return the reference date.
     */
    public LocalDate getReferenceDate() {

        return referenceDate;
    }

    /**
     * Adds a single point of data to curve.
     *
     * @param p the time-value pair point
     */
    @Override
    public void addPoint(final DoublePair p) {

        curveData.add(p);
    }

    /**
     * Add a list of time-value pair object to the curve.
     *
     * @param pairs The list of DoublePair objects.
     */
    @Override
    public void setPoints(final List<DoublePair> pairs) {

        // The caller's list is kept itself, not copied, and replaces any points added so far;
        // later changes to that list change the curve.
        this.curveData = pairs;
    }

    /**
     * Returns the value of the curve for a given time parameter.
     *
     * @param time the time or tenor.
     * @return the interpolated value by time from curve.
     */
    @Override
    public double getValue(final double time) {

        // Assumes points are sorted by ascending time. Times before the first node or after the
        // last return that end node's value (flat extrapolation), e.g. nodes at 1.0 and 5.0 give
        // the 5.0 value for time 10.0. An empty curve throws IndexOutOfBoundsException here.
        if (time < this.curveData.get(0).getLeft()) {
            return this.curveData.get(0).getRight();
        } else if (time > this.curveData.get(curveData.size() - 1).getLeft()) {
            return this.curveData.get(curveData.size() - 1).getRight();
        } else {
            // find value if desired time matches pre-specified node time
            for (final DoublePair p : curveData) {
                // Exact double equality: a node time returns its stored value without the
                // interpolator; a time that differs only by rounding goes to the interpolator.
                if (p.getLeft() == time) {
                    return p.getRight();
                }
            }

            // Both arrays are rebuilt from curveData on every call, in the same order, so index i
            // of times pairs with index i of values.
            return interpolator.interpolate(this.getTimeAsArray(), this.getValueAsArray(), time);
        }
    }

    /**
     * Returns the curve time pairs as a double array containing the time pairs.
     *
     * @return the curve times.
     */
    public double[] getTimeAsArray() {

        // Order follows curveData; getValueAsArray keeps the same order so interpolation pairs
        // each time with its value.
        final double[] tenors = new double[this.curveData.size()];

        int i = 0;
        for (final DoublePair p : this.curveData) {
            tenors[i] = p.getLeft();
            i++;
        }

        return tenors;
    }

    /**
     * Returns the curve time pairs as a double array containing the value pairs.
     *
     * @return Nodes y values
     */
    public double[] getValueAsArray() {

        final double[] rates = new double[this.curveData.size()];

        int i = 0;
        for (final DoublePair p : this.curveData) {
            rates[i] = p.getRight();
            i++;
        }

        return rates;
    }

    /**
     * Adds a double to each point in the curve and returns a new curve.
     *
     * @param value the value to add to the curve
     * @exception NoSuchMethodException Method signature of derived curve classes' constructor does not match
     *            contracted signature
     * @exception InstantiationException Can not create object of type: <c>this</c>
     * @exception IllegalAccessException The addition of the value to the curve points throws an illegal access to the
     *                curve points
     */
    @Override
    public ICurve add(final double value) throws NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException {

        // Needs a public (String, LocalDate) constructor on the runtime class; the copy gets
        // whatever interpolator that constructor sets, not this curve's.
        final Constructor<? extends AbstractCurve> c = this.getClass().getConstructor(String.class, LocalDate.class);
        // Name example: adding 0.01 to a curve named "base" gives "base_add_0.01".
        final ICurve curve = c.newInstance(this.getName() + "_add_" + value, this.getReferenceDate());

        for (final DoublePair p : this) {
            // Times are kept and only values shift; the pairs are new objects, so the copy
            // shares no points with this curve.
            final DoublePair newPair = new MutableDoublePair(p.getLeft(), p.getRight() + value);
            curve.addPoint(newPair);
        }
        return curve;
    }

    /**
     * Adds a double to each point in the curve, limits the value to a floor, and returns a new curve.
     *
     * @param value the value to add to the curve
     * @param floor add values point wise should be floored to the floor.
     * @exception NoSuchMethodException Method signature of derived curve classes' constructor does not match
     *            contracted signature
     * @exception InstantiationException Can not create object of type: <c>this</c>
     * @exception IllegalAccessException The addition of the value to the curve points throws an illegal access to the
     *                curve points
     */
    public ICurve addWithFloor(final double value, final double floor) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {

        final Constructor<? extends AbstractCurve> c = this.getClass().getConstructor(String.class, LocalDate.class);
        // Same naming as add; the floor does not appear in the new curve's name.
        final ICurve curve = c.newInstance(this.getName() + "_add_" + value, this.getReferenceDate());

        for (final DoublePair p : this) {
            // The floor applies after the shift: value 0.01, floor 0.0 and a point at -0.03
            // give max(-0.02, 0.0) = 0.0.
            final double newValue = Math.max(p.getRight() + value, floor);
            final DoublePair newPair = new MutableDoublePair(p.getLeft(), newValue);
            curve.addPoint(newPair);
        }
        return curve;
    }

    @Override
    public String toString() {

        String strReturn = "Curve Name: " + this.getName() + "\n";
        strReturn += "Curve Reference Date: " + this.getReferenceDate() + "\n";
        for (final DoublePair p : this.curveData) {
            strReturn += "Time: " + p.getLeft() + "\tYield: " + p.getRight() + "\n";
        }
        return strReturn;
    }

    /**
     * Get the raw curve data that makes up the curve.
     *
     * @return the list of time-value pairs for this curve.
     */
    public List<DoublePair> getCurveData() {

        // Each pair is copied, so changes made through the returned list leave the curve
        // unchanged.
        final List<DoublePair> ret = new ArrayList<>();
        for (final DoublePair p : this.curveData) {
            final DoublePair newPair = new MutableDoublePair(p.getLeft(), p.getRight());
            ret.add(newPair);
        }

        return ret;
    }

    /**
     * Iterator access method.
     *
     * @return the iterator
     */
    @Override
    public Iterator<DoublePair> iterator() {

        // Unlike getCurveData, this iterates the curve's own list; removing through it acts on the
        // curve.
        return this.curveData.iterator();
    }
}
