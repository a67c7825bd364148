/*
 * Holds a stock's static description (name, exchange, trading units, decimal places and timezone)
 * as a table row tied to its stock row. fromStatic, toStatic and copyFrom each move the same eight
 * fields between Stock.Static and this row, so a new column must be added to all three.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * 静态数据
 */
@Table(name = "tab_fd_static")
public class MStatic extends Model {

    /**
     * 股票名称
     */
    @Column(name = "_name")
    public String name;
    /**
     * 交易场的Symbol
     */
    @Column(name = "_exchange")
    public String exchange;
    /**
     * 交易场名称
     */
    @Column(name = "_exchange_name")
    public String exchangeName;

    /**
     * 交易单位
     */
    @Column(name = "_trading_unit")
    public int tradingUnit;

    /**
     * 最小交易单位
     */
    @Column(name = "_min_trading_unit")
    public double minTradingUnit;

    /**
     * 最大交易单位
     */
    @Column(name = "_max_trading_unit")
    public double maxTradingUnit;

    /**
     * 小数点位数
     */
    @Column(name = "_decimal_bit_num")
    public int decimalBitNum;

    /**
     * 交易场时区
     */
    @Column(name = "_timezone")
    public int timezone;
    /**
     * The owning stock row, stored as its id. StaticDao finds this row through it, and
     * MStock.getStatic follows it back.
     */
    @Column(name = "_stock")
    public MStock stock;


    /**
     * Makes an unsaved row with no stock link. sstatic must be non-null, and StaticDao.insert sets
     * the link and saves.
     */
    public static MStatic fromStatic(Stock.Static sstatic) {
        MStatic ns = new MStatic();
        ns.name = sstatic.name;
        ns.exchange = sstatic.exchange;
        ns.exchangeName = sstatic.exchangeName;
        ns.tradingUnit = sstatic.tradingUnit;
        ns.minTradingUnit = sstatic.minTradingUnit;
        ns.maxTradingUnit = sstatic.maxTradingUnit;
        ns.decimalBitNum = sstatic.decimalBitNum;
        ns.timezone = sstatic.timezone;
        return ns;
    }

    /**
     * Returns a new Stock.Static filled from the stored columns. The row id and stock link are not
     * carried over.
     */
    public Stock.Static toStatic() {
        Stock.Static sstatic = new Stock.Static();
        sstatic.name = name;
        sstatic.exchange = exchange;
        sstatic.exchangeName = exchangeName;
        sstatic.tradingUnit = tradingUnit;
        sstatic.minTradingUnit = minTradingUnit;
        sstatic.maxTradingUnit = maxTradingUnit;
        sstatic.decimalBitNum = decimalBitNum;
        sstatic.timezone = timezone;
        return sstatic;
    }

    /**
     * Updates the eight fields in place, so a later save rewrites the same row. A null argument
     * leaves every field as it was.
     */
    public void copyFrom(Stock.Static sstatic) {
        if (sstatic != null) {
            name = sstatic.name;
            exchange = sstatic.exchange;
            exchangeName = sstatic.exchangeName;
            tradingUnit = sstatic.tradingUnit;
            minTradingUnit = sstatic.minTradingUnit;
            maxTradingUnit = sstatic.maxTradingUnit;
            decimalBitNum = sstatic.decimalBitNum;
            timezone = sstatic.timezone;
        }
    }
}
