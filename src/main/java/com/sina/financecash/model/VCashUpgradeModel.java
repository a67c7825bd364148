/*
 * Upgrade reply; CashUpgradeFlow counts only code 0 as success.
 */
package com.sina.financecash.model;

public class VCashUpgradeModel {

    public int code;
    public String confirm_date;
    public String msg;
    public String tips;
}
