package com.sina.licaishi.model;

import cn.bravelix.perofficial.model.OrderModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's orders (CommenApi.getOrderList) with the total count of orders.
 */
public class VMOrderListModel implements Serializable {
    private int total;
    private List<OrderModel> data;

    public int getTotal() {
        return total;
    }

    public List<OrderModel> getData() {
        return data;
    }
}
