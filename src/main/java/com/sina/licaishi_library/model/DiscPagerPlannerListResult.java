/*
 * Pairs a page of planner entries, typed as CourseVideoLivePlannerModel, with the discovery page's
 * group tabs.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DiscPagerPlannerListResult
 * @Description: 发现 - 全部_理财师
 */
public class DiscPagerPlannerListResult implements Serializable {

    public List<CourseVideoLivePlannerModel> data;
    public List<DiscTabInfo> group;

}
