/*
 * Holds one page of SPlannerModel entries with its paging counters, which are read-only through
 * getters.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SPlannerListModel implements Serializable
{
    /**
     * Gson fills these fields from the JSON keys page, pages, num, total and data. The field names
     * differ from the keys, so the annotations must stay.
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
    private List<SPlannerModel> plannerList;

    public List<SPlannerModel> getPlannerList() {return plannerList;}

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
