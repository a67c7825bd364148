/*
 * Exposes public fields directly with no accessors; moneyfholdlist holds MTacModel entries and may
 * be null.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class VMCashTacModel implements Serializable{
	public String totalusableremainshare; //可用份额
	public String sfbshare;
	public String sfbplusshare;
	public String arrivaldate;
	public List<MTacModel> moneyfholdlist;
}
