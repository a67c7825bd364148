/*
 * Holds the notice text together with its start and end times, all kept as strings.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 公告数据模型
 */
public class VMNoticeModel implements Serializable {
    public String content;//公告内容
    public String end_time;
    public String start_time;
}
