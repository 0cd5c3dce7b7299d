package com.bralador.frm.modeling.core.math.fitting;

/**
 * One parameter of a fit: its current value, the limits the minimizer keeps it within and the
 * tolerance it is given as the initial step.
 */
public class FittingParameter {

    private double value;

    private double lowerLimit;

    private double upperLimit;

    private final double tolerance;

    public FittingParameter(double value, double lowerLimit, double upperLimit, double tolerance) {
        this.value = value;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.tolerance = tolerance;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getTolerance() {
        return tolerance;
    }

    @Override
    public String toString() {
        return " value " + value + " ,lower limit " + lowerLimit + " ,upper limit " + upperLimit
                + " ,tolerance " + tolerance + "\n";
    }
}
