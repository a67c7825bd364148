package com.sina.lcs.aquote.widgets;

import android.graphics.RectF;

import com.sina.lcs.aquote.widgets.treemap.Rect;

/**
 * One tile of the plate cloud: its size (share of the area), the text drawn on it, its colour
 * (#RRGGBB), its label (the plate's name) and the plate it stands for.
 */
public class TreeMapItem<T> implements TreeMappable<T> {

    private double size;
    private final String title;
    private final String color;
    private final String label;
    private final T data;
    private int order;
    private int depth;
    private Rect bounds = new Rect();

    public TreeMapItem(double size, String title, String color, String label, T data) {
        this.size = size;
        this.title = title;
        this.color = color;
        this.label = label;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public RectF getBoundsRectF() {
        return new RectF((float) bounds.x, (float) bounds.y, (float) (bounds.x + bounds.w), (float) (bounds.y + bounds.h));
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public void setBounds(double x, double y, double w, double h) {
        bounds.setRect(x, y, w, h);
    }

    @Override
    public void setBounds(Rect rect) {
        bounds = rect;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setSize(double size) {
        this.size = size;
    }

    @Override
    public double getSize() {
        return size;
    }
}
