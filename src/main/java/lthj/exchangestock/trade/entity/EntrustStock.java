/*
 * Adds an order's amount, price, type, unit and decimal fields plus a buy flag to ExchStock.
 */
package lthj.exchangestock.trade.entity;

public class EntrustStock extends ExchStock {
    public String entAmt;//委托数量
    public String entPrice;//委托价格
    public String entType;
    public String unit;
    public int decimal;

    public boolean buy;
}
