/*
 * Carries eighteen String fields as a serializable bean. Each has a getter that returns it
 * unchanged and a setter that overwrites it, and a field never set reads as null. toString joins
 * most fields into a one-line dump in a fixed order. With no serialVersionUID declared, the JVM
 * computes one from the class structure, so adding or changing members makes previously serialized
 * instances fail to load with InvalidClassException.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundDetailModel implements Serializable {
	/**
	 * netvalue and poundage are the only fields toString leaves out, so they never appear in its
	 * output.
	 */
	private String netvalue;

	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	private String poundage;

	public String getFundcode12344() {
		return fundcode12344;
	}

	public void setFundcode12344(String fundcode12344) {
		this.fundcode12344 = fundcode12344;
	}

public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getCallingcode() {
		return callingcode;
	}
	public void setCallingcode(String callingcode) {
		this.callingcode = callingcode;
	}
	public String getConfirmflag() {
		return confirmflag;
	}
	public void setConfirmflag(String confirmflag) {
		this.confirmflag = confirmflag;
	}
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
	}
	public String getSharetypeA() {
		return sharetypeA;
	}
	public void setSharetypeA(String sharetypeA) {
		this.sharetypeA = sharetypeA;
	}
	public String getBankacco() {
		return bankacco;
	}
	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getOccurbankacco() {
		return occurbankacco;
	}
	public void setOccurbankacco(String occurbankacco) {
		this.occurbankacco = occurbankacco;
	}
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	public String getOriginalapplyserial() {
		return originalapplyserial;
	}
	public void setOriginalapplyserial(String originalapplyserial) {
		this.originalapplyserial = originalapplyserial;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getTradeconfirmshare() {
		return tradeconfirmshare;
	}
	public void setTradeconfirmshare(String tradeconfirmshare) {
		this.tradeconfirmshare = tradeconfirmshare;
	}
	public String getTradeconfirmsum() {
		return tradeconfirmsum;
	}
	public void setTradeconfirmsum(String tradeconfirmsum) {
		this.tradeconfirmsum = tradeconfirmsum;
	}
	public String getRequestbalance() {
		return requestbalance;
	}
	public void setRequestbalance(String requestbalance) {
		this.requestbalance = requestbalance;
	}
	/**
	 * toString prints these sixteen fields in this same declaration order. A new field appears
	 * there only if it is added to the concatenation by hand.
	 */
	private String fundcode12344;
	private String fundname;
	private String callingcode;
	private String confirmflag;
	private String applysum;
	private String sharetypeA;
	private String bankacco;
	private String bankname;
	private String occurbankacco;
	private String applyserial;
	private String originalapplyserial;
	private String tradeacco;
	private String tradeconfirmshare;
	private String tradeconfirmsum;
	private String requestbalance;
	private String requestshares;
	public String getRequestshares() {
		return requestshares;
	}
	public void setRequestshares(String requestshares) {
		this.requestshares = requestshares;
	}
	
	@Override
	public String toString() {
		// Each value is wrapped in single quotes with no escaping, and a null field prints as the
		// text null inside them. For example, with only fundname set to A, the output starts
		// FundDetailModel{fundcode12344='null', fundname='A', callingcode='null' and ends
		// requestshares='null'}.
		return "FundDetailModel{" +
				"fundcode12344='" + fundcode12344 + '\'' +
				", fundname='" + fundname + '\'' +
				", callingcode='" + callingcode + '\'' +
				", confirmflag='" + confirmflag + '\'' +
				", applysum='" + applysum + '\'' +
				", sharetypeA='" + sharetypeA + '\'' +
				", bankacco='" + bankacco + '\'' +
				", bankname='" + bankname + '\'' +
				", occurbankacco='" + occurbankacco + '\'' +
				", applyserial='" + applyserial + '\'' +
				", originalapplyserial='" + originalapplyserial + '\'' +
				", tradeacco='" + tradeacco + '\'' +
				", tradeconfirmshare='" + tradeconfirmshare + '\'' +
				", tradeconfirmsum='" + tradeconfirmsum + '\'' +
				", requestbalance='" + requestbalance + '\'' +
				", requestshares='" + requestshares + '\'' +
				'}';
	}

}
