/*
 * Pairs two VFundDetailHvUModel references, stock and bond, behind plain accessors. Serializing
 * succeeds only if that type is Serializable too.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundDetailHvModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private VFundDetailHvUModel stock;
	private VFundDetailHvUModel bond;
	public VFundDetailHvUModel getStock() {
		return stock;
	}
	public void setStock(VFundDetailHvUModel stock) {
		this.stock = stock;
	}
	public VFundDetailHvUModel getBond() {
		return bond;
	}
	public void setBond(VFundDetailHvUModel bond) {
		this.bond = bond;
	}
}
