/*
 * Maps the dynamic quote fields of a DynaQuotation onto a table row linked to its stock row.
 * fromDynaQuotation builds a fresh unsaved row, toDynaQuotation builds a DynaQuotation back from
 * stored values, and copyFrom overwrites an existing row so it can be saved in place. All three
 * move the same 14 fields, so a new column must be added to each of them to survive a save and
 * load.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;

/**
 * 行情动态数据
 */
@Table(name = "tab_fd_dyna_quotation")
public class MDynaQuotation extends Model {

    /**
     * 交易日
     */
    @Column(name = "_trading_day")
    public long tradingDay;
    /**
     * 最后一笔报价时间
     */
    @Column(name = "_time")
    public long time;
    /**
     * 最高价
     */
    @Column(name = "_highest_price")
    public double highestPrice;
    /**
     * 最低价
     */
    @Column(name = "_lowest_price")
    public double lowestPrice;
    /**
     * 最新价
     */
    @Column(name = "_last_price")
    public double lastPrice;
    /**
     * 总交易量
     */
    @Column(name = "_volume")
    public long volume;
    /**
     * 总交易额
     */
    @Column(name = "_amount")
    public double amount;

    /**
     * 最小报价跳动数
     */
    @Column(name = "_tick_count")
    public long tickCount;

    /**
     * 均价
     */
    @Column(name = "_avg")
    public double avg;

    /**
     * 52周最高
     */
    @Column(name = "_wk52_high")
    public double wk52High;
    /**
     * 52周最低
     */
    @Column(name = "_wk52_low")
    public double wk52Low;
    /**
     * 市盈率
     */
    @Column(name = "_pe_ratio")
    public double peRatio;
    /**
     * Shares Out/market cap, 总市值
     */
    @Column(name = "_shares_out")
    public double sharesOut;
    /**
     * Shares Out Total Float
     */
    @Column(name = "_shares_out_total_float")
    public double sharesOutTotalFloat;
    /**
     * The owning stock row. The column holds that row's id, which the DAO lookups match with
     * _stock=? and MStock.getDynaQuotation follows back.
     */
    @Column(name = "_stock")
    public MStock stock;

    /**
     * Returns an unsaved row whose stock is still null; the caller links and saves it, as
     * DynaQuotationDao.insert does. dynaQuotation must be non-null. Values are copied unchanged,
     * so lastPrice 12.5 and volume 3000 are stored as 12.5 and 3000.
     */
    public static MDynaQuotation fromDynaQuotation(DynaQuotation dynaQuotation) {
        MDynaQuotation info = new MDynaQuotation();
        info.tradingDay = dynaQuotation.tradingDay;
        info.time = dynaQuotation.time;
        info.highestPrice = dynaQuotation.highestPrice;
        info.lowestPrice = dynaQuotation.lowestPrice;
        info.lastPrice = dynaQuotation.lastPrice;
        info.volume = dynaQuotation.volume;
        info.amount = dynaQuotation.amount;
        info.tickCount = dynaQuotation.tickCount;
        info.avg = dynaQuotation.avg;
        info.wk52High = dynaQuotation.wk52High;
        info.wk52Low = dynaQuotation.wk52Low;
        info.peRatio = dynaQuotation.peRatio;
        info.sharesOut = dynaQuotation.sharesOut;
        info.sharesOutTotalFloat = dynaQuotation.sharesOutTotalFloat;
        return info;
    }

    /**
     * Builds a new DynaQuotation from the stored columns, without the row id or stock link. Each
     * of the 14 fields mirrors fromDynaQuotation, so reading a saved quote back gives the same
     * field values that were written.
     */
    public DynaQuotation toDynaQuotation() {
        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.tradingDay = tradingDay;
        dynaQuotation.time = time;
        dynaQuotation.highestPrice = highestPrice;
        dynaQuotation.lowestPrice = lowestPrice;
        dynaQuotation.lastPrice = lastPrice;
        dynaQuotation.volume = volume;
        dynaQuotation.amount = amount;
        dynaQuotation.tickCount = tickCount;
        dynaQuotation.avg = avg;
        dynaQuotation.wk52High = wk52High;
        dynaQuotation.wk52Low = wk52Low;
        dynaQuotation.peRatio = peRatio;
        dynaQuotation.sharesOut = sharesOut;
        dynaQuotation.sharesOutTotalFloat = sharesOutTotalFloat;
        return dynaQuotation;
    }

    /**
     * Overwrites all 14 fields but keeps the row id and stock link, so the save that follows
     * updates the same row. A null argument leaves the row unchanged.
     */
    public void copyFrom(DynaQuotation dynaQuotation) {
        if (dynaQuotation != null) {
            tradingDay = dynaQuotation.tradingDay;
            time = dynaQuotation.time;
            highestPrice = dynaQuotation.highestPrice;
            lowestPrice = dynaQuotation.lowestPrice;
            lastPrice = dynaQuotation.lastPrice;
            volume = dynaQuotation.volume;
            amount = dynaQuotation.amount;
            tickCount = dynaQuotation.tickCount;
            avg = dynaQuotation.avg;
            wk52High = dynaQuotation.wk52High;
            wk52Low = dynaQuotation.wk52Low;
            peRatio = dynaQuotation.peRatio;
            sharesOut = dynaQuotation.sharesOut;
            sharesOutTotalFloat = dynaQuotation.sharesOutTotalFloat;
        }
    }
}
