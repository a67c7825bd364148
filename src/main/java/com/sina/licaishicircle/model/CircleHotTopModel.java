/*
 * Groups four HotRankingBean ranking lists as public fields all, week, month and day, with no
 * accessors.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

public class CircleHotTopModel extends MBaseModel implements Serializable {
    public List<HotRankingBean> all;
    public List<HotRankingBean> week;
    public List<HotRankingBean> month;
    public List<HotRankingBean> day;
}
