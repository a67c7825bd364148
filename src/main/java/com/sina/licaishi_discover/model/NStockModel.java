package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A stock named in a video: shown when playback reaches video_time (seconds); is_add "0" while
 * not yet in the user's optional list; selected 1 marks the current one in the list.
 */
public class NStockModel implements Serializable {

    private String symbol;
    private String name;
    private String price;
    private String chg;
    private String is_add;
    private String video_time;
    private int selected;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChg() {
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
