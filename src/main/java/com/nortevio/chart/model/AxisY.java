/*
 * A Y axis holding its labelled values, separate label colours for rising and falling values, and
 * an optional formatter that turns a float into label text.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

import com.nortevio.chart.formatter.AxisYValueFormatter;
import com.nortevio.chart.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisY extends Axis {
    private List<YAxisValue> values = new ArrayList<>();
    /**
     * Both colours default to the base label colour, so they only differ once a setter is called.
     */
    private int labelColorUp = Color.parseColor("#333333"); //上涨颜色标签
    private int labelColorBelow = Color.parseColor("#333333"); //下跌时的标签颜色
    AxisYValueFormatter formatter; //轴上值的格式化器

    public AxisY() {

    }

    public AxisY(List<YAxisValue> values) {
        // A null list becomes an empty one; a given list is stored rather than copied, so later
        // changes to it show here.
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
    }

    public List<YAxisValue> getValues() {
        return values;
    }

    public void setValues(List<YAxisValue> values) {
        // Unlike the constructor, this stores null as given.
        this.values = values;
    }

    public void setFormatter(AxisYValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** A double-precision formatter (such as the K-line volume one) for this axis's values. */
    public void setFormatter(final YAxisValueFormatter formatter) {
        this.formatter = formatter == null ? null : new AxisYValueFormatter() {
            @Override
            public String format(Float value) {
                return formatter.format(value == null ? null : value.doubleValue());
            }
        };
    }

    public int getLabelColorUp() {
        return labelColorUp;
    }

    public void setLabelColorUp(int labelColorUp) {
        this.labelColorUp = labelColorUp;
    }

    public int getLabelColorBelow() {
        return labelColorBelow;
    }

    public void setLabelColorBelow(int labelColorBelow) {
        this.labelColorBelow = labelColorBelow;
    }

    public String format(float value) {
        // Returns an empty string when no formatter is set.
        return formatter == null ? "" : formatter.format(value);
    }
}
