package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a circle's notices, with the planner who owns the circle.
 */
public class MNoticeListModel extends MBaseModel implements Serializable {
    public List<MBaseNoticeModel> data;
    public MPlannerInfoModel planner_info;
}
