package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order as the order detail (cashier) screen shows it.
 */
public class CommenOrderDataModel implements Serializable {
    public String order_id;
    /**
     * 1 awaiting payment (the only payable state), 2 paid, 3 payment cancelled, 4 stopped.
     */
    public int status;
    public String product_img;
    public String product_name;
    public String product_quantity;
    public String product_price;
    /**
     * The payment ways that the order may be paid with.
     */
    public ArrayList<String> pay_type;
}
