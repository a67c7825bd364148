package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * One line of the account's income and expense records: what it was for, when, the amount, and
 * its direction (type "1" income, any other expense).
 */
public class RecordModel implements Serializable {
    private String title;
    private String c_time;
    private String price;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getC_time() {
        return c_time;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isIncome() {
        return "1".equals(type);
    }
}
