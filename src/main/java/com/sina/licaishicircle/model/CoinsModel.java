/*
 * Holds balance, coin and integral amounts, all as strings.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class CoinsModel implements Serializable {

    /**
     * The amounts are strings, so the caller must parse them before any arithmetic and must handle
     * null.
     */
    private String balance;//余额
    private String coin;
    private String integral;//积分

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The accessors are spelled Intergal while the field is integral. Anything that maps by field
     * name uses integral.
     */
    public String getIntergal() {
        return integral;
    }

    public void setIntergal(String intergal) {
        this.integral = intergal;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }


}
