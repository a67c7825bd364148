package com.sina.ggt.trade.model;

/**
 * One choice in the trade screens' pickers: its type (the value it stands for) and its name (the
 * text shown, or for the level picker the drawable it shows).
 */
public class Action {

    private String type;
    private String name;

    public Action(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
