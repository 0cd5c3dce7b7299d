package com.bralador.frm.modeling.core.market.volatility.curve;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.SVIParameters;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.VSAParameters;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.IVolatilityCurveParameters;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.VolatilityCurveParametersFactory;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class to create Volatility Curve instances delegating the actual construction to the implementing classes.
 *
 */
public final class VolatilityCurveFactory {

  private static final Logger logger = LoggerFactory.getLogger(VolatilityCurveFactory.class);

  /**
   * Static factory only. The constructor throws to block any instantiation.
   */
  private VolatilityCurveFactory() {
    throw new AssertionError();
  }

  /**
   * Create a volatility curve whose volatility is controlled by the Stochastic Volatility Inspired parameters.
   * @return {@link IVolatilityCurve}, or null if the parameters are null
   */
  public static @Nullable IVolatilityCurve createSVICurve(final IVolatilityCurveParameters<ISVIParameters> volatilityCurveParameters) {
    // Null parameters give null rather than the NullPointerException the curve constructor would
    // raise.
    if (volatilityCurveParameters != null) {
      return SVICurve.createSVICurve(volatilityCurveParameters);
    } else {
      return null;
    }
  }

  /**
   * SVICurve builder allows flexibility of building volatility curve parameters
   */
  public static class SVICurveBuilder {

    /**
     * Builder fields default to 0.0, not NaN, so a parameter whose setter is never called builds
     * with zero and passes the NaN check.
     */
    private double alpha;

    private double beta;

    private double rho;

    private double mu;

    private double sigma;

    public SVICurveBuilder setAlpha(double alpha) {
      this.alpha = alpha;
      return this;
    }

    public SVICurveBuilder setBeta(double beta) {
      this.beta = beta;
      return this;
    }

    public SVICurveBuilder setRho(double rho) {
      this.rho = rho;
      return this;
    }

    public SVICurveBuilder setMu(double mu) {
      this.mu = mu;
      return this;
    }

    public SVICurveBuilder setSigma(double sigma) {
      this.sigma = sigma;
      return this;
    }

    /**
     * Build Stochastic Volatility Inspired Volatility Curve
     * @return {@link IVolatilityCurve}, or null if any parameter is NaN
     */
    public @Nullable IVolatilityCurve buildSVICurve() {
      logger.debug("Validating parameters {} {} {} {} {}", alpha, beta, rho, mu, sigma);
      // Only NaN is rejected. Infinite or out-of-range values are not checked here and go on to
      // the parameter builder.
      if (Double.isNaN(alpha) || Double.isNaN(beta) || Double.isNaN(rho) || Double.isNaN(mu) || Double.isNaN(sigma)) {
        logger.error("Invalid Stochastic Volatility Inspired Parameters. Alpha:{}, Beta:{}, Rho:{}, Mu:{}, Sigma:{}", alpha, beta, rho, mu, sigma);
        return null;
      } else {
        final ISVIParameters params = new SVIParameters.SVIParametersBuilder()
            .setAlpha(alpha)
            .setBeta(beta)
            .setRho(rho)
            .setMu(mu)
            .setSigma(sigma)
            .buildSVIParameters();
        // Each call builds a new curve from the current field values, so one builder can produce
        // several curves.
        return SVICurve.createSVICurve(VolatilityCurveParametersFactory.createVolatilityCurveParameters(params));
      }
    }
  }

  /**
   * Create a volatility curve whose volatility is controlled by the Volatility Smile Approximation parameters.
   * @return {@link IVolatilityCurve}, or null if the parameters are null
   */
  public static @Nullable IVolatilityCurve createVSACurve(final IVolatilityCurveParameters<IVSAParameters> volatilityCurveParameters) {
    // Same null handling as createSVICurve.
    if (volatilityCurveParameters != null) {
      return VSACurve.createVSACurve(volatilityCurveParameters);
    } else {
      return null;
    }
  }

  /**
   * VSACurve builder allows flexibility of building volatility curve parameters
   */
  public static class VSACurveBuilder {

    /**
     * As in the SVI builder, unset fields are 0.0 and pass the NaN check.
     */
    private double smileBase;

    private double smileDelta1;

    private double smileDelta2;

    public VSACurveBuilder setSmileBase(double smileBase) {
      this.smileBase = smileBase;
      return this;
    }

    public VSACurveBuilder setSmileDelta1(double smileDelta1) {
      this.smileDelta1 = smileDelta1;
      return this;
    }

    public VSACurveBuilder setSmileDelta2(double smileDelta2) {
      this.smileDelta2 = smileDelta2;
      return this;
    }

    /**
     * Build Volatility Smile Approximation Volatility Curve
     * @return {@link IVolatilityCurve}, or null if any parameter is NaN
     */
    public @Nullable IVolatilityCurve buildVSACurve() {
      // Only NaN is rejected. No range check happens at this point.
      if (Double.isNaN(smileBase) || Double.isNaN(smileDelta1) || Double.isNaN(smileDelta2)) {
        logger.error("Invalid Volatility Smile Approximation Parameters. Base:{}, Delta1:{}, Delta2:{}", smileBase, smileDelta1, smileDelta2);
        return null;
      } else {
        final IVSAParameters params = new VSAParameters.VSAParametersBuilder()
            .setSmileBase(smileBase)
            .setSmileDelta1(smileDelta1)
            .setSmileDelta2(smileDelta2)
            .buildVSAParameters();
        return VSACurve.createVSACurve(VolatilityCurveParametersFactory.createVolatilityCurveParameters(params));
      }
    }
  }
}
