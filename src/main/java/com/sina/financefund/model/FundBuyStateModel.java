/*
 * Carries two String values through plain accessors. With no serialVersionUID declared, the JVM
 * derives one from the class structure, so changing the class stops older serialized instances
 * from loading.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundBuyStateModel implements Serializable{
	
	private String kkstat;
	private String explain;
	
	public String getKkstat() {
		return kkstat;
	}
	public void setKkstat(String kkstat) {
		this.kkstat = kkstat;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
}
