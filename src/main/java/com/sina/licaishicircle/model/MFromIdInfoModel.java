/*
 * Holds a talk sender's details as public fields, with wb_ and wx_ name and image pairs beside the
 * plain name and image.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 圈子talk数据中的发送者信息
 */
public class MFromIdInfoModel extends MBaseModel implements Serializable {
    public String name;//名称
    public String image;//头像
    public int is_planner;
    public String s_uid;
    public String uid;
    public String wb_image;
    public String wb_name;
    public String wx_image;
    public String wx_name;


}
