/*
 * Holds three String values, name, srdate and resume, behind plain getters and setters. The pinned
 * serialVersionUID lets field changes keep old serialized streams readable.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundManagerModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String srdate;
	private String resume;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSrdate() {
		return srdate;
	}
	public void setSrdate(String srdate) {
		this.srdate = srdate;
	}
	public String getResume() {
		return resume;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}
}
