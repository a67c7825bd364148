package com.sina.lcs.stock_chart.model;

import java.util.ArrayList;

/**
 * Posted on the EventBus when the user reorders the K-line indexes: type 0 the main chart's,
 * type 1 the sub chart's; sortList the index names in their new order.
 */
public class IndexSortEvent {
    public int type;
    public ArrayList<String> sortList;
}
