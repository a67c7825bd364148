package com.sina.lcs.aquote.widgets.treemap;

/**
 * A rectangle in the tree map's own coordinates: left x, top y, width w and height h.
 */
public class Rect {
    public double x;
    public double y;
    public double w;
    public double h;

    public Rect() {
        this(0, 0, 1, 1);
    }

    public Rect(double x, double y, double w, double h) {
        setRect(x, y, w, h);
    }

    public void setRect(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * The longer side over the shorter one, so 1 is a square and larger values are thinner.
     */
    public double aspectRatio() {
        return Math.max(w / h, h / w);
    }

    public Rect copy() {
        return new Rect(x, y, w, h);
    }
}
