/*
 * Holds a typed, titled entry with an untyped data payload and a highlight int.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MFindModel implements Serializable{
	public String type;
	public String title;
	public String summary;
	public Object data;
	public int is_highlight;

	/**
	 * Needed because declaring the four-argument constructor removes Java's implicit no-argument
	 * one.
	 */
	public MFindModel(){
	}

	public MFindModel(String type, String title, String summary, Object data){
		this.type = type;
		this.title = title;
		this.summary = summary;
		this.data = data;
	}
}
