package com.nortevio.chart.model;

import org.joda.time.DateTime;

/**
 * Each constructor sets only its own fields. The others stay null, zero or false.
 */
public class TradeGradeDetail {

  public DateTime tradeTime;
  /**
   * 档位
   */
  public String tradeGrade;
  /**
   * Stored as a whole count.
   */
  public long tradeHand;
  /**
   * 成交价
   */
  public String tradePrice;
  /**
   * Price, amount and percent are kept as strings and formatted before they reach this object.
   */
  public String tradeAmount;
  public boolean isBuy;

  /**
   * 资金占比
   */
  public String tradeFundsPercent;

  public double NP;
  public double WP;
  /** The id of the socket tick a Hong Kong/US trade row comes from. */
  public long id;

  public TradeGradeDetail() {}

  public TradeGradeDetail(String tradeGrade, String tradePrice, String tradeAmount) {
    this.tradeGrade = tradeGrade;
    this.tradePrice = tradePrice;
    this.tradeAmount = tradeAmount;
  }

  public TradeGradeDetail(DateTime tradeTime, String tradePrice, String tradeAmount, double NP, double WP) {
    this.tradeTime = tradeTime;
    this.tradePrice = tradePrice;
    this.tradeAmount = tradeAmount;
    this.NP = NP;
    this.WP = WP;
  }

  public TradeGradeDetail(String tradeGrade, long tradeHand, String tradeFundsPercent, boolean isBuy) {
    this.tradeGrade = tradeGrade;
    this.tradeHand = tradeHand;
    this.tradeFundsPercent = tradeFundsPercent;
    this.isBuy = isBuy;
  }

  /**
   * A Hong Kong/US trade row from a socket tick. The side is kept as NP (sell) and WP (buy), which
   * the detail row is coloured by: a sell as falling, a buy as rising, neither as flat.
   */
  public TradeGradeDetail(DateTime tradeTime, String tradePrice, String tradeAmount, int sellFlag, int buyFlag, long id) {
    this(tradeTime, tradePrice, tradeAmount, sellFlag, buyFlag);
    this.id = id;
  }
}
