/*
 * Pairs a smile built from Volatility Smile Approximation parameters with the curve parameters
 * that carry them. The inherited lookups of AbstractVolatilityCurve then clamp against these
 * parameters' limits and evaluate this smile. Instances come only through createVSACurve, and both
 * fields are final.
 */
package com.bralador.frm.modeling.core.market.volatility.curve;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.VolatilitySmileFactory;
import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.parameters.IVSAParameters;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.IVolatilityCurveParameters;

/**
 *
 * Implementation of {@link IVolatilityCurve} using Volatility Smile Approximation volatility smile
 *
 */
public final class VSACurve extends AbstractVolatilityCurve implements IVolatilityCurve {

  private static final long serialVersionUID = -1305111236120803282L;

  private final IVolatilityCurveParameters<IVSAParameters> volatilityCurveParameters;
  private final IVolatilitySmile<IVSAParameters> volatilitySmile;

  private VSACurve(IVolatilityCurveParameters<IVSAParameters> volatilityCurveParameters) {
    this.volatilityCurveParameters = volatilityCurveParameters;
    // The smile is built once, eagerly, from the parameters' smile parameters, so a null parameter
    // object fails here with a NullPointerException rather than at the first volatility lookup.
    this.volatilitySmile = VolatilitySmileFactory.createVolatilitySmile(volatilityCurveParameters.getVolatilitySmileParameters());
  }

  static IVolatilityCurve createVSACurve(IVolatilityCurveParameters<IVSAParameters> volatilityCurveParameters) {
    return new VSACurve(volatilityCurveParameters);
  }

  @Override
  public IVolatilitySmile getVolatilitySmile() {
    return volatilitySmile;
  }

  /**
   * Get parameters of volatility curve object
   *
   * @return a specific instantiation of {@link IVolatilityCurveParameters}
   */
  @Override
  public IVolatilityCurveParameters<IVSAParameters> getVolatilityCurveParameters() {
    return volatilityCurveParameters;
  }
}
