package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MPlanerDynamicModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a plan's trade dynamics as the server sends it.
 */
public class VMPlanerDynamicMode implements Serializable {

    private List<MPlanerDynamicModel> data;

    public List<MPlanerDynamicModel> getData() {
        return data;
    }
}
