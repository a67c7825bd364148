/*
 * Holds one stock news row, with the text fields as Strings and the change percent as a double.
 * bannerList has a getter but no setter, so nothing in the class writes it.
 */
package com.sina.licaishi_discover.model;

import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * A news item about a stock in the user's optional list: the stock and its change percent, the
 * news title, author, time and link.
 */
public class PromotionSelfChoiceListModel implements Serializable {

    private String id;
    private String title;
    private String author;
    /**
     * c_time is a String, so formatting a time from it is left to callers.
     */
    private String c_time;
    private String detailLink;
    /**
     * symbol identifies the stock and symbolName is its display name; both may be null.
     */
    private String symbol;
    private String symbolName;
    /**
     * A primitive double defaulting to 0.0, so a row whose change was never set reads as unchanged
     * rather than missing.
     */
    private double symbolChange;
    private List<NewsChannelResourcesDataModel> bannerList;

    public List<NewsChannelResourcesDataModel> getBannerList() {
        return bannerList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public double getSymbolChange() {
        return symbolChange;
    }

    public void setSymbolChange(double symbolChange) {
        this.symbolChange = symbolChange;
    }
}
