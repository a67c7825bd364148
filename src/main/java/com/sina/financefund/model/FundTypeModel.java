/*
 * Public-field pair of a fund type id and its display title.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundTypeModel implements Serializable{
	public String fundtype;			//基金类型id
	public String title;			//基金类型名称
}
