/*
 * Holds four public String fields that are read and written directly, with no accessors.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundCompanyModel implements Serializable {
	public String company_id;
	public String short_name;
	public String legal_name;
	public String key;
}
