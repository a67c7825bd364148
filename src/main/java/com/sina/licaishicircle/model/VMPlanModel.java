/*
 * Holds one page of MPlanerModel items with four paging counters. data is public and is also
 * returned by getData.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.MPlanerModel;

import java.io.Serializable;
import java.util.List;

public class VMPlanModel implements Serializable{

    public int total;
    public int num;
    public int pages;
    public int page;

    public List<MPlanerModel> data;

    public List<MPlanerModel> getData() {
        return data;
    }
}
