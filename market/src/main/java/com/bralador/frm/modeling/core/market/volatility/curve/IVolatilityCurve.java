package com.bralador.frm.modeling.core.market.volatility.curve;

import com.bralador.frm.modeling.core.finance.curves.volatility.parameterized.IVolatilitySmile;
import com.bralador.frm.modeling.core.market.volatility.curve.parameters.IVolatilityCurveParameters;

import java.io.Serializable;

/**
 * Volatility curve interface.
 *
 * Implementers of this class need to ensure Serializable conformance.
 *
 */
public interface IVolatilityCurve extends Serializable {

  /**
   * interface of volatility Smile used for volatility curve
   * @return {@link IVolatilitySmile}
   */
  IVolatilitySmile getVolatilitySmile();

  /**
   * Get parameters of volatility curve object
   * @return a specific instantiation of {@link IVolatilityCurveParameters}
   */
  IVolatilityCurveParameters getVolatilityCurveParameters();

  /**
   * Get the volatility implied by the curve given the simple log moneyness input.
   * @param logSimpleMoneyness simple log moneyness input
   * @return volatility implied by the volatility curve
   */
  double getVolatility(double logSimpleMoneyness);

  /**
   * Get the volatility implied by the curve given a strike price and the asset forward.
   * @param strikePrice strike price used to calculate simple log moneyness
   * @param forwardPrice forward price used to calculate simple log moneyness
   * @return volatility implied by the volatility curve
   */
  double getVolatility(double strikePrice, double forwardPrice);

  /**
   * Get the volatility implied by the curve given a strike price and the asset forward.
   * @param strikePrice strike price used to calculate simple log moneyness
   * @param spotPrice spot price used to calculate forward
   * @param interestRate interest rate used to calculate forward
   * @param dividendYield dividend yield used to calculate forward
   * @param tau time horizon used to calculate forward
   * @return volatility implied by the volatility curve
   */
  double getVolatility(double strikePrice, double spotPrice, double interestRate, double dividendYield, double tau);

  /**
   * Get an array of volatilities implied by the curve given a simple log moneyness array input.
   * @param logSimpleMoneynessArray simple log moneyness array input
   * @return array of volatilities implied by the volatility curve
   */
  double[] getVolatility(double[] logSimpleMoneynessArray);

  /**
   * Get an array of volatilities implied by the curve given a strike price array and the asset forward.
   * @param strikePriceArray strike price array used to calculate simple log moneyness
   * @param forwardPrice forward price used to calculate simple log moneyness
   * @return array of volatilities implied by the volatility curve
   */
  double[] getVolatility(double[] strikePriceArray, double forwardPrice);

  /**
   * Get an array of volatilities implied by the curve given a strike price array and the asset forward.
   * @param strikePriceArray strike price array used to calculate simple log moneyness
   * @param spotPrice spot price used to calculate forward
   * @param interestRate interest rate used to calculate forward
   * @param dividendYield dividend yield used to calculate forward
   * @param tau time horizon used to calculate forward
   * @return volatility implied by the volatility curve
   */
  double[] getVolatility(double[] strikePriceArray, double spotPrice, double interestRate, double dividendYield, double tau);
}
