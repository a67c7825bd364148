/*
 * Mutable value object for one broker entry, holding numeric id and time values, a row id and
 * name, and a buy flag, with a toString that lists every field.
 */
package com.sina.ggt.trade.model;

public class Broker {


    private long id;
    private long time;
    private long tradingDay;
    private String rowID;
    private String rowName;
    private boolean buy;


    /**
     * Arguments follow toString's order, with buy first, rather than the field declaration order.
     */
    public Broker(boolean buy, long id, long time, long tradingDay, String rowID, String rowName) {
        this.buy = buy;
        this.id = id;
        this.time = time;
        this.tradingDay = tradingDay;
        this.rowID = rowID;
        this.rowName = rowName;
    }

    /**
     * Leaves the longs at 0, buy false and both strings null.
     */
    public Broker() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getRowID() {
        return rowID;
    }

    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    /**
     * Example: buy=true, id=7, time=0, tradingDay=0, rowID "A" and rowName null give Broker{,
     * buy=true, id=7, time=0, tradingDay=0, rowID='A', rowName='null'}; a null string is appended
     * as the text null inside the quotes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Broker{, buy=").append(buy)
                .append(", id=").append(id)
                .append(", time=").append(time)
                .append(", tradingDay=").append(tradingDay)
                .append(", rowID='").append(rowID).append('\'')
                .append(", rowName='").append(rowName).append('\'')
                .append('}');
        return sb.toString();
    }
}
