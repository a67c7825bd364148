/*
 * Holds one page of recommended entries with its paging counters, which are read-only through
 * getters.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐圈子列表
 */
public class RecommendCircleListModel implements Serializable
{
    /**
     * Gson maps the JSON keys page, pages, num, total and data onto these renamed fields. A field
     * can be renamed freely, but changing an annotation breaks parsing.
     */
    @SerializedName("page")
    private int curPage;
    @SerializedName("pages")
    private int totalPage;
    @SerializedName("num")
    private int curCount;
    @SerializedName("total")
    private int totalCount;
    @SerializedName("data")
    private List<RecommendModel> recommendList;

    public List<RecommendModel> getRecommendList() {return recommendList;}

    public int getCurPage()
    {
        return curPage;
    }

    public int getTotalPage()
    {
        return totalPage;
    }

    public int getCurCount()
    {
        return curCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }
}
