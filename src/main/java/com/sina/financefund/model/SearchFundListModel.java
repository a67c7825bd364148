package com.sina.financefund.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基金搜索列表
 */
public class SearchFundListModel implements Serializable {
    /**
     * 当前页数
     */
    public long page;
    /**
     * 总页数
     */
    public long pages;
    /**
     * 页面显示数目
     */
    public long num;
    /**
     * 结果总数
     */
    public String total;
    /**
     * 数据
     */
    public ArrayList<FundModel> data;
}
