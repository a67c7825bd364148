package com.sina.lcs.quotation.model;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the optional-stock list: the stock as the server lists it, with the latest quote
 * written into it. Prices and rates are strings as the server sends them. Two rows are the same
 * stock when their symbols match.
 */
public class MOptionalModel implements Serializable {
    /** Row kinds of the list. */
    public int itemType;
    public boolean itemLineShow;
    public long stockBrowseTime;
    public MStockStatus stock_status;

    public String symbol;
    public String name;
    public String code;
    public String market;
    public String instrument;
    public String title;
    public String type_text;
    /** 1: A share, 2: Hong Kong, 3: US; 0 until set, when the market tells it. */
    private int stockType;
    public String cur_price;
    public String pre_cl_pri;
    public String drift_rate;
    public String drift_date;
    public String all_rate;
    /** Change since a week, a month, a year ago, as a fraction. */
    public String weekRate;
    public String monthRate;
    public String yearRate;
    public String state_code;
    public int state_type;
    public int score = -1;
    public int scoreType;
    /** 1 when the row was last drawn rising, -1 falling, 0 unchanged. */
    private int backgroundUpOrDown;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    /** The type set, else the one of the market: sh or sz 1, hk 2, us 3 (0 for another). */
    public int getStockType() {
        if (stockType == 0) {
            return Stock.isHsExchange(market) ? 1 : Stock.isHkExchange(market) ? 2 : Stock.isUsExchange(market) ? 3 : 0;
        }
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getCur_price() {
        return cur_price;
    }

    public void setCur_price(String cur_price) {
        this.cur_price = cur_price;
    }

    public String getPre_cl_pri() {
        return pre_cl_pri;
    }

    public void setPre_cl_pri(String pre_cl_pri) {
        this.pre_cl_pri = pre_cl_pri;
    }

    public String getDrift_rate() {
        return drift_rate;
    }

    public void setDrift_rate(String drift_rate) {
        this.drift_rate = drift_rate;
    }

    public String getDrift_date() {
        return drift_date;
    }

    public void setDrift_date(String drift_date) {
        this.drift_date = drift_date;
    }

    public String getAll_rate() {
        return all_rate;
    }

    public void setAll_rate(String all_rate) {
        this.all_rate = all_rate;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public int getState_type() {
        return state_type;
    }

    public void setState_type(int state_type) {
        this.state_type = state_type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getBackgroundUpOrDown() {
        return backgroundUpOrDown;
    }

    public void setBackgroundUpOrDown(int backgroundUpOrDown) {
        this.backgroundUpOrDown = backgroundUpOrDown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MOptionalModel)) return false;
        return Objects.equals(symbol, ((MOptionalModel) o).symbol);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(symbol);
    }
}
