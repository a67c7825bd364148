package com.sina.financefund.model;

import java.io.Serializable;

public class StockModel implements Serializable{
	public String id ;						//market id
	public String symbol;					//股票代码
	public String day;						//日期
	public String open;						//开盘
	public String high;						//高
	/**
	 * Despite its name, close holds the current price.
	 */
	public String close;					//现价
	public String low;						//低
	public String volume;					//成交量
	public String amount;					//成交额
	public String price_difference;			//涨跌额
	public String percent;					//涨跌幅
	/**
	 * "1" means up and shown red, "3" means down and shown green. These are strings, so compare as
	 * text.
	 */
	public String up_status;				//涨跌幅对应的颜色，1为上涨红色，3为下跌绿色
	public String up;
}
