/*
 * Holds a list of MViewModel items, a total count and a reference time. The list is null and the
 * total 0 until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class VMViewMode implements Serializable {

    private List<MViewModel> data;
    /**
     * Kept as a String, and this class neither parses nor compares it.
     */
    private String reference_time;
    private int total;

    public List<MViewModel> getData() {
        return data;
    }

    public void setData(List<MViewModel> data) {
        this.data = data;
    }

    public String getReference_time() {
        return reference_time;
    }

    public void setReference_time(String reference_time) {
        this.reference_time = reference_time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
