/*
 * Persists a stock's identity and status as a table row and reaches its statistics, static and
 * dynamic-quotation rows through their _stock columns. fromStock and copyFrom flatten the stock's
 * optional icon into the level and loanPercent columns, and toStock rebuilds an icon from them
 * when loanPercent is set. StockDao finds rows by the market and symbol columns.
 */
package com.lorneza.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.List;

/**
 * 股票
 */
@Table(name = "tab_fd_stock")
public class MStock extends Model {

    /**
     * 股票名称
     */
    @Column(name = "_name")
    public String name;
    /**
     * 英文简称
     */
    @Column(name = "_enName")
    public String enName;
    /**
     * 股票代码
     */
    @Column(name = "_symbol")
    public String symbol;
    /**
     * 交易场的Symbol
     */
    @Column(name = "_exchange")
    public String exchange;
    /**
     * 市场编码
     */
    @Column(name = "_market")
    public String market;
    /**
     * Written by fromStock and copyFrom and read back by toStock without change.
     */
    @Column(name = "_ei")
    public String ei;
    /**
     * 股票状态
     */
    @Column(name = "_status")
    public int status;
    /**
     * 水位线标示
     */
    @Column(name = "_level")
    public String level;
    /**
     * 风控比例
     */
    @Column(name = "_loan_percent")
    public String loanPercent;

    /**
     * getMany selects the statistics rows whose _stock holds this row's id. Returns the first of
     * them, or null when there are none. The DAO upserts insert only when no row is found, so a
     * stock normally has one.
     */
    public MStatistics getStatistics() {
        List<MStatistics> statistics = getMany(MStatistics.class, "_stock");
        if (statistics != null && !statistics.isEmpty()) {
            return statistics.get(0);
        }
        return null;
    }

    /**
     * Same lookup as getStatistics, for the static row.
     */
    public MStatic getStatic() {
        List<MStatic> astatic = getMany(MStatic.class, "_stock");
        if (astatic != null && !astatic.isEmpty()) {
            return astatic.get(0);
        }
        return null;
    }

    /**
     * Same lookup as getStatistics, for the dynamic-quotation row.
     */
    public MDynaQuotation getDynaQuotation() {
        List<MDynaQuotation> dynaQuotation = getMany(MDynaQuotation.class, "_stock");
        if (dynaQuotation != null && !dynaQuotation.isEmpty()) {
            return dynaQuotation.get(0);
        }
        return null;
    }

    /**
     * Returns an unsaved row; stock must be non-null. level comes from stock.level but is replaced
     * by the icon's level when an icon is present, and loanPercent comes only from the icon. For
     * example, level "A" with icon level "B" and loanPercent "0.5" stores level "B" and
     * loanPercent "0.5".
     */
    public static MStock fromStock(Stock stock) {
        MStock ns = new MStock();
        ns.name = stock.name;
        ns.enName = stock.enName;
        ns.symbol = stock.symbol;
        ns.exchange = stock.exchange;
        ns.market = stock.market;
        ns.ei = stock.ei;
        ns.status = stock.status;
        ns.level = stock.level;
        if (stock.icon != null) {
            ns.loanPercent = stock.icon.loanPercent;
            ns.level = stock.icon.level;
        }
        return ns;
    }

    /**
     * The one level column feeds both stock.level and icon.level, and the icon is rebuilt only
     * when loanPercent is non-empty. For example, a stock saved with icon level "B" and a null
     * loanPercent reads back with level "B" and no icon.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.enName = enName;
        stock.symbol = symbol;
        stock.exchange = exchange;
        stock.market = market;
        stock.ei = ei;
        stock.status = status;
        stock.level = level;
        if (!TextUtils.isEmpty(loanPercent)) {
            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            stock.icon = icon;
        }
        return stock;
    }

    /**
     * Same mapping as fromStock, applied in place, so save keeps this row's id and its child
     * links. Without an icon, the stored loanPercent keeps its old value.
     */
    public void copyFrom(Stock stock) {
        if (stock != null) {
            name = stock.name;
            enName = stock.enName;
            symbol = stock.symbol;
            exchange = stock.exchange;
            market = stock.market;
            ei = stock.ei;
            status = stock.status;
            level = stock.level;
            if (stock.icon != null) {
                loanPercent = stock.icon.loanPercent;
                level = stock.icon.level;
            }
        }
    }
}
