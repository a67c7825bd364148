/*
 * A text label tied to a date-time that can be marked highlighted; the two-argument constructor
 * leaves highlighted false.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class Badge {
    public DateTime dateTime;
    public String text;
    public boolean highlighted = false; //是否高亮显示

    public Badge(String text, DateTime dateTime) {
        this.text = text;
        this.dateTime = dateTime;
    }

    public Badge(String text, DateTime dateTime, boolean highlighted) {
        this.text = text;
        this.dateTime = dateTime;
        this.highlighted = highlighted;
    }
}
