package com.sina.financefund.model;

/**
 * {'PRD_ID':','PRD_NAME':',
 * 'ORG_ID':'','TRDCODE':'','BSRIND':'','BUSCODE':'','SHTRDATE':'','SHTRPRD':
 * '','SHCRDATE':'',
 * 'SHEFTDATE':'','SHFROZDATE':'','SHUNFROZDATE':'','MINBALANCE':'','MAXBALANCE'
 * :'','MINHOLD':'',
 * 'MAXHOLD':'','CHGRF1':'','CHGRF2':'','CHGRF3':'','CHGRF4':'','CHGRF5'
 * :'','CHGRF6':'',
 * 'CHGRF7':'','CHGRF8':'','CHGRF9':'','CHGRF10':'','CHGRF11':'','CHGRF12'
 * :'','CHGRF13':'',
 * 'CHGRF14':'','CHGRF15':'','CUSTTYPE':'','REMARK':'','USER_DATE':'','SYSNO':''
 * ,'FUNDID':'','FUNDCODE':'',
 * 'FEERATETYPE':'','SYMBOL':'0.15','PROFITLIMIT0':'7','PROFITLIMIT':'0','RN':1}
 */
public class FundSellRateModel {

	/**
	 * 7日内赎率
	 */
	public String CHGRF8;
	/**
	 * 借记卡折扣率
	 */
	public String CHGRF12;
	/**
	 * 信用卡折扣率
	 */
	public String CHGRF13;
	/**
	 * 小微存管借记卡折扣率
	 */
	public String CHGRF14;
	/**
	 * 小微存管信用卡折扣率
	 */
	public String CHGRF15;
	/**
	 * 赎回费率
	 */
	public String SYMBOL;

}
