/*
 * Holds one message's client content, read flag and time, all kept as raw Strings.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MFinanceGirlMsgBaseModel implements Serializable{
	private String content_client;
	/**
	 * A String, not a boolean, so callers test its text value.
	 */
	private String is_read;
	private String p_time;

	public String getP_time() {
		return p_time;
	}

	public void setP_time(String p_time) {
		this.p_time = p_time;
	}
	 
	public String getContent_client() {
		return content_client;
	}
	
	public void setContent_client(String content_client) {
		this.content_client = content_client;
	}
	
	public String getIs_read() {
		return is_read;
	}
	
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	
}
