package com.sina.lcs.aquote.bean;

import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.model.NStockModel;

import java.util.List;

/**
 * One row of the Shanghai/Shenzhen quote page as the server sends it: its type names the card
 * ("market_index", "market", "hot_plate", "strong_stock", "stock_signal", "plate_changes", ...),
 * the other fields carry that card's data ("hot_plate": plate).
 */
public class MultiQuotationHsModel {
    public String type;
    public List<NStockModel> strong_stock;
    public NHSStockModel.ChartsBean charts;
    public List<NHSStockModel.PlateChangesBean> plate_changes;
    public NHSStockModel.PlateBean plate;
}
