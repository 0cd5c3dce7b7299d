package com.bralador.frm.modeling.core.market.util;

import com.bralador.frm.modeling.core.finance.util.OptionUtilities;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.ImmutableDoublePair;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Immutable market data inputs for an option series.
 */
@Value
@Builder(
    builderClassName = "MarketDataInputsBuilder",
    buildMethodName = "build",
    toBuilder = true,
    setterPrefix = "set")
public class MarketDataInputs implements Serializable {

  /**
   * Changing this value makes files written by saveToDisk fail to load.
   */
  private static final long serialVersionUID = 5844657754263589757L;

  private static final Logger log = LoggerFactory.getLogger(MarketDataInputs.class);

  private final String series;

  @NonNull private final double[] strikePrices;

  @NonNull private final double[] callBids;

  @NonNull private final double[] callOffers;

  private final double[] callPrices;

  @NonNull private final double[] putBids;

  @NonNull private final double[] putOffers;

  private final double[] putPrices;

  @NonNull private final double[] impliedVolatilities;

  @NonNull private final double[] vegas;

  @NonNull private final long[] callBidSizes;

  @NonNull private final long[] callOfferSizes;

  @NonNull private final long[] putBidSizes;

  @NonNull private final long[] putOfferSizes;

  private final double spotPrice;

  private final double forwardPrice;

  private final double interestRate;

  private final double tau;

  private final double impliedYield;

  private final double lowerLimit;

  private final double upperLimit;

  private final int atmComboIndex;

  private final int atmForwardIndex;

  private final long timestamp;

  private final int[] invalidQuotesIndexes;

  private final int[] invalidCallIndexes;

  private final int[] invalidPutIndexes;

  /**
   * All arguments constructor for immutable data object.
   *
   * @param series The option's series identifier
   * @param strikePrices The strike price array for all the option contracts that are available for
   *     the current option series
   * @param callBids The call option bids for all the calls available
   * @param callOffers The call option offers for all the calls available
   * @param callPrices The call option prices for all the call prices available
   * @param putBids The put option bids for all the puts available
   * @param putOffers The put option offers for all the puts available
   * @param putPrices The put option prices for all the puts available
   * @param impliedVolatilities The implied volatilities for all strike prices
   * @param vegas The vegas for all strike prices
   * @param callBidSizes The calls' bid sizes
   * @param callOfferSizes The calls' offer sizes
   * @param putBidSizes The puts' bid sizes
   * @param putOfferSizes The puts' offer sizes
   * @param spotPrice The current spot price of the underlying
   * @param forwardPrice The option's calculated forward price
   * @param interestRate The interest rate used for calculating the implied yield
   * @param tau The current value of tau
   * @param impliedYield The calculated implied yield for the provided parameters
   * @param lowerLimit The lower strike limit of the curve
   * @param upperLimit The upper strike limit of the curve
   * @param atmComboIndex The index of the at-the-money (ATM) combination
   * @param atmForwardIndex The index of the at-the-money (ATM) strike with respect to the forward
   * @param timestamp The time of the record
   * @param invalidQuotesIndexes The strike indexes where the quote is invalid: invalid calls above
   *     the at-the-money forward index and invalid puts at or below it
   * @param invalidCallIndexes The strike indexes with an invalid call market
   * @param invalidPutIndexes The strike indexes with an invalid put market
   */
  public MarketDataInputs(
      String series,
      @NonNull double[] strikePrices,
      @NonNull double[] callBids,
      @NonNull double[] callOffers,
      double[] callPrices,
      @NonNull double[] putBids,
      @NonNull double[] putOffers,
      double[] putPrices,
      @NonNull double[] impliedVolatilities,
      @NonNull double[] vegas,
      @NonNull long[] callBidSizes,
      @NonNull long[] callOfferSizes,
      @NonNull long[] putBidSizes,
      @NonNull long[] putOfferSizes,
      double spotPrice,
      double forwardPrice,
      double interestRate,
      double tau,
      double impliedYield,
      double lowerLimit,
      double upperLimit,
      int atmComboIndex,
      int atmForwardIndex,
      long timestamp,
      int[] invalidQuotesIndexes,
      int[] invalidCallIndexes,
      int[] invalidPutIndexes) {
    // The arrays are stored as passed, so later writes to a caller's array show through this
    // object.
    super();
    this.series = series;
    this.strikePrices = strikePrices;
    this.callBids = callBids;
    this.callOffers = callOffers;
    this.callPrices = callPrices;
    this.putBids = putBids;
    this.putOffers = putOffers;
    this.putPrices = putPrices;
    this.impliedVolatilities = impliedVolatilities;
    this.vegas = vegas;
    this.callBidSizes = callBidSizes;
    this.callOfferSizes = callOfferSizes;
    this.putBidSizes = putBidSizes;
    this.putOfferSizes = putOfferSizes;
    this.spotPrice = spotPrice;
    this.forwardPrice = forwardPrice;
    this.interestRate = interestRate;
    this.tau = tau;
    this.impliedYield = impliedYield;
    this.lowerLimit = lowerLimit;
    this.upperLimit = upperLimit;
    this.atmComboIndex = atmComboIndex;
    this.atmForwardIndex = atmForwardIndex;
    this.timestamp = timestamp;
    this.invalidQuotesIndexes = invalidQuotesIndexes;
    this.invalidCallIndexes = invalidCallIndexes;
    this.invalidPutIndexes = invalidPutIndexes;
  }

  /**
   * Create a MarketDataInputs object from the provided filepath.
   *
   * @param filepath The path of the provided file containing a binary version of the
   *     MarketDataInputs object.
   * @return The constructed MarketDataInputs file from disk.
   * @throws InstantiationException Error instantiating the market data inputs object
   * @throws IOException Error reading from disk
   * @throws ClassNotFoundException Error instantiating the object
   */
  public static MarketDataInputs createFromFile(String filepath)
      throws IOException, ClassNotFoundException, InstantiationException {
    MarketDataInputs marketDataInputs;
    try (FileInputStream file = new FileInputStream(filepath);
        ObjectInputStream in = new ObjectInputStream(file)) {
      // Only this class, String and the double, long and int array types may appear in the stream.
      // Any other class is rejected and readObject throws.
      in.setObjectInputFilter(MarketDataInputs::filterSerializedClasses);
      marketDataInputs = (MarketDataInputs) in.readObject();
    }

    // Deserialized data is run back through the builder, so array lengths, the invalid index
    // arrays, the ATM indexes and the curve limits are all recomputed, and a file with mismatched
    // arrays fails with InstantiationException. The timestamp becomes the load time, and zero-size
    // filtering is not reapplied because the no-argument build is used.
    return marketDataInputs.toBuilder().createInputParameters();
  }

  private static ObjectInputFilter.Status filterSerializedClasses(
      ObjectInputFilter.FilterInfo info) {
    Class<?> clazz = info.serialClass();
    // A check with no class (for example a reference or depth check) is left undecided, so it
    // falls to any other active filter or the default.
    if (clazz == null) {
      return ObjectInputFilter.Status.UNDECIDED;
    }
    if (clazz == MarketDataInputs.class
        || clazz == String.class
        || clazz == double[].class
        || clazz == long[].class
        || clazz == int[].class) {
      return ObjectInputFilter.Status.ALLOWED;
    }
    return ObjectInputFilter.Status.REJECTED;
  }

  @SuppressWarnings("WeakerAccess")
  private final void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Reading restores the fields as written and checks nothing; createFromFile does the
    // validation.
    in.defaultReadObject();
  }

  /**
   * Write the contents of this object to serialized file path provided.
   *
   * @param filePath The location to serialize the current instance to the filesystem.
   */
  public void saveToDisk(String filePath) {
    try (FileOutputStream file = new FileOutputStream(filePath);
        ObjectOutputStream out = new ObjectOutputStream(file)) {

      out.writeObject(this);

    } catch (IOException ex) {
      log.error("Error serializing the file {}, reason: {}", filePath, ex.getMessage(), ex);
      throw new UncheckedIOException(ex);
    }
  }

  /**
   * Calculate the implied yield from put-call parity based on option prices at the ATM option
   * strike.
   *
   * @return The implied dividend yield
   */
  public double calculateImpliedYield() {
    // no strike has valid call and put quotes, so
    // do not calculate the implied yield and return 0
    if (atmComboIndex == -1) {
      return 0.0;
    }
    double comboStrike = strikePrices[atmComboIndex];
    // The strike is looked up again by value, so with duplicate strikes the first matching index
    // supplies the prices, not necessarily atmComboIndex.
    DoublePair comboPricePair = getOptionPricePair(comboStrike);
    double comboPrice = comboPricePair.getLeft() - comboPricePair.getRight();
    return OptionUtilities.getImpliedYieldWithCombo(
        spotPrice, comboStrike, comboPrice, interestRate, tau);
  }

  /**
   * Fetch the bid prices of the put-call combination for the inputs provided for the corresponding
   * strike.
   *
   * @param strikePrice The strike price for the put-call combo
   * @return An ordered pair with the left value the call bid and the right value the put bid
   */
  public DoublePair getOptionBidPair(double strikePrice) {
    return getQuotePairFromStrikeIndex(strikePrice, callBids, putBids);
  }

  /**
   * Fetch the offer prices of the put-call combination for the inputs provided for the
   * corresponding strike.
   *
   * @param strikePrice The strike price for the put-call combo
   * @return An ordered pair with the left value the call offer and the right value the put offer
   */
  public DoublePair getOptionOfferPair(double strikePrice) {
    return getQuotePairFromStrikeIndex(strikePrice, callOffers, putOffers);
  }

  /**
   * Fetch the prices of the put-call combination for the inputs provided for the corresponding
   * strike.
   *
   * @param strikePrice The strike price for the put-call combo
   * @return An ordered pair with the left value the call price and the right value the put price
   */
  public DoublePair getOptionPricePair(double strikePrice) {
    return getQuotePairFromStrikeIndex(strikePrice, callPrices, putPrices);
  }

  /**
   * Fetch the call and put values from the given arrays at the index of the corresponding strike.
   * Values that cannot be found are NaN.
   *
   * @param strikePrice The strike price for the put-call combo
   * @param callArray The call values indexed by strike
   * @param putArray The put values indexed by strike
   * @return An ordered pair with the left value the call value and the right value the put value
   */
  @Nullable
  private DoublePair getQuotePairFromStrikeIndex(
      double strikePrice, double[] callArray, double[] putArray) {
    // Strikes are matched by exact double equality, and the first match wins on duplicates. An
    // unknown strike gives -1, so both reads below throw and the pair becomes (NaN, NaN).
    int i =
        IntStream.range(0, strikePrices.length)
            .filter(si -> strikePrice == strikePrices[si])
            .findFirst()
            .orElse(-1);

    double call, put;
    try {
      call = callArray[i];
    } catch (IndexOutOfBoundsException e) {
      call = Double.NaN;
    }
    try {
      put = putArray[i];
    } catch (IndexOutOfBoundsException e) {
      put = Double.NaN;
    }

    return new ImmutableDoublePair(call, put);
  }

  private static boolean isValidQuote(
      boolean shouldFilterZeroQuoteSizes, double price, long size) {
    // With the flag off every quote passes and the size arrays are not consulted. With it on, a
    // quote needs a finite positive price and a size above zero.
    return !shouldFilterZeroQuoteSizes
        || Double.isFinite(price) && price > 0.0 && size > 0L;
  }

  private static boolean isValidMarket(double bid, double ask) {
    // Both sides must be finite and strictly positive; a zero bid makes the whole market invalid.
    return Double.isFinite(bid) && Double.isFinite(ask) && bid > 0.0 && ask > 0.0;
  }

  /**
   * Builder for market data inputs.
   */
  public static class MarketDataInputsBuilder {

    @SuppressWarnings("unused")
    private MarketDataInputsBuilder atmComboIndex(int atmComboIndex) {
      this.atmComboIndex = atmComboIndex;
      return this;
    }

    @SuppressWarnings("unused")
    private MarketDataInputsBuilder atmForwardIndex(int atmForwardIndex) {
      this.atmForwardIndex = atmForwardIndex;
      return this;
    }

    @SuppressWarnings("unused")
    private MarketDataInputsBuilder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * Finalize and create the MarketDataInputs object using the values provided, including
     * calculating the quote arrays and other values.
     *
     * @return The constructed MarketDataInputs object based on the provided values
     * @throws InstantiationException Error creating the MarketDataInputs object
     */
    public MarketDataInputs createInputParameters() throws InstantiationException {
      try {
        validateMarketDataInputs(false);
        // This overwrites any timestamp carried over by toBuilder, so every build is stamped with
        // the time it ran.
        timestamp(Instant.now().toEpochMilli());
        return build();
      } catch (NullPointerException e) {
        throw new InstantiationException(e.getMessage());
      }
    }

    /**
     * Finalize and create the MarketDataInputs object using the values provided, including
     * calculating the quote arrays and other values.
     *
     * @param shouldFilterZeroQuoteSizes The flag indicating if quotes with a non-positive price or
     *     a zero size should be treated as invalid when searching for the at-the-money combination.
     * @return The constructed MarketDataInputs object based on the provided values
     * @throws InstantiationException Error creating the MarketDataInputs object
     */
    public MarketDataInputs createInputParameters(boolean shouldFilterZeroQuoteSizes)
        throws InstantiationException {
      try {
        validateMarketDataInputs(shouldFilterZeroQuoteSizes);
        timestamp(Instant.now().toEpochMilli());
        return build();
      } catch (NullPointerException e) {
        throw new InstantiationException(e.getMessage());
      }
    }

    private void validateMarketDataInputs(boolean shouldFilterZeroQuoteSizes)
        throws InstantiationException {
      // NaN passes this test because NaN == 0 is false; it is caught by the finite check below.
      // -0.0 counts as zero.
      if (forwardPrice == 0 || spotPrice == 0 || tau == 0) {
        throw new InstantiationException(
            String.format(
                "Forward price %s, Spot price %s, and tau %s may not be zero",
                forwardPrice, spotPrice, tau));
      }

      if (!Double.isFinite(forwardPrice)
          || !Double.isFinite(spotPrice)
          || !Double.isFinite(tau)) {
        throw new InstantiationException(
            String.format(
                "Forward price %s, Spot price %s, and tau %s must be finite",
                forwardPrice, spotPrice, tau));
      }

      // Lengths must be confirmed before processQuoteArrays indexes every array by strike index.
      validateRequiredArrays();

      // If either price array is null, both are regenerated as mid prices, discarding a price
      // array that was supplied.
      if (Objects.isNull(callPrices) || Objects.isNull(putPrices)) {
        createMarkPrices();
      }

      // This must follow createMarkPrices, because the ATM combo search reads callPrices and
      // putPrices.
      processQuoteArrays(shouldFilterZeroQuoteSizes);

      // update limits using filtered quotes
      DoublePair limits =
          CurveLimitsCalculator.calculateLimits(
              strikePrices,
              invalidCallIndexes,
              invalidPutIndexes,
              atmForwardIndex,
              forwardPrice);
      // The limits depend on the invalid indexes and atmForwardIndex set by processQuoteArrays, so
      // they cannot be computed earlier.
      lowerLimit = limits.getLeft();
      upperLimit = limits.getRight();
    }

    private void processQuoteArrays(boolean shouldFilterZeroQuoteSizes) {
      // Reset so that values copied by toBuilder do not survive; -1 means no strike qualified.
      atmComboIndex = -1;
      atmForwardIndex = -1;
      List<Integer> callIndexes = new ArrayList<>();
      List<Integer> putIndexes = new ArrayList<>();
      double minDiff = Double.POSITIVE_INFINITY;

      for (int strikeIndex = 0; strikeIndex < this.strikePrices.length; strikeIndex++) {
        boolean isValidCallMarket = isValidMarket(callBids[strikeIndex], callOffers[strikeIndex]);
        boolean isValidPutMarket = isValidMarket(putBids[strikeIndex], putOffers[strikeIndex]);
        final boolean isValidPut =
            isValidQuote(shouldFilterZeroQuoteSizes, putBids[strikeIndex], putBidSizes[strikeIndex])
                && isValidQuote(
                    shouldFilterZeroQuoteSizes, putOffers[strikeIndex], putOfferSizes[strikeIndex]);
        final boolean isValidCall =
            isValidQuote(
                    shouldFilterZeroQuoteSizes, callBids[strikeIndex], callBidSizes[strikeIndex])
                && isValidQuote(
                    shouldFilterZeroQuoteSizes,
                    callOffers[strikeIndex],
                    callOfferSizes[strikeIndex]);

        if (!isValidCallMarket) {
          callIndexes.add(strikeIndex);
        }
        if (!isValidPutMarket) {
          putIndexes.add(strikeIndex);
        }

        // Both markets must be valid, and with filtering on both sides also need positive sizes.
        // The strike where call and put prices are closest wins. For example, call 5.2 and put 4.9
        // (diff 0.3) beats call 3.0 and put 6.5 (diff 3.5). With strict < a tie keeps the lower
        // index, and a NaN diff never wins.
        if (isValidCallMarket && isValidCall && isValidPutMarket && isValidPut) {
          double diff = Math.abs(callPrices[strikeIndex] - putPrices[strikeIndex]);
          if (diff < minDiff) {
            minDiff = diff;
            atmComboIndex = strikeIndex;
          }
        }
      }

      // This finds the last index whose strike is at or below the forward. With ascending strikes
      // [90, 100, 110] and forward 104 it gives index 1. If the forward is below every strike the
      // index stays -1.
      for (int i = this.strikePrices.length - 1; i >= 0; i--) {
        double strike = this.strikePrices[i];
        if (this.forwardPrice >= strike) {
          atmForwardIndex = i;
          break;
        }
      }

      // The index arrays come out ascending because the scan runs in index order.
      invalidCallIndexes = callIndexes.stream().mapToInt(d -> d).toArray();
      invalidPutIndexes = putIndexes.stream().mapToInt(d -> d).toArray();

      // An invalid call counts only above the ATM forward index, and an invalid put only at or
      // below it. With atmForwardIndex -1, every invalid call counts and no invalid put does.
      invalidQuotesIndexes =
          IntStream.range(0, this.strikePrices.length)
              .filter(
                  si ->
                      (callIndexes.contains(si) && si > atmForwardIndex)
                          || (putIndexes.contains(si) && si <= atmForwardIndex))
              .sorted()
              .distinct()
              .toArray();

      if (log.isDebugEnabled()) {
        log.debug(
            "Valid values: {}, Invalid Values: {}",
            strikePrices.length - invalidQuotesIndexes.length,
            invalidQuotesIndexes.length);
      }
    }

    private void createMarkPrices() {
      // The arrays are allocated before the null check, so if any quote array is null the prices
      // stay all zero at the strike length.
      this.callPrices = new double[this.strikePrices.length];
      this.putPrices = new double[this.strikePrices.length];
      if (Objects.nonNull(this.callBids)
          && Objects.nonNull(this.putBids)
          && Objects.nonNull(this.callOffers)
          && Objects.nonNull(this.putOffers)) {

        log.info(
            "Call or Put mark prices were null. Generating mid-point prices and overwriting fields.");

        IntStream.range(0, this.strikePrices.length)
            .forEach(
                strikeIndex -> {
                  // The mid is (bid + offer) / 2; for example, bid 1.20 and offer 1.30 give 1.25.
                  this.putPrices[strikeIndex] =
                      (this.putBids[strikeIndex] + this.putOffers[strikeIndex]) / 2.0;
                  this.callPrices[strikeIndex] =
                      (this.callBids[strikeIndex] + this.callOffers[strikeIndex]) / 2.0;
                });
      }
    }

    /**
     * Validates that all non-null required arrays have the same length as the strike prices.
     *
     * @throws InstantiationException Strike prices are missing or arrays have non-equal length
     */
    private void validateRequiredArrays() throws InstantiationException {
      StringBuilder sb = new StringBuilder();
      sb.append("Invalid input arrays provided: ");

      if (Objects.isNull(strikePrices) || strikePrices.length == 0) {
        sb.append("strikePrices must have non-zero length");
        throw new InstantiationException(sb.toString());
      }
      int expectedArrayLength = strikePrices.length;

      // check the builder's array fields by reflection; null arrays are only logged
      Field[] allFields = this.getClass().getDeclaredFields();
      List<Field> result =
          Arrays.stream(allFields)
              .filter(f -> f.getType().isArray())
              .collect(Collectors.toList());

      try {

        for (Field field : result) {
          // The invalid index arrays are derived during the build, and synthetic fields are not
          // inputs, so neither is length-checked.
          if (field.getName().startsWith("invalid") || field.isSynthetic()) {
            continue;
          }

          // A null array is only logged here. Null price arrays are regenerated, and a null
          // required array fails later through a NullPointerException.
          if (Objects.isNull(field.get(this))) {
            log.error(String.format("Invalid input arrays provided: %s are null ", field.getName()));
          } else {
            int arrayValidationLength = Array.getLength(field.get(this));
            if (arrayValidationLength != expectedArrayLength) {
              sb.append(
                  String.format(
                      "%s length %s does not match expected length: %s; ",
                      field.getName(), arrayValidationLength, expectedArrayLength));
              // The first mismatched field aborts the check, so the message names only that field.
              throw new InstantiationException(sb.toString());
            }
          }
        }

      } catch (IllegalAccessException e) {
        log.error("Illegal access while checking arrays", e);
        throw new InstantiationException(e.getMessage());
      }
    }
  }
}
