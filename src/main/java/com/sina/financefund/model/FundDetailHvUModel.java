/*
 * Serializable bean with one int and six String fields, each with a plain getter and setter. The
 * pinned serialVersionUID keeps older serialized forms loadable after field changes.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundDetailHvUModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public int getClrId() {
		return clrId;
	}
	public void setClrId(int clrId) {
		this.clrId = clrId;
	}
	/**
	 * As an int, clrId reads 0 when never set, so an explicit 0 cannot be told apart from unset.
	 * The String fields read null instead.
	 */
	private int clrId;//用作颜色标识符
	private String zjjb;
	private String cgjj;
	private String symbol;
	public String getZjjb() {
		return zjjb;
	}
	public void setZjjb(String zjjb) {
		this.zjjb = zjjb;
	}
	public String getCgjj() {
		return cgjj;
	}
	public void setCgjj(String cgjj) {
		this.cgjj = cgjj;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShizhi() {
		return shizhi;
	}
	public void setShizhi(String shizhi) {
		this.shizhi = shizhi;
	}
	public String getZjzb() {
		return zjzb;
	}
	public void setZjzb(String zjzb) {
		this.zjzb = zjzb;
	}
	private String name;
	private String shizhi;
	private String zjzb;
}
