package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * One subscription term of a view package: its label (name), the term value sent with the order
 * (value), the price and the discount taken off it.
 */
public class PkgChargeModel implements Serializable {
    private String name;
    private String value;
    private String subscription_price;
    private String preferential_price;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public String getPreferential_price() {
        return preferential_price;
    }
}
