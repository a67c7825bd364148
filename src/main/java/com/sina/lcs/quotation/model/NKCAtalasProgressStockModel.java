package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * One page of companies on their way to a STAR market listing.
 */
public class NKCAtalasProgressStockModel {

    private List<NKCAtalasProgressDataStockModel> data;

    public List<NKCAtalasProgressDataStockModel> getData() {
        return data;
    }
}
