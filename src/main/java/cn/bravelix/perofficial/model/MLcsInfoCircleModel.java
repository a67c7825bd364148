/*
 * Holds a circle's id, title, type, image and counts, plus a nested notice.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MLcsInfoCircleModel implements Serializable{
	public String circle_id;
	public String title;
	public int type;
	public String image;
	public String comment_num;
	public String hot;

	public MNoticeInfoModel notice_info;

}
