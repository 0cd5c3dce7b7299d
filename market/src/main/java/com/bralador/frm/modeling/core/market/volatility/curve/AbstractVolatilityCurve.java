/*
 * Turns a log simple moneyness, a strike with a forward, or a strike with spot, rate, dividend
 * yield and time into a volatility. Each scalar and array overload ends in getVolatility(double):
 * strikes become log simple moneyness through OptionUtilities, and spot inputs first become a
 * forward. That moneyness is clamped to the curve parameters' limits and then evaluated by the
 * subclass's smile, so subclasses supply only the smile and the parameters.
 */
package com.bralador.frm.modeling.core.market.volatility.curve;

import com.bralador.frm.modeling.core.finance.util.OptionUtilities;

import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AbstractVolatilityCurve implements IVolatilityCurve {

  private static final long serialVersionUID = 2795687899814416998L;

  public AbstractVolatilityCurve() {
  }

  @Override
  public double getVolatility(final double logSimpleMoneyness) {
    double moneyness = logSimpleMoneyness;
    // A NaN limit leaves that side unbounded; otherwise the input is clamped, e.g. lower limit
    // -0.5 and input -0.8 evaluates the smile at -0.5.
    if (!Double.isNaN(getVolatilityCurveParameters().getLowerLimit())) {
      moneyness = Math.max(getVolatilityCurveParameters().getLowerLimit(), moneyness);
    }
    if (!Double.isNaN(getVolatilityCurveParameters().getUpperLimit())) {
      moneyness = Math.min(getVolatilityCurveParameters().getUpperLimit(), moneyness);
    }
    return getVolatilitySmile().calculateVolatility(moneyness);
  }

  @Override
  public double getVolatility(final double strikePrice, final double forwardPrice) {
    // Non-positive or non-finite inputs return NaN instead of throwing, so the logarithm is only
    // taken for positive finite strike and forward.
    if (strikePrice <= 0 || forwardPrice <= 0 || !Double.isFinite(strikePrice) || !Double.isFinite(forwardPrice)) {
      return Double.NaN;
    } else {
      return (getVolatility(OptionUtilities.getLogSimpleMoneyness(strikePrice, forwardPrice)));
    }
  }

  @Override
  public double getVolatility(final double strikePrice, final double spotPrice, final double interestRate, final double dividendYield, final double tau) {
    double forwardPrice = OptionUtilities.getForwardPrice(spotPrice, interestRate, dividendYield, tau);
    return getVolatility(strikePrice, forwardPrice);
  }

  @Override
  public double[] getVolatility(final double[] logSimpleMoneynessArray) {
    // An empty array is rejected with IllegalArgumentException rather than returning an empty
    // result.
    if (logSimpleMoneynessArray.length==0) {
      throw new IllegalArgumentException("simple log moneyness array must have at least 1 element");
    }
    double[] resultArray = new double[logSimpleMoneynessArray.length];
    for (int i=0; i < logSimpleMoneynessArray.length; i++) {
      resultArray[i] = getVolatility(logSimpleMoneynessArray[i]);
    }
    return resultArray;
  }

  @Override
  public double[] getVolatility(final double[] strikePriceArray, final double forwardPrice) {
    if (strikePriceArray.length==0) {
      throw new IllegalArgumentException("price array must have at least 1 element");
    }
    // Boxing the array to take its minimum lets one comparison check every strike for positivity
    // before any volatility is computed.
    final double min = Collections.min(Arrays.asList(ArrayUtils.toObject(strikePriceArray)));
    if (min<=0 || forwardPrice<=0) {
      throw new IllegalArgumentException("underlying price and forward must be greater than 0");
    }
    double[] resultArray = new double[strikePriceArray.length];
    for (int i=0; i < strikePriceArray.length; i++) {
      resultArray[i] = getVolatility(strikePriceArray[i], forwardPrice);
    }
    return resultArray;
  }

  @Override
  public double[] getVolatility(final double[] strikePriceArray, final double spotPrice, final double interestRate, final double dividendYield, final double tau) {
    double forwardPrice = OptionUtilities.getForwardPrice(spotPrice, interestRate, dividendYield, tau);
    return getVolatility(strikePriceArray, forwardPrice);
  }

  @Override
  public String toString() {
    return getVolatilitySmile().toString();
  }
}
