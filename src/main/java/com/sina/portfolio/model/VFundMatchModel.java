/*
 * Serializable holder of a g_type string, a start_time string and a list of VFundMatchBaseModel,
 * reached through plain getters and setters.
 */
package com.sina.portfolio.model;

import java.io.Serializable;
import java.util.List;

public class VFundMatchModel implements Serializable{

	
    private String g_type;
    private String start_time;
    private List<VFundMatchBaseModel> list;
	public String getG_type() {
		return g_type;
	}
	public void setG_type(String g_type) {
		this.g_type = g_type;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public List<VFundMatchBaseModel> getList() {
		return list;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<VFundMatchBaseModel> list) {
		this.list = list;
	}
}
