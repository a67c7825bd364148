/*
 * Holds a notice's title and an int live flag.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MNoticeInfoModel implements Serializable{
	public int is_live;
	public String title;
}
