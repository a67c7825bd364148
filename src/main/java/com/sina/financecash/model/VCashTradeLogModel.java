/*
 * Serializable holder for a page of MCashTradeLogModel entries; data stays null until setData is
 * called.
 */
package com.sina.financecash.model;

import java.io.Serializable;
import com.sina.licaishilibrary.model.MCashTradeLogModel;

import java.util.List;

/**
 * A page of cash account trades.
 */
public class VCashTradeLogModel implements Serializable {

    /**
     * Fixed, so serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<MCashTradeLogModel> data;

    public List<MCashTradeLogModel> getData() {
        return data;
    }

    public void setData(List<MCashTradeLogModel> data) {
        this.data = data;
    }
}
