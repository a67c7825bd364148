/*
 * Plain holder of one button's settings, which a SwipeMenuCreator fills and the adapter reads when
 * it builds the button view.
 */
package com.android.uilib.listview.swipeRecyclerView;

import android.content.Context;

/**
 * One button of a swipe menu: its type (told back on a tap), background colour resource, title,
 * title size (sp) and colour, and width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private int type;
    /**
     * A value of 0 makes the adapter leave the button without a background resource.
     */
    private int background;
    private String title;
    /**
     * Defaults to 14; the adapter passes it to setTextSize as sp.
     */
    private int titleSize = 14;
    private int titleColor;
    /**
     * 0 or less makes the adapter size the button to its text (wrap content).
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Resolves the string once, when called, through the constructor's context.
     */
    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
