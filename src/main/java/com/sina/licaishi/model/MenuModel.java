package com.sina.licaishi.model;

/**
 * One entry of a popup menu: its id, the icon drawn above its text, the text shown and its title.
 */
public class MenuModel {

    private int id;
    private int icon_id;
    private String name;
    private String title;

    public MenuModel(int id, int icon_id, String name, String title) {
        this.id = id;
        this.icon_id = icon_id;
        this.name = name;
        this.title = title;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public String getName() {
        return name;
    }
}
