package com.sina.lcs.quotation.model;

import java.io.Serializable;
import java.util.List;

/**
 * The STAR market atlas card: the listing stages with the number of companies in each. It travels
 * to the atlas screen as an intent extra.
 */
public class NHSAtalasStockModel implements Serializable {

    private List<NHSAtalasProgressStockModel> progress;

    public List<NHSAtalasProgressStockModel> getProgress() {
        return progress;
    }
}
