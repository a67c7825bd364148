/*
 * Holds one fee-ratio tier: a customer type, balance and holding bounds, a ratio and a
 * first-purchase amount, all kept as the Strings they were set with. The accessors only store and
 * return values; this class never compares an amount with minbalance or maxbalance and never picks
 * which tier applies.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * "custtype":"0", "minbalance":"0.00", "maxbalance":"500.00", "minhold":"0.00",
 * "maxhold":"500.00", "ratio":"投资人,最小持有金额>0.00 且最大持有金额<=500.00 比例,0.80"
 */
public class FundRatioModel implements Serializable {

	/**
	 * Fixed at 1, so serialized tiers stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getMinfare() {
		return minfare;
	}

	public void setMinfare(String minfare) {
		this.minfare = minfare;
	}

	/**
	 * 首次申购金额
	 */
	private String minfare;

	/**
	 * 机构(1) 个人(0)
	 */
	private String custtype;

	/**
	 * 最小持有金额
	 */
	private String minbalance;

	/**
	 * 最大持有金额
	 */
	private String maxbalance;

	/**
	 * 最小收益
	 */
	private String minhold;

	/**
	 * 最大收益
	 */
	private String maxhold;

	/**
	 * 百分比 eg:0.00%
	 */
	private String ratio;

	/**
	 * Returns the text "0" or "1" described on the field, not a number; any other string is stored
	 * and returned unchanged.
	 */
	public String getCusttype() {
		return custtype;
	}

	public void setCusttype(String custtype) {
		this.custtype = custtype;
	}

	public String getMinbalance() {
		return minbalance;
	}

	public void setMinbalance(String minbalance) {
		this.minbalance = minbalance;
	}

	public String getMaxbalance() {
		return maxbalance;
	}

	public void setMaxbalance(String maxbalance) {
		this.maxbalance = maxbalance;
	}

	public String getMinhold() {
		return minhold;
	}

	public void setMinhold(String minhold) {
		this.minhold = minhold;
	}

	public String getMaxhold() {
		return maxhold;
	}

	public void setMaxhold(String maxhold) {
		this.maxhold = maxhold;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

}
