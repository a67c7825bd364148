package com.nortevio.chart.widget.data;

/**
 * One coloured block of a proportion bar: its colour, the number that sets its share of the width,
 * and the label drawn on it with its colour and gravity.
 */
public class ColorItem {
    private final int color;
    private final float number;
    private final String text;
    private final int textColor;
    private final int textGravity;

    public ColorItem(int color, float number, String text, int textColor, int textGravity) {
        this.color = color;
        this.number = number;
        this.text = text;
        this.textColor = textColor;
        this.textGravity = textGravity;
    }

    public int getColor() {
        return color;
    }

    public float getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextGravity() {
        return textGravity;
    }
}
