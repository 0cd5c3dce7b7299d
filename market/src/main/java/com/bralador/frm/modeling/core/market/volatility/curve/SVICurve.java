package com.bralador.frm.modeling.core.market.volatility.curve;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.VolatilitySmileFactory;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.ISVIParameters;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.IVolatilityCurveParameters;

/**
 *
 * Implementation of {@link IVolatilityCurve} using Stochastic Volatility Inspired volatility smile
 *
 */
public final class SVICurve extends AbstractVolatilityCurve implements IVolatilityCurve {

  private static final long serialVersionUID = 2296790574745503796L;

  private final IVolatilityCurveParameters<ISVIParameters> volatilityCurveParameters;
  private final IVolatilitySmile<ISVIParameters> volatilitySmile;

  /**
   * Only reachable through createSVICurve. The smile is built once from the parameters and reused
   * by every getVolatility call. Null parameters would throw a NullPointerException here.
   */
  private SVICurve(IVolatilityCurveParameters<ISVIParameters> volatilityCurveParameters) {
    this.volatilityCurveParameters = volatilityCurveParameters;
    this.volatilitySmile = VolatilitySmileFactory.createVolatilitySmile(volatilityCurveParameters.getVolatilitySmileParameters());
  }

  /**
   * create SVI implementation of volatility curve object
   * @param volatilityCurveParameters structure with svi parameters and limits
   * @return volatility curve
   */
  static IVolatilityCurve createSVICurve(IVolatilityCurveParameters<ISVIParameters> volatilityCurveParameters) {
    // Package-private. Outside callers go through VolatilityCurveFactory, which returns null for
    // null parameters instead of reaching this constructor.
    return new SVICurve(volatilityCurveParameters);
  }

  /**
   * Get volatility curve parameters
   * @return curve parameters
   */
  @Override
  public IVolatilityCurveParameters<ISVIParameters> getVolatilityCurveParameters() {
    return volatilityCurveParameters;
  }

  /**
   * Get SVI smile of volatility curve
   * @return <code>IVolatilitySmile</code> of <code>ISVIParameters</code>
   */
  @Override
  public IVolatilitySmile<ISVIParameters> getVolatilitySmile() {
    return volatilitySmile;
  }
}
