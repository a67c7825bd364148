/*
 * A polyline of points of type T, labelled as either the close or the average series; points and
 * label are fixed once built, while the colour starts black and can be changed.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条折线: 点的列表、标签和颜色
 */
public class Line<T extends DataEntry> {

    public enum Label {
        CLOSE, AVG
    }

    private List<T> points;
    private Label label;
    private int color = Color.BLACK;

    public Line(List<T> points, Label label) {
        // A null list becomes empty, so getPoints never returns null.
        this.points = points == null ? new ArrayList<>() : points;
        this.label = label;
    }

    public List<T> getPoints() {
        return points;
    }

    public Label getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
