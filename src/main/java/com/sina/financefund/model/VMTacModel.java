/*
 * Holds a count, a capital total as a String and a list of MTacModel entries in a serializable
 * bean.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class VMTacModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Nothing ties total to list.size(); the two are set separately and can disagree.
     */
    private int total;
    private String totalcapital;
    private List<MTacModel> list;

    public String getTotalcapital() {
        return totalcapital;
    }

    public void setTotalcapital(String totalcapital) {
        this.totalcapital = totalcapital;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MTacModel> getList() {
        return list;
    }

    public void setList(List<MTacModel> list) {
        this.list = list;
    }

}
