/*
 * Holds one laid-out line for ExpandTextView: its text, character range, vertical metrics and
 * width. layoutLines fills it and onDraw reads it.
 */
package com.nortevio.base.widget;

public class TextLine {

    private int top;
    private int bottom;
    /**
     * layoutLines stores this with the top padding already added, so it can be drawn directly.
     */
    private int baseline;
    /**
     * Set by layoutLines to bottom minus top.
     */
    private int height;
    private String text;
    private int start;
    /**
     * Index of the line's last character, one less than the layout's exclusive end. It has a
     * setter but no getter.
     */
    private int end;
    /**
     * Drawn width from StaticLayout, used to work out how much space the last visible line leaves.
     */
    private float width;

    public TextLine() {}

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBaseline() {
        return baseline;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

}
