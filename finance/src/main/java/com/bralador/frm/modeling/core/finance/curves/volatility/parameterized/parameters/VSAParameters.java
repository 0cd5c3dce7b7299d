/*
 * Immutable set of three quadratic smile parameters, a base and two slopes, built through the
 * nested builder because the constructor is private. The builder's setters accept any value, and
 * all the checks happen together in build. The inherited fit statistics are filled in later by
 * ParameterStatsUtil.
 */
package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VSAParameters extends AbstractVolatilitySmileParameters implements IVSAParameters {

    private static final long serialVersionUID = 9221500218343746305L;

    private static final Logger logger = LoggerFactory.getLogger(VSAParameters.class);

    private final double smileBase;

    private final double smileDelta1;

    private final double smileDelta2;

    /**
     * Stores the values without checks; only the builder calls this.
     */
    private VSAParameters(double smileBase, double smileDelta1, double smileDelta2) {
        this.smileBase = smileBase;
        this.smileDelta1 = smileDelta1;
        this.smileDelta2 = smileDelta2;
    }

    @Override
    public double getSmileBase() {
        return smileBase;
    }

    @Override
    public double getSmileDelta1() {
        return smileDelta1;
    }

    @Override
    public double getSmileDelta2() {
        return smileDelta2;
    }

    /**
     * Fields start at 0.0, so a builder whose base is never set fails in build.
     */
    public static class VSAParametersBuilder {
        private double smileBase;
        private double smileDelta1;
        private double smileDelta2;

        public VSAParametersBuilder() {
        }

        public VSAParametersBuilder setSmileBase(double smileBase) {
            this.smileBase = smileBase;
            return this;
        }

        public VSAParametersBuilder setSmileDelta1(double smileDelta1) {
            this.smileDelta1 = smileDelta1;
            return this;
        }

        public VSAParametersBuilder setSmileDelta2(double smileDelta2) {
            this.smileDelta2 = smileDelta2;
            return this;
        }

        public IVSAParameters buildVSAParameters() {

            // Rejects a NaN in any field, an infinite or zero base, or both slopes being zero at
            // once. For example, base 0.2 with slopes 0.0 and 0.0 throws, while 0.2, -0.1 and 0.0
            // passes.
            if(Double.isNaN(smileBase) || Double.isNaN(smileDelta1) || Double.isNaN(smileDelta2) || Double.isInfinite(smileBase) || smileBase == 0.0 || (smileDelta1 == 0.0 && smileDelta2 == 0.0)) {

                logger.error("Invalid Volatility Smile Approximation Parameters. Base:{}, Delta1:{}, Delta2:{}", smileBase, smileDelta1, smileDelta2);
                throw new IllegalArgumentException("Invalid parameter values. Smile Base must be not NaN, and not zero. " +
                        "Smile delta 1 and Smile Delta 2 must not be zero together, and must also not be NaN.");
            }

            return new VSAParameters(smileBase, smileDelta1, smileDelta2);
        }

    }

    /**
     * Prints only the three model values and leaves out the fit statistics.
     */
    @Override
    public String toString() {
        return "VSAParameters{" +
                "smileBase=" + getSmileBase() +
                ", smileDelta1=" + getSmileDelta1() +
                ", smileDelta2=" + getSmileDelta2() +
                '}';
    }

}
