/*
 * Holds the quoted fields of a single option contract as a mutable bean: every field starts at its
 * Java default (0, false or null) and is filled through setters, with no validation of ranges,
 * signs or NaN. The put/call side is the one exception to plain pass-through, since it is stored
 * as the nested enum but written from a string, so its getter and setter do not share a type.
 * toString renders all fields into one quoted, comma-separated line.
 */
package com.bralador.frm.modeling.core.utils.quoteplant.optionchains;

import java.util.List;

public class Option {

    /**
     * Each constant carries the same text as its own name, so toString yields exactly "PUT" or
     * "CALL", the two strings that setPutCall accepts; a value printed from getPutCall can
     * therefore be fed back into setPutCall and gives the same constant.
     */
    public enum PUT_CALL {
        PUT("PUT"), CALL("CALL");

        /**
         * Fixed per constant at construction and never changed afterwards.
         */
        private final String optionRight;

        PUT_CALL(String putCall) {
            optionRight = putCall;
        }

        @Override
        public String toString() {
            // Overrides the enum's default name-based toString but returns identical text for both
            // constants.
            return optionRight;
        }
    }

    /**
     * Fields are printed in a different order from their declarations, with strikePrice last
     * although it is declared first, and each value is wrapped in single quotes whatever its type.
     * Null references print as the word null, a list prints through its own toString, and putCall
     * prints its enum text.
     */
    @Override
    public String toString() {
        return "Option{" +
                "totalVolume = '" + totalVolume + '\'' +
                ",symbol = '" + symbol + '\'' +
                ",openInterest = '" + openInterest + '\'' +
                ",optionDeliverablesList = '" + optionDeliverablesList + '\'' +
                ",delta = '" + delta + '\'' +
                ",description = '" + description + '\'' +
                ",openPrice = '" + openPrice + '\'' +
                ",volatility = '" + volatility + '\'' +
                ",timeValue = '" + timeValue + '\'' +
                ",theta = '" + theta + '\'' +
                ",lastTradingDay = '" + lastTradingDay + '\'' +
                ",lowPrice = '" + lowPrice + '\'' +
                ",highPrice = '" + highPrice + '\'' +
                ",askSize = '" + askSize + '\'' +
                ",theoreticalVolatility = '" + theoreticalVolatility + '\'' +
                ",expirationDate = '" + expirationDate + '\'' +
                ",markPercentChange = '" + markPercentChange + '\'' +
                ",netChange = '" + netChange + '\'' +
                ",settlementType = '" + settlementType + '\'' +
                ",isIndexOption = '" + isIndexOption + '\'' +
                ",percentChange = '" + percentChange + '\'' +
                ",expirationType = '" + expirationType + '\'' +
                ",last = '" + last + '\'' +
                ",mini = '" + mini + '\'' +
                ",bidSize = '" + bidSize + '\'' +
                ",multiplier = '" + multiplier + '\'' +
                ",daysToExpiration = '" + daysToExpiration + '\'' +
                ",inTheMoney = '" + inTheMoney + '\'' +
                ",tradeTimeInLong = '" + tradeTimeInLong + '\'' +
                ",tradeDate = '" + tradeDate + '\'' +
                ",putCall = '" + putCall + '\'' +
                ",quoteTimeInLong = '" + quoteTimeInLong + '\'' +
                ",markChange = '" + markChange + '\'' +
                ",lastSize = '" + lastSize + '\'' +
                ",nonStandard = '" + nonStandard + '\'' +
                ",ask = '" + ask + '\'' +
                ",rho = '" + rho + '\'' +
                ",exchangeName = '" + exchangeName + '\'' +
                ",deliverableNote = '" + deliverableNote + '\'' +
                ",closePrice = '" + closePrice + '\'' +
                ",bid = '" + bid + '\'' +
                ",theoreticalOptionValue = '" + theoreticalOptionValue + '\'' +
                ",mark = '" + mark + '\'' +
                ",gamma = '" + gamma + '\'' +
                ",vega = '" + vega + '\'' +
                ",strikePrice = '" + strikePrice + '\'' +
                '}';
    }

    /**
     * Defaults to 0.0 until setStrikePrice is called, so a zero here cannot be told apart from an
     * unset price.
     */
    private double strikePrice;
    private int totalVolume;
    private String symbol;
    private int openInterest;
    /**
     * Held by reference: the setter stores the caller's list and the getter returns that same
     * list, so changes made through either side are seen by this object and by toString.
     */
    private List<OptionDeliverable> optionDeliverablesList;
    private double delta;
    private String description;
    private double openPrice;
    private double volatility;
    private double timeValue;
    private double theta;
    /**
     * lastTradingDay, expirationDate, tradeTimeInLong and quoteTimeInLong are raw longs; no
     * conversion or time zone is applied anywhere in this class.
     */
    private long lastTradingDay;
    private double lowPrice;
    private double highPrice;
    private int askSize;
    private double theoreticalVolatility;
    private long expirationDate;
    private double markPercentChange;
    private double netChange;
    private String settlementType;
    /**
     * Typed as Object, so it accepts any value, including a Boolean, a String or null; callers
     * reading it back must check the type themselves.
     */
    private Object isIndexOption;
    private double percentChange;
    private String expirationType;
    private double last;
    private boolean mini;
    private int bidSize;
    private double multiplier;
    private int daysToExpiration;
    private boolean inTheMoney;
    private long tradeTimeInLong;
    /**
     * Like isIndexOption, an untyped Object that is stored and returned unchanged.
     */
    private Object tradeDate;
    /**
     * Stays null until setPutCall receives "PUT" or "CALL"; there is no setter taking the enum
     * directly.
     */
    private PUT_CALL putCall;
    private long quoteTimeInLong;
    private double markChange;
    private int lastSize;
    private boolean nonStandard;
    private double ask;
    private double rho;
    private String exchangeName;
    private String deliverableNote;
    private double closePrice;
    private double bid;
    private double theoreticalOptionValue;
    private double mark;
    private double gamma;
    private double vega;

    /**
     * Returns the enum, not the string passed to setPutCall, and null if no matching string has
     * been set.
     */
    public PUT_CALL getPutCall() {
        return putCall;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    /**
     * Like every setter here except setPutCall, this only assigns; negative or out-of-range values
     * are stored as given.
     */
    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(int openInterest) {
        this.openInterest = openInterest;
    }

    public List<OptionDeliverable> getOptionDeliverablesList() {
        return optionDeliverablesList;
    }

    /**
     * No copy is made; passing null makes the getter return null and toString print null.
     */
    public void setOptionDeliverablesList(List<OptionDeliverable> optionDeliverablesList) {
        this.optionDeliverablesList = optionDeliverablesList;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getVolatility() {
        return volatility;
    }

    public void setVolatility(double volatility) {
        this.volatility = volatility;
    }

    public double getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(double timeValue) {
        this.timeValue = timeValue;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    public long getLastTradingDay() {
        return lastTradingDay;
    }

    public void setLastTradingDay(long lastTradingDay) {
        this.lastTradingDay = lastTradingDay;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public int getAskSize() {
        return askSize;
    }

    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }

    public double getTheoreticalVolatility() {
        return theoreticalVolatility;
    }

    public void setTheoreticalVolatility(double theoreticalVolatility) {
        this.theoreticalVolatility = theoreticalVolatility;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public double getMarkPercentChange() {
        return markPercentChange;
    }

    public void setMarkPercentChange(double markPercentChange) {
        this.markPercentChange = markPercentChange;
    }

    public double getNetChange() {
        return netChange;
    }

    public void setNetChange(double netChange) {
        this.netChange = netChange;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    /**
     * Returns whatever object was last stored, or null by default, without any cast.
     */
    public Object getIsIndexOption() {
        return isIndexOption;
    }

    public void setIsIndexOption(Object isIndexOption) {
        this.isIndexOption = isIndexOption;
    }

    public double getPercentChange() {
        return percentChange;
    }

    public void setPercentChange(double percentChange) {
        this.percentChange = percentChange;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    /**
     * Boolean fields use the is prefix (isMini, isInTheMoney, isNonStandard), while isIndexOption
     * is read through getIsIndexOption because that field is an Object.
     */
    public boolean isMini() {
        return mini;
    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }

    public int getBidSize() {
        return bidSize;
    }

    public void setBidSize(int bidSize) {
        this.bidSize = bidSize;
    }

    /**
     * Stored as a double and not used by any other method in this class.
     */
    public double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Stored independently; nothing here computes it from expirationDate.
     */
    public int getDaysToExpiration() {
        return daysToExpiration;
    }

    public void setDaysToExpiration(int daysToExpiration) {
        this.daysToExpiration = daysToExpiration;
    }

    /**
     * Returns the flag exactly as set; it is not derived from strikePrice, last or putCall.
     */
    public boolean isInTheMoney() {
        return inTheMoney;
    }

    public void setInTheMoney(boolean inTheMoney) {
        this.inTheMoney = inTheMoney;
    }

    public long getTradeTimeInLong() {
        return tradeTimeInLong;
    }

    public void setTradeTimeInLong(long tradeTimeInLong) {
        this.tradeTimeInLong = tradeTimeInLong;
    }

    /**
     * Returns the stored object unchanged, null until setTradeDate is called.
     */
    public Object getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(Object tradeDate) {
        this.tradeDate = tradeDate;
    }

    /**
     * Matching is exact and case-sensitive: "PUT" and "CALL" map to their constants, while any
     * other string, such as "put" or "", leaves the current value untouched, so a previously set
     * side survives unmatched input. A null argument throws NullPointerException from the switch.
     */
    public void setPutCall(String putCall) {
        switch (putCall) {
            case "PUT":
                this.putCall = PUT_CALL.PUT;
                break;
            case "CALL":
                this.putCall = PUT_CALL.CALL;
                // With no default branch, unmatched strings leave the switch without assigning
                // anything.
                break;
        }
    }

    public long getQuoteTimeInLong() {
        return quoteTimeInLong;
    }

    public void setQuoteTimeInLong(long quoteTimeInLong) {
        this.quoteTimeInLong = quoteTimeInLong;
    }

    public double getMarkChange() {
        return markChange;
    }

    public void setMarkChange(double markChange) {
        this.markChange = markChange;
    }

    public int getLastSize() {
        return lastSize;
    }

    public void setLastSize(int lastSize) {
        this.lastSize = lastSize;
    }

    public boolean isNonStandard() {
        return nonStandard;
    }

    public void setNonStandard(boolean nonStandard) {
        this.nonStandard = nonStandard;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public double getRho() {
        return rho;
    }

    public void setRho(double rho) {
        this.rho = rho;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getDeliverableNote() {
        return deliverableNote;
    }

    public void setDeliverableNote(String deliverableNote) {
        this.deliverableNote = deliverableNote;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getTheoreticalOptionValue() {
        return theoreticalOptionValue;
    }

    public void setTheoreticalOptionValue(double theoreticalOptionValue) {
        this.theoreticalOptionValue = theoreticalOptionValue;
    }

    /**
     * Returns the value as set; nothing in this class recomputes it from bid and ask.
     */
    public double getMark() {
        return mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public double getVega() {
        return vega;
    }

    public void setVega(double vega) {
        this.vega = vega;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    /**
     * Accepts any double, including negatives and NaN, which toString then prints as NaN.
     */
    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

}
