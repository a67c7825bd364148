package com.sina.financefund.model;

public class FundFareZoneModel {
	public String fundcode;
	public String sharetype;
	public String businflag;
	/**
	 * Float ratios are inexact: 0.015f times 10000.0 gives 149.9999966, not 150.
	 */
	public float sina_ratio;//	新浪申购费率
	public float ratio;//	申购费率
	public String faretype;//	N-固定费用,R-比例费用
	public float maxfare;//	最大费用
	public float minfare;//	最小费用
	public double maxbalance;//	最大金额
	public double minbalance;//	最小金额
}
