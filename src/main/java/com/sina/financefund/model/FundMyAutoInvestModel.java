/*
 * Holds one page of a user's auto-invest plan listing: the plan records in list, record counts and
 * cumulative income as Strings, a totalpages count as a long, and a show_type with a hotlist of
 * FundModel entries. Every method is a plain getter or setter with no checks, so each list comes
 * back as the same object that was set, or null.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

/**
 * "list":[{"businflag":"333","applytime":"2103",
 * "applysum":"111.00","applyshare":0,"bankacco":"","bankname":"","confirmflag":""
 * ,
 * "sharetype":"","dealnum":"0","status":"0","fislnum":"0","period":"","firstdealtme"
 * :"2103","nextdealtme":"","ishmb":"1","fundstate":"","mlead":"","purposedate":""
 * , "bonusmethod":"","issunpport":"0","applyserial":"2","platinfo":"0",
 * "mtacco":"","apiflag":"apply","modify_bonus_status":"0",
 * "sharetype_str":"","confirmtype":"","nextguid":"",
 * "fundinfo":{"fundname":"余额宝","fundcode":"000198"
 * ,"callingcode":"396981","callingtype":"2","fundstate":"开放","fundtype":"2",
 * "subscribestate":"开放申购","withdrawstate":"开放赎回","sellrate":"0.00%",
 * "minvalue":"1","maxvalue":"","minshare":"","durableexponent"
 * :"","inputs":"20","day_frozen_days"
 * :"2","durable_bonus_statue":"1","daily_frozen_share"
 * :"0.10","hold_frozen_share":"0.10"},"cancelflag":"0","issuntime":0}]}
 */
public class FundMyAutoInvestModel implements Serializable{
	/**
	 * Returned and replaced as a whole by getList and setList; the String counts below are never
	 * checked against its size.
	 */
	private List<FundAutoInvestModel> list;
	/**
	 * 定投数量
	 */
	private String valuavgring_num;
	/**
	 * 定投总数
	 */
	private String totalrecords;

	/**
	 * 累计收益
	 */
	private String totalincome;

	/**
	 * 总页码
	 */
	private long totalpages;

	public String getValuavgring_num() {
		return valuavgring_num;
	}

	public void setValuavgring_num(String valuavgring_num) {
		this.valuavgring_num = valuavgring_num;
	}

	public String getTotalrecords() {
		return totalrecords;
	}

	public void setTotalrecords(String totalrecords) {
		this.totalrecords = totalrecords;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	/**
	 * totalpages is a primitive long, so it reads 0 until set, while the String counts above stay
	 * null when unset.
	 */
	public long getTotalpages() {
		return totalpages;
	}

	public void setTotalpages(long totalpages) {
		this.totalpages = totalpages;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	/**
	 * Holds FundModel entries, so getFundtype's fallback from fundtype to fund_type applies to
	 * each one.
	 */
	public List<FundModel> getHotlist() {
		return hotlist;
	}

	public void setHotlist(List<FundModel> hotlist) {
		this.hotlist = hotlist;
	}

	/**
	 * 展示模式
	 */
	private String show_type;

	/**
	 * 模板1.展示
	 */
	private List<FundModel> hotlist;

	public List<FundAutoInvestModel> getList() {
		return list;
	}

	public void setList(List<FundAutoInvestModel> list) {
		this.list = list;
	}

}
