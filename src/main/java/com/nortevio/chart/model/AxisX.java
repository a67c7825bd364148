/*
 * Holds the bottom time axis: a list of tick values, plus an optional formatter that turns a
 * DateTime into the text of a label.
 */
package com.nortevio.chart.model;

import com.nortevio.chart.formatter.AxisXValueFormatter;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部时间轴: 刻度的位置是时间, 标签由 formatter 格式化
 */
public class AxisX extends Axis {
    private List<XAxisValue> values = new ArrayList<>();
    private AxisXValueFormatter formatter;

    public AxisX() {
    }

    /**
     * A null list becomes an empty one, so getValues returns an empty list rather than null until
     * setValues is given null.
     */
    public AxisX(List<XAxisValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public List<XAxisValue> getValues() {
        return values;
    }

    public void setValues(List<XAxisValue> values) {
        this.values = values;
    }

    public void setFormatter(AxisXValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * With no formatter set, every time formats to an empty string.
     */
    public String format(DateTime value) {
        return formatter == null ? "" : formatter.format(value);
    }
}
