/*
 * Holds one attention-feed page: two separate paging ids (lastIds, last_id), feed items and a
 * planner list.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

public class NewsAttModel implements Serializable {

    public String lastIds;
    public String last_id;
    public List<ReCommendModel> data;
    public List<NewsAttPlannerModel> planner_list;

}
