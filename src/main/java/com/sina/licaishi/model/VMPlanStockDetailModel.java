package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MPlanerDynamicModel;

import java.io.Serializable;
import java.util.List;

/**
 * A plan's trades of one stock (PlanerApi.getStockHisDetail), as trade dynamics.
 */
public class VMPlanStockDetailModel implements Serializable {
    private List<MPlanerDynamicModel> data;

    public List<MPlanerDynamicModel> getData() {
        return data;
    }
}
