package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * The diagnosis score of one stock. type is the score's trend (positive up, 0 flat, negative
 * down); percent tells whether score is on a 0-100 scale instead of 0-1000.
 */
public class MStockScore implements Serializable {
    private String symbol;
    private int score;
    private int type;
    private boolean percent;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }
}
