/*
 * Holds one page of MViewBaseModel items with total, num, pages and page counters as public
 * fields.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.MViewBaseModel;

import java.io.Serializable;
import java.util.List;

public class VMBaseViewModel implements Serializable{

    public int total;
    public int num;
    public int pages;
    public int page;

    public List<MViewBaseModel> data;


}
