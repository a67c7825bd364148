/*
 * Abstract BaseData subtype with public string fields for one order, plus a fixed 28-slot array
 * whose entries start as null.
 */
package lthj.exchangestock.trade.core.model;

public abstract class TradeRecord extends BaseData {

	public String accountId;
	public String orderId;
	public String stockCode;
	public String stockName;
	public String price;
	public String quantity;
	public String status;
	public String time;
	public String[] fields = new String[28];

}
