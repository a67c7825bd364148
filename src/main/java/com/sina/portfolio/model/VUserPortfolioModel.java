/*
 * Serializable bean with a com_id, an is_play string and two VUserPortfolioBaseListModel values,
 * followcombine and minecombine, each reached through a plain getter and setter with no checks.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

public class VUserPortfolioModel implements Serializable{
	private String com_id;
	/**
	 * Both list models stay null until their setters run.
	 */
	private VUserPortfolioBaseListModel followcombine;
	private VUserPortfolioBaseListModel minecombine;
	private String is_play;

	public String getIs_play() {
		return is_play;
	}
	public void setIs_play(String is_play) {
		this.is_play = is_play;
	}
	public VUserPortfolioBaseListModel getMinecombine() {
		return minecombine;
	}
	public void setMinecombine(VUserPortfolioBaseListModel minecombine) {
		this.minecombine = minecombine;
	}
	public VUserPortfolioBaseListModel getFollowcombine() {
		return followcombine;
	}
	public void setFollowcombine(VUserPortfolioBaseListModel followcombine) {
		this.followcombine = followcombine;
	}
	public String getCom_id() {
		return com_id;
	}
	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}
	
}
