/*
 * Axis renderer for the intraday price chart, whose Y range is centred on the previous close.
 * calculate reads preClose before the base class runs setMinMaxValue and generateLeftAxisValues,
 * which both depend on it. The left axis shows prices, coloured by whether they sit above, at or
 * below the middle line. The right axis shows the same lines as percent change from preClose.
 * Bottom labels are placed by trading time, or in five equal columns for the five-day layout.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

import java.util.Collection;
import java.util.List;

/**
 * 走势图的坐标轴绘制
 */
public class AvgAxisRenderer extends AxisRenderer<LineChartDataProvider<AvgLineChartData>> {
    /**
     * Previous close, read again on each calculate; it is the centre of the Y range and the base
     * of the right-axis percentages.
     */
    private float preClose;

    public AvgAxisRenderer(int avgDayNum, LineChartDataProvider lineChartView, Integer labelTextSize) {
        super(avgDayNum, lineChartView, labelTextSize);
    }

    @Override
    public void calculate() {
        // Must come before super.calculate, because the range and the axis values computed there
        // use preClose.
        preClose = chartView.getData().getPreClose();
        super.calculate();
    }

    @Override
    public void setMinMaxValue() {
        // Float.MIN_VALUE is the smallest positive float, so, as with minY, only values above zero
        // count; with no such value both are set to preClose below.
        float minY = Float.MAX_VALUE, maxY = Float.MIN_VALUE;
        Collection<Line<AvgDataEntry>> lines = chartView.getData().getLines();
        for (Line<AvgDataEntry> line : lines) {
            for (DataEntry entry : line.getPoints()) {
                if (entry.value < minY && entry.value >0.0f) {
                    minY = entry.value;
                }
                if (entry.value > maxY) {
                    maxY = entry.value;
                }
            }
        }

        if (minY == Float.MAX_VALUE || maxY == Float.MIN_VALUE) {
            minY = preClose;
            maxY = preClose;
        }

        // Largest distance of any point from preClose; using it on both sides keeps preClose in
        // the middle. Example: preClose 10 and points from 9.5 to 10.2 give 0.5, so with zero
        // padding min is 9.5 and max is 10.5.
        float chabao = Math.max(Math.abs(minY - preClose), Math.abs(maxY - preClose));
        //根据昨收居中显示(左右相等)
        min = preClose - chabao * (1 + paddingValue);
        max = preClose + chabao * (1 + paddingValue);
        //如果没有值也就是minY maxY为默认值，为了显示中间的线帮处理一下
        if (min == max) {
            min = preClose * 0.99f;
            max = preClose * 1.01f;
        }
    }

    @Override
    public void generateLeftAxisValues() {
        if (Float.isInfinite(min) || Float.isInfinite(max)) {
            return;
        }
        AxisY axisY = chartView.getData().getAxisYLeft();
        List<YAxisValue> values = axisY.getValues();
        values.clear();
        float value, space;
        // Values step evenly from max down to min: 5 lines over 9.5..10.5 give 10.5, 10.25, 10,
        // 9.75 and 9.5.
        space = (max - min) / (horizontalLinesNumber - 1);
        // For an odd count this index is the preClose line, e.g. index 2 of 5; smaller indices
        // hold higher prices and get the up colour.
        int middle = horizontalLinesNumber / 2;
        for (int index = 0; index < horizontalLinesNumber; index++) {
            int color = 0;
            if (index == middle) {
                color = axisY.getLabelColor();
            } else if (index < middle) {
                color = axisY.getLabelColorUp();
            } else {
                color = axisY.getLabelColorBelow();
            }
            value = max - index * space;
            // The Y position is the row index times the cell height, so index 0 sits at the top
            // edge.
            values.add(new YAxisValue(value, color, chartView.getCellHeight() * index));
        }
    }

    @Override
    public void drawRightLabels(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().size() == 0) {
            return;
        }
        YAxisValue firstValue = axisY.getValues().get(0);
        // The baseline is shifted by the negative ascent, so the top label hangs just below the
        // top line.
        drawRightAxisLabel(firstValue.getValue(),
                firstValue.getPosition() - axisLabelAscent,
                firstValue.getLabelColor(),
                canvas);
        float position;
        for (int immIndex = 1; immIndex < axisY.getValues().size() - 1; immIndex++) {
            if (!(isCenterIndex(immIndex, axisY.getValues().size()) ? drawRightCenterLabel : drawRightOtherCenterLabel)) {
                continue;
            }
            YAxisValue immValue = axisY.getValues().get(immIndex);
            // Inner labels are centred vertically on their line; whether one appears depends on
            // its flag, the centre index having its own.
            position = immValue.getPosition() - (axisLabelAscent + axisLabelDecent) / 2;
            drawRightAxisLabel(immValue.getValue(),
                    position,
                    immValue.getLabelColor(),
                    canvas);
        }
        YAxisValue lastValue = axisY.getValues().get(axisY.getValues().size() - 1);
        // The bottom label is raised by the descent so it sits on its line inside the chart.
        drawRightAxisLabel(lastValue.getValue(),
                lastValue.getPosition() - axisLabelDecent,
                lastValue.getLabelColor(),
                canvas);
    }

    private void drawRightAxisLabel(float finalValue, float position, int color, Canvas canvas) {
        Paint paint = labelPaints[RIGHT];
        paint.setColor(color);
        String formatValue = formatRightLabel(finalValue);
        // A label that formats to exactly "0.00%" is not drawn.
        if (!"0.00%".equals(formatValue)) {
            // Right-aligned by hand: x is the content width minus the measured text width.
            float offsetX = chartView.getContentWidth() - paint.measureText(formatValue, 0, formatValue.length());
            canvas.drawText(formatValue, offsetX, position, paint);
        }
    }

    /**
     * 把实际值转换成涨跌幅，然后格式化
     */
    private String formatRightLabel(float value) {
        float rate = 0;
        if (preClose != 0) {
            // Percent change: 10.5 against preClose 10 gives 5.0. With preClose 0 the rate stays
            // 0.
            rate = (value - preClose) / preClose * 100;
        }
        AxisY axisY = chartView.getData().getAxisYRight();
        return axisY.format(rate);
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();

        if (axisX != null && axisX.getValues() != null && !axisX.getValues().isEmpty()) {
            Paint paint = labelPaints[BOTTOM];
            paint.setColor(axisX.getLabelColor());
            float width = chartView.getContentWidth();

            for (XAxisValue axisValue : axisX.getValues()) {
                String label = axisValue.getValue();
                // Times before the open give negative minutes and are clamped to the left edge.
                float pos = Math.max(0, computeXPositionOfDateTime(axisValue.getPosition()));
                // Edge labels are aligned inward so they are not cut off;
                // computeXPositionOfDateTime caps at the content width, which is the value the
                // RIGHT case matches.
                if (pos == 0) {
                    paint.setTextAlign(Paint.Align.LEFT);
                } else if (pos == width) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                }
                canvas.drawText(label, pos, chartView.getHeight() - 2, paint);
            }
        }
    }

    @Override
    protected void drawBottomLabels5(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();

        if (axisX != null && axisX.getValues() != null && !axisX.getValues().isEmpty()) {
            Paint paint = labelPaints[BOTTOM];
            paint.setColor(axisX.getLabelColor());
            float width = chartView.getContentWidth();

            int size = axisX.getValues().size();
            for (int i = 0; i < size; i ++) {
                XAxisValue value = axisX.getValues().get(i);
                String label = value.getValue();
                float pos;
                // Centre of the i-th of five equal columns: a width of 500 puts labels at 50, 150,
                // 250, 350 and 450.
                pos = width / 10 + Math.max(0, computeXPositionOfDateTime5(i));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, pos, chartView.getHeight() - 2, paint);
            }
        }
    }
}
