/*
 * Groups a planner user record, a live video record and its config with two string ids.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MLiveVideoConfigModel;
import com.sina.licaishilibrary.model.MLiveVideoModel;
import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;

public class MLiveListWrapperModel implements Serializable{
	public MUserModel planner_info;
	public MLiveVideoModel live_info;
	public MLiveVideoConfigModel live_config;
	public String last_id;
	public String s_uid;
}
