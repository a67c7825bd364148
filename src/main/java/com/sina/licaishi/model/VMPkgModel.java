package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MPkgModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of viewpoint packages: the packages, how many there are in all, and the reference time
 * that the next page's request sends back.
 */
public class VMPkgModel implements Serializable {

    private int total;
    private List<MPkgModel> data;
    private String reference_time;

    public int getTotal() {
        return total;
    }

    public List<MPkgModel> getData() {
        return data;
    }

    public String getReference_time() {
        return reference_time;
    }
}
