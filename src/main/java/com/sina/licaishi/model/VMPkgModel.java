package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MPkgModel;

import java.io.Serializable;
import java.util.List;

/** One page of viewpoint packages: the packages and how many there are in all. */
public class VMPkgModel implements Serializable {

    private int total;
    private List<MPkgModel> data;

    public int getTotal() {
        return total;
    }

    public List<MPkgModel> getData() {
        return data;
    }
}
