/*
 * Holds one page of MPackageBaseModel items with total, num, pages and page counters.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

public class VMPkgModel implements Serializable {

    public int total;
    public int num;
    public int pages;
    public int page;

    public List<MPackageBaseModel> data;
}
