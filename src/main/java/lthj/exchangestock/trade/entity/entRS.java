/*
 * Holds one record of twenty-three public string fields, each with a getter that returns the
 * stored value unchanged. There are no setters, so callers assign the fields directly.
 */
package lthj.exchangestock.trade.entity;

public class entRS {
    public String EntNo; // 委托编号
    public String EntName; // 委托操作名称
    public String StkCode; // 证券代码
    public String StkName; // 证券名称
    public String MktName; // 市场名称
    public String EntPrice; // 委托价格
    public String EntAmt; // 委托数量
    public String EntTime; // 委托时间
    public String DealAmt; // 成交数量
    public String WDTag; // 可撤标志
    public String WDAmt; // 撤单数量
    public String EntStat; // 委托状态
    public String DealPrice; // 成交均价
    public String EntDir; // 操作类型
    public String FrzMoney; // 冻结金额
    public String DealMoney; // 成交金额
    public String StkAcnt; // 股东代码
    public String MktType; // 市场代码
    public String DirType; // 委托方向
    public String EntDate; // 委托日期
    public String WDStat; // 撤单状态
    public String WDStatType; // 撤单状态类型
    public String LocMoney; // 委托冻结金额

    /**
     * Getters do no null handling, trimming or parsing, so a field that was never assigned returns
     * null.
     */
    public String getEntNo() {
        return EntNo;
    }

    public String getEntName() {
        return EntName;
    }

    public String getStkCode() {
        return StkCode;
    }

    public String getStkName() {
        return StkName;
    }

    public String getMktName() {
        return MktName;
    }

    /**
     * Prices, amounts and money values stay as stored strings, so callers must parse them before
     * any arithmetic.
     */
    public String getEntPrice() {
        return EntPrice;
    }

    public String getEntAmt() {
        return EntAmt;
    }

    public String getEntTime() {
        return EntTime;
    }

    public String getDealAmt() {
        return DealAmt;
    }

    /**
     * Flags and status values come back as raw codes, with no mapping here.
     */
    public String getWDTag() {
        return WDTag;
    }

    public String getWDAmt() {
        return WDAmt;
    }

    public String getEntStat() {
        return EntStat;
    }

    public String getDealPrice() {
        return DealPrice;
    }

    public String getEntDir() {
        return EntDir;
    }

    public String getFrzMoney() {
        return FrzMoney;
    }

    public String getDealMoney() {
        return DealMoney;
    }

    public String getStkAcnt() {
        return StkAcnt;
    }

    /**
     * The market code is a plain string here, and nothing in this class checks it against
     * MarketType's map.
     */
    public String getMktType() {
        return MktType;
    }

    public String getDirType() {
        return DirType;
    }

    public String getEntDate() {
        return EntDate;
    }

    public String getWDStat() {
        return WDStat;
    }

    public String getWDStatType() {
        return WDStatType;
    }

    public String getLocMoney() {
        return LocMoney;
    }
}
