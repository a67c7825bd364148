/*
 * Holds balance and balance_max as doubles and an iOS recharge balance as a string.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class MBalanceModel extends MBaseModel implements Serializable {
    public double balance;
    public String balance_ios;//iOS充值余额
    public double balance_max;
}
