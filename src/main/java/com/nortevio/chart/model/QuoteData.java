/*
 * A single quote point filled from JSON by Gson through the serialized names on its fields, with
 * the order-book lists and extra flags set in code. copy and avgCopy build new instances carrying
 * a subset of the fields, and the getters expose prices as floats, with getPrice returning the
 * close and getVolume truncating the volume to a long.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

// 行情实体 Trade Data
public class QuoteData implements Serializable {
  @SerializedName("OpPri")
  public float open;
  @SerializedName("HiPri")
  public float high;
  @SerializedName("LoPri")
  public float low;
  @SerializedName("ClPri")
  public float close;
  @SerializedName("AvPri")
  public float avg;
  @SerializedName("KlTm")
  public DateTime updateTime;
  @SerializedName("TrdDy")
  public DateTime tradeDate;
  @SerializedName("Vol")
  public float volume;
  @SerializedName("Tuov")
  public float Tuov;
  @SerializedName("value")
  public float value;
  public float totalVolume;
  public float totalTuov;
  public boolean status = true;
  public String symbol;
  public int index;
  public String percent;
  public int IsCurrent;
  public float snapVolume;
  public float updrop;
  public boolean crossTradeDate;
  /** The latest price of the point, its previous close, and the volume traded in it. */
  public double LsPri;
  public float preClose;
  public long TradeVol;
  /** The order book of the snapshot: sell and buy prices, best first, with their volumes. */
  public java.util.List<Double> SP;
  public java.util.List<Double> BP;
  public java.util.List<Long> SV;
  public java.util.List<Long> BV;
  /** The cumulative reference (nominal) price and weighted price of the snapshot. */
  public double NP;
  public double WP;
  private double amount;

  /**
   * amount and quotePrice are private, so code reaches them only through the accessors below, and
   * neither copy method carries them over.
   */
  private boolean quotePrice;

    /**
     * Copies only the fields assigned here; symbol, the totals, the order-book lists, LsPri,
     * preClose, amount, quotePrice and the rest keep their defaults. The DateTime values are
     * shared, which Joda's immutable DateTime allows.
     */
    public QuoteData copy() {
        QuoteData data = new QuoteData();
        data.open = open;
        data.index = index;
        data.percent = percent;
        data.updateTime = updateTime;
        data.updrop = updrop;
        data.high = high;
        data.low = low;
        data.close = close;
        data.status = status;
        data.avg = avg;
        data.volume = volume;
        data.Tuov = Tuov;
        data.tradeDate = tradeDate;
        data.crossTradeDate = crossTradeDate;
        data.value = value;
        return data;
    }

    /**
     * Same as copy, but stamps the given dateTime as updateTime and leaves volume, Tuov,
     * crossTradeDate and value at zero or false.
     */
    public QuoteData avgCopy(DateTime dateTime) {
        QuoteData data = new QuoteData();
        data.open = open;
        data.index = index;
        data.percent = percent;
        data.updateTime = dateTime;
        data.updrop = updrop;
        data.high = high;
        data.low = low;
        data.close = close;
        data.status = status;
        data.avg = avg;
        data.tradeDate = tradeDate;
        return data;
    }

    public boolean isCurrent() {
        // Only the value 1 counts as current; the default 0 and any other number do not.
        return IsCurrent == 1;
    }

  public boolean isQuotePrice() {
    return quotePrice;
  }

  public void setQuotePrice(boolean isQuotePrice) {
    this.quotePrice = isQuotePrice;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public DateTime getTradingDay() {
    return tradeDate;
  }

  /** The price of the point: its close. */
  public float getPrice() {
    return close;
  }

  public float getOpen() {
    return open;
  }

  public float getHigh() {
    return high;
  }

  public float getLow() {
    return low;
  }

  public float getClose() {
    return close;
  }

  public long getVolume() {
    // The cast truncates toward zero, so a volume of 12.9 reads as 12.
    return (long) volume;
  }
}
