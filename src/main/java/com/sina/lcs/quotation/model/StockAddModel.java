/*
 * Serializable outcome of adding a stock: message, int all_success, symbol and group list.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;
import java.util.List;

public class StockAddModel implements Serializable {
    public String message;
    public int all_success;
    public String symbol;
    public List<MGroupModel> group_list;
}
