/*
 * Serializable holder for a page of MCashIncomeModel entries; data stays null until setData is
 * called.
 */
package com.sina.financecash.model;

import java.io.Serializable;
import com.sina.licaishilibrary.model.MCashIncomeModel;

import java.util.List;

/**
 * A page of cash account income history.
 */
public class VCashIncomeModel implements Serializable {

    /**
     * Fixed, so serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<MCashIncomeModel> data;

    public List<MCashIncomeModel> getData() {
        return data;
    }

    public void setData(List<MCashIncomeModel> data) {
        this.data = data;
    }
}
