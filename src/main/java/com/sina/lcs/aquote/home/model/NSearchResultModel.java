package com.sina.lcs.aquote.home.model;

import java.io.Serializable;

/**
 * One row of the search results: a stock ("symbol"), a plate ("plate") or a fund. type_text is
 * the category label shown beside it; is_option is 1 when the stock is among the user's
 * optional stocks.
 */
public class NSearchResultModel implements Serializable {

    private String id;
    private String code;
    private String name;
    private String market;
    private String type;
    private String type_text;
    private int is_option;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_text() {
        return type_text;
    }

    public int getIs_option() {
        return is_option;
    }

    public void setIs_option(int is_option) {
        this.is_option = is_option;
    }
}
