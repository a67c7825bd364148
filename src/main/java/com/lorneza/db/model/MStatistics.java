/*
 * Stores a stock's per-trading-day statistics as a table row linked to its stock row: previous and
 * current trading days, opening, closing, settlement and limit prices, split details and
 * ex-dividend data. fromStatistics creates an unsaved row, toStatistics rebuilds a
 * Stock.Statistics from it, and copyFrom refreshes an existing row before StatisticsDao saves it.
 * All three move the same 18 fields, so their lists must change together whenever a column is
 * added or removed.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * 股票统计参数类
 */
@Table(name = "tab_fd_statistics")
public class MStatistics extends Model {

    /**
     * 前一个交易日
     */
    @Column(name = "_pre_trading_day")
    public long preTradingDay;
    /**
     * 交易日
     */
    @Column(name = "_trading_day")
    public long tradingDay;

    /**
     * 昨结算
     */
    @Column(name = "_pre_settlement_price")
    public double preSettlementPrice;
    /**
     * 昨收盘 (PrevClose)
     */
    @Column(name = "_pre_close_price")
    public double preClosePrice;
    /**
     * 昨持仓量
     */
    @Column(name = "_pre_open_interest")
    public double preOpenInterest;
    /**
     * 昨虚实度
     */
    @Column(name = "_pre_delta")
    public double preDelta;
    /**
     * 今开盘
     */
    @Column(name = "_open_price")
    public double openPrice;
    /**
     * 收盘价
     */
    @Column(name = "_close_price")
    public double closePrice;
    /**
     * 涨停板价
     */
    @Column(name = "_upper_limit_price")
    public double upperLimitPrice;
    /**
     * 跌停板价
     */
    @Column(name = "_lower_limit_price")
    public double lowerLimitPrice;
    /**
     * 成交结算
     */
    @Column(name = "_settlement_price")
    public double settlementPrice;

    /**
     * 前价
     */
    @Column(name = "_pre_price")
    public double prePrice;
    /**
     * 拆分日
     */
    @Column(name = "_split_date")
    public String splitDate;
    /**
     * 拆分比例,如果有
     */
    @Column(name = "_split_from")
    public double splitFrom;
    /**
     * 拆分比例,如果有
     */
    @Column(name = "_split_to")
    public double splitTo;
    /**
     * 拆分方向
     */
    @Column(name = "_split_direction")
    public int splitDirection;

    /**
     * 除息日
     */
    @Column(name = "_ex_dividends_date")
    public String exDividendsDate;
    /**
     * 除息比率
     */
    @Column(name = "_ex_dividends_value")
    public double exDividendsValue;

    /**
     * The stock row this row belongs to, kept as its id in the _stock column. StatisticsDao
     * queries it with the stock id, and MStock.getStatistics reads it through getMany.
     */
    @Column(name = "_stock")
    public MStock stock;



    /**
     * statistics must be non-null. The result has no id and no stock link until
     * StatisticsDao.insert sets stock and calls save. Numbers are copied unchanged and the two
     * date fields share the same String references; for example, splitFrom 1.0 and splitTo 2.0 are
     * stored as 1.0 and 2.0.
     */
    public static MStatistics fromStatistics(Stock.Statistics statistics) {
        MStatistics newStatistics = new MStatistics();
        newStatistics.preTradingDay = statistics.preTradingDay;
        newStatistics.tradingDay = statistics.tradingDay;
        newStatistics.preSettlementPrice = statistics.preSettlementPrice;
        newStatistics.preClosePrice = statistics.preClosePrice;
        newStatistics.preOpenInterest = statistics.preOpenInterest;
        newStatistics.preDelta = statistics.preDelta;
        newStatistics.openPrice = statistics.openPrice;
        newStatistics.closePrice = statistics.closePrice;
        newStatistics.upperLimitPrice = statistics.upperLimitPrice;
        newStatistics.lowerLimitPrice = statistics.lowerLimitPrice;
        newStatistics.settlementPrice = statistics.settlementPrice;
        newStatistics.prePrice = statistics.prePrice;
        newStatistics.splitDate = statistics.splitDate;
        newStatistics.splitFrom = statistics.splitFrom;
        newStatistics.splitTo = statistics.splitTo;
        newStatistics.splitDirection = statistics.splitDirection;
        newStatistics.exDividendsDate = statistics.exDividendsDate;
        newStatistics.exDividendsValue = statistics.exDividendsValue;
        return newStatistics;
    }

    /**
     * Produces a detached Stock.Statistics that carries only the 18 stored values. The row id and
     * stock link stay on this model. Because the fields are primitives or Strings, editing the
     * result does not change this row.
     */
    public Stock.Statistics toStatistics() {
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preTradingDay = preTradingDay;
        statistics.tradingDay = tradingDay;
        statistics.preSettlementPrice = preSettlementPrice;
        statistics.preClosePrice = preClosePrice;
        statistics.preOpenInterest = preOpenInterest;
        statistics.preDelta = preDelta;
        statistics.openPrice = openPrice;
        statistics.closePrice = closePrice;
        statistics.upperLimitPrice = upperLimitPrice;
        statistics.lowerLimitPrice = lowerLimitPrice;
        statistics.settlementPrice = settlementPrice;
        statistics.prePrice = prePrice;
        statistics.splitDate = splitDate;
        statistics.splitFrom = splitFrom;
        statistics.splitTo = splitTo;
        statistics.splitDirection = splitDirection;
        statistics.exDividendsDate = exDividendsDate;
        statistics.exDividendsValue = exDividendsValue;
        return statistics;
    }

    /**
     * Replaces all 18 current values but keeps the id and stock link, so StatisticsDao.update
     * saves over the existing row instead of adding one. A null argument changes nothing.
     */
    public void copyFrom(Stock.Statistics statistics) {
        if (statistics != null) {
            preTradingDay = statistics.preTradingDay;
            tradingDay = statistics.tradingDay;
            preSettlementPrice = statistics.preSettlementPrice;
            preClosePrice = statistics.preClosePrice;
            preOpenInterest = statistics.preOpenInterest;
            preDelta = statistics.preDelta;
            openPrice = statistics.openPrice;
            closePrice = statistics.closePrice;
            upperLimitPrice = statistics.upperLimitPrice;
            lowerLimitPrice = statistics.lowerLimitPrice;
            settlementPrice = statistics.settlementPrice;
            prePrice = statistics.prePrice;
            splitDate = statistics.splitDate;
            splitFrom = statistics.splitFrom;
            splitTo = statistics.splitTo;
            splitDirection = statistics.splitDirection;
            exDividendsDate = statistics.exDividendsDate;
            exDividendsValue = statistics.exDividendsValue;
        }
    }
}
