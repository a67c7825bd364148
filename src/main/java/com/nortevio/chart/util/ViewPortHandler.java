/*
 * setCanvasDimens records the full size and restrainViewPort the margins; the content size is
 * worked out from both on every read, so either may be called first and the next read sees the
 * change.
 */
package com.nortevio.chart.util;

/**
 * The chart's canvas size and the content area left inside it by the offsets.
 */
public class ViewPortHandler {
    private float chartWidth;
    private float chartHeight;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;

    public void setCanvasDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        this.offsetLeft = offsetLeft;
        this.offsetTop = offsetTop;
        this.offsetRight = offsetRight;
        this.offsetBottom = offsetBottom;
    }

    public float offsetLeft() {
        return offsetLeft;
    }

    public float offsetTop() {
        return offsetTop;
    }

    /**
     * For example, width 400 with offsets of 20 left and 30 right gives 350; the result goes
     * negative when the offsets exceed the width.
     */
    public float contentWidth() {
        return chartWidth - offsetLeft - offsetRight;
    }

    public float contentHeight() {
        return chartHeight - offsetTop - offsetBottom;
    }
}
