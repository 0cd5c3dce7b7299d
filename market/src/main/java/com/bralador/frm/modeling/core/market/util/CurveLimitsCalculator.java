package com.bralador.frm.modeling.core.market.util;

import com.bralador.frm.modeling.core.finance.util.OptionUtilities;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.ImmutableDoublePair;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to calculate the lowest and highest strike that can be used for a curve based on absence of local arbitrage, as well as having
 * a non-zero small spread.
 */
public class CurveLimitsCalculator {

  private static final Logger logger = LoggerFactory.getLogger(CurveLimitsCalculator.class);

  /**
   * Static helpers only. The constructor throws so that even a reflective call cannot create an
   * instance.
   */
  private CurveLimitsCalculator() {
    throw new AssertionError();
  }

  /**
   * Method to determine if a price is valid. A price is valid when it is non-zero and not {@link Double#NaN}.
   * @param price price we wish to validate
   * @return {@code true} if price is valid price otherwise false
   */
  public static boolean isValidPrice(double price) {
    // The NaN check is needed because NaN != 0 is true. Negative and infinite prices still count
    // as valid here.
    return price != 0 && !Double.isNaN(price);
  }

  /**
   * Method to verify if the current price is a valid price and the previous price is not a valid price,
   * or both prices are valid and the current price is lower than the previous price.
   * @param currentPrice call or put price
   * @param previousPrice call or put previous price
   * @return {@code true} if currentPrice is valid, and either previousPrice is invalid or currentPrice is lower than previousPrice
   */
  private static boolean isArbFreePrices(double currentPrice, double previousPrice) {
    // A valid price after an invalid one counts as arbitrage free. Two valid prices must fall
    // strictly, so equal prices fail.
    if (!isValidPrice(currentPrice)) {
      return false;
    } else if (isValidPrice(currentPrice) && !isValidPrice(previousPrice)) {
      return true;
    } else {
      return isValidPrice(currentPrice) && isValidPrice(previousPrice) && currentPrice < previousPrice;
    }
  }

  /**
   * Method to verify if bid and offer form a valid spread, i.e. both prices are valid and the spread is smaller than the bid price
   * @param currentStrikePair pair of bid and offer price for the given strike
   * @return true if currentStrikePair forms a valid spread
   */
  private static boolean isValidSpreadWidth(DoublePair currentStrikePair) {
    final double currentBidPrice = currentStrikePair.getLeft();
    final double currentOfferPrice = currentStrikePair.getRight();
    boolean valid;
    if (isValidPrice(currentBidPrice) && isValidPrice(currentOfferPrice) ) {
      // The width must be strictly below the bid. Example: bid 1.00 with offer 1.90 passes (0.90 <
      // 1.00), but offer 2.00 fails. A crossed quote, with the offer below the bid, gives a
      // negative width and passes.
      valid = currentOfferPrice - currentBidPrice < currentBidPrice;
    } else {
      valid = false;
    }
    return valid;
  }

  /**
   * Method to find the highest strike price for a call option that can be used in the curve: the strike just before
   * either the last strike being invalid or two consecutive invalid strikes above the at the money forward strike
   *
   * @param strikePrices   array of in ascending order of references strike prices
   * @param invalidCallIndexes array of indices of invalid strike
   * @param atmForwardIndex strike closest to the at the money forward. Only invalid strikes above it are considered
   * @param forwardPrice forward price used to calculate log moneyness
   * @return upper limit in log moneyness
   */
  static double calculateUpperLimit(final double[] strikePrices, final int[] invalidCallIndexes, final int atmForwardIndex, final double forwardPrice) {

    // Keeps only invalid call indexes above the ATM index, in input order. The neighbour test
    // below expects that order to be ascending.
    final int[] otmInvalidIndexes = Arrays.stream(invalidCallIndexes).filter(ip -> ip > atmForwardIndex).toArray();
    for (int i = 0; i < otmInvalidIndexes.length; i++) {
      final int currentStrikeIndex = otmInvalidIndexes[i];
      // The limit is the strike just below the invalid one, and it must lie strictly above the ATM
      // index, so the ATM strike itself is never returned.
      final boolean isValidUpperLimit = currentStrikeIndex - 1 > atmForwardIndex;
      // Example: 10 strikes, ATM index 3, invalid calls {5, 9}. Index 5 is followed by 9, not 6,
      // so it is skipped. Index 9 is the last strike, which gives the moneyness of strikes[8].
      if (currentStrikeIndex == strikePrices.length - 1 && isValidUpperLimit) {
        return OptionUtilities.getLogSimpleMoneyness(strikePrices[currentStrikeIndex - 1], forwardPrice);
      } else if (i < otmInvalidIndexes.length - 1 && otmInvalidIndexes[i] + 1 == otmInvalidIndexes[i + 1] && isValidUpperLimit) {
        return OptionUtilities.getLogSimpleMoneyness(strikePrices[currentStrikeIndex - 1], forwardPrice);
      }
    }
    // No cut was found, so the curve is unbounded above.
    return Double.POSITIVE_INFINITY;
  }

  /**
   * Method to find the lowest strike price for a put option that can be used in the curve
   *
   * @param strikePrices   array of in ascending order of references strike prices
   * @param invalidPutIndexes array of indices of invalid strike
   * @param atmForwardIndex strike closest to the at the money forward. Only invalid strikes up to it are considered
   * @param forwardPrice forward price used to calculate log moneyness
   * @return lower limit in log moneyness
   *
   */
  static double calculateLowerLimit(final double[] strikePrices, final int[] invalidPutIndexes, final int atmForwardIndex, final double forwardPrice) {
    // Mirror of the upper limit: puts at or below the ATM index, scanned downward starting from
    // the one nearest ATM.
    final int[] otmInvalidIndexes = Arrays.stream(invalidPutIndexes).filter(ip -> ip <= atmForwardIndex).toArray();
    for (int i = otmInvalidIndexes.length - 1; i >= 0; i--) {
      final int currentStrikeIndex = otmInvalidIndexes[i];
      // The strike just above the invalid one must lie strictly below the ATM index.
      final boolean isValidLowerLimit = currentStrikeIndex + 1 < atmForwardIndex;
      // Example: ATM index 6, invalid puts {0, 3}. Index 3 has no neighbour at 2 and is skipped.
      // Index 0 is the first strike, which gives strikes[1].
      if (currentStrikeIndex == 0 && isValidLowerLimit) {
        return OptionUtilities.getLogSimpleMoneyness(strikePrices[currentStrikeIndex + 1], forwardPrice);
      } else if (i > 0 && otmInvalidIndexes[i] - 1 == otmInvalidIndexes[i - 1] && isValidLowerLimit) {
        return OptionUtilities.getLogSimpleMoneyness(strikePrices[currentStrikeIndex + 1], forwardPrice);
      }
    }
    // No cut was found, so the curve is unbounded below.
    return Double.NEGATIVE_INFINITY;
  }

  /**
   * Method to verify, for an invalid spread width at the current strike, whether there is a vertical arbitrage with the next strike
   * or the next strike also has an invalid spread width
   * @param ascendingStrikes strike prices in ascending order
   * @param bidIndex strike index of middle strike spread
   * @param bidPrice bid price
   * @param offerPrice offer price
   * @param nextBidPrice bid price at the next strike
   * @param nextOfferPrice offer price at the next strike
   * @return true if a vertical arbitrage or two invalid spread widths in a row are found
   */
  private static boolean spreadWidthFilter(final double[] ascendingStrikes, final int bidIndex, final double bidPrice, final double offerPrice,
                                           final double nextBidPrice, final double nextOfferPrice) {
    // Only an invalid spread at the current strike can trigger the filter. A valid one returns
    // false whatever the next strike holds.
    if (!isValidSpreadWidth(new ImmutableDoublePair(bidPrice, offerPrice))) {
      logger.debug("Invalid bid={}; offer={} spread width found at strike: {}", bidPrice, offerPrice, ascendingStrikes[bidIndex]);

      // Current offer at or below the next strike's bid.
      if (offerPrice - nextBidPrice <= 0) {
        logger.debug("Vertical arbitrage found at strike: {} between current offer: {} and next bid: {}", ascendingStrikes[bidIndex], offerPrice,
            nextBidPrice);
        return true;
      }
      if (!isValidSpreadWidth(new ImmutableDoublePair(nextBidPrice, nextOfferPrice))) {
        logger.debug("Invalid bid/offer spread width found twice in a row");
        return true;
      }
    }
    return false;
  }


  /**
   * Estimate the limits of the curve (in log simple moneyness) from the invalid strikes. Invalid put strikes at or
   * below the at the money forward strike determine the lower limit, invalid call strikes above it determine the upper limit.
   *
   * @param strikePrices array of references strike prices in ascending order
   * @param invalidCallIndexes array of invalid calls
   * @param invalidPutIndexes array of invalid puts
   * @param atmForwardIndex strike closest to at the money forward. It will be used as switch between the otm puts and otm calls strikes
   * @param forwardPrice forward price used to calculate log moneyness
   * @return lower and upper limit
   *
   */
  static DoublePair calculateLimits(final double[] strikePrices, final int[] invalidCallIndexes, final int[] invalidPutIndexes, final int atmForwardIndex, final double forwardPrice) {
    logger.debug("Determining lower limit");
    double lowerLimit = calculateLowerLimit(strikePrices, invalidPutIndexes, atmForwardIndex, forwardPrice);
    logger.debug("Determining upper limit");
    double upperLimit = calculateUpperLimit(strikePrices, invalidCallIndexes, atmForwardIndex, forwardPrice);
    // Left is the lower limit and right the upper. Either side may be infinite when no cut was
    // found.
    return new ImmutableDoublePair(lowerLimit, upperLimit);
  }
}
