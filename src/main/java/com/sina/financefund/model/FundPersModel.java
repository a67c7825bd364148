package com.sina.financefund.model;

import java.io.Serializable;

/**
 * A fund's performance over one period: its return, its rank and the number of funds ranked.
 */
public class FundPersModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rate;
    private String rank;
    private String sum;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
