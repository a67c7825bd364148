/*
 * One page of MBaseCircleListModel entries with public total, num, page and pages counters, each
 * reading 0 when unset.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

public class MCircleListModel extends MBaseModel implements Serializable {
    public int total;
    public int num;
    public int page;
    public int pages; //"总页数",

    public List<MBaseCircleListModel> data;
}
