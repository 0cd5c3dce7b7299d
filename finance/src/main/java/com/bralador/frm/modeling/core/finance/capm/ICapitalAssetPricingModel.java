package com.bralador.frm.modeling.core.finance.capm;

/***
 * Mainly only to define the interface, and provides a stable building block.
 *
 */
public interface ICapitalAssetPricingModel {

    /**
     * The intercept - a proxy for individual asset alpha.
     *
     * @return the CAPM-intercept
     */
    public double getAlpha();

    /**
     * The beta - the slope coefficient, predicted by the benchmark.
     *
     * @return the CAPM-slope
     */
    public double getBeta();

    /**
     * The regression coefficient of determination.
     *
     * @return the R-Square.
     */
    public double getRSquare();

    /**
     * The size of the observation vector.
     *
     * @return sample size.
     */
    public long getN();

    /**
     * Asymptotic std err..
     * 
     * @return slope std err.
     */
    public double getBetaStdErr();

    /**
     * Regression intercept standard error.
     * 
     * @return std err.
     */
    public double getAlphaStdErr();

}
