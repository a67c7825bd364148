package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * An order (getOrderInfo, subOrders) with the server time it was read at.
 */
public class OrderModel implements Serializable {
    private String order_no;
    private String sys_time;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }
}
