/*
 * Base renderer that turns chart data into axis ranges and draws the grid and axis labels.
 * calculate runs the subclass hooks setMinMaxValue and then generateLeftAxisValues, and sets the X
 * point count; that count is fixed for the five-day layout (avgDayNum 5) and is otherwise the
 * trading minutes of the timer axis. Drawing relies on these values, and isCalculated and
 * setNotCalculated let the chart track whether they are current. drawAxisLines then draws the
 * horizontal lines, the left and right labels, and the vertical lines with bottom labels for the
 * chosen layout. Paints are kept per side and recoloured on each draw, so setLineColor takes
 * effect at the next draw.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.nortevio.chart.interfaces.ChartViewInterface;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.YAxisValue;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * 坐标轴的绘制，包括坐标轴与网格线的绘制还有坐标值的绘制等。注：对于左右的Y轴
 * 有多条，但是网格线只有一套。
 */
public abstract class AxisRenderer<T extends ChartViewInterface> {
    /**
     * Indices into linePaints and labelPaints.
     */
    protected static final int LEFT = 1;
    protected static final int RIGHT = 2;
    protected static final int BOTTOM = 3;
    protected static final int TOP = 0;
    protected static final int AXIS_LINE_COLOR = 0xffE0E0E0;//坐标轴的颜色
    protected static final int AXIS_BORDER_COLOR = Color.RED;//采色框的颜色
    protected static final int LABEL_SIZE = 16;
    protected final String TAG = getClass().getSimpleName();
    protected float min;
    protected float max;//Y轴的最小值，最大值
    protected Paint[] linePaints;
    protected Paint[] labelPaints;
    /**
     * Number of Y axis values, top and bottom included; generateLeftAxisValues divides by this
     * minus one.
     */
    protected int horizontalLinesNumber = 5;
    /**
     * The column width is the content width divided by this minus one; drawVerticalLines draws
     * this many lines plus one.
     */
    protected int verticalLinesNumber = 5;
    protected float paddingValue = 0.0f;//值的上下边距
    protected int lineColor = AXIS_LINE_COLOR;//坐标轴与网格线的颜色
    protected int borderColor = AXIS_BORDER_COLOR;
    protected int labelTextSize = LABEL_SIZE;
    protected float axisLabelAscent;//用于绘制坐标值的测算，见 paint.ascent()/paint.descent()
    protected float axisLabelDecent;
    private int totalPointsOfBottomAxis;//X轴的总点数，目前是均分。比如整个X总共有n个点，从0到n-1
    /**
     * 5 selects the five-day layout in calculate and drawAxisLines; any other value uses the timer
     * axis.
     */
    private int avgDayNum;
    protected T chartView;
    private boolean calculated;//数值是否计算过
    /** What the chart shows of its grid and labels; all on unless the chart view turns one off. */
    protected boolean drawBottomLabels = true;
    protected boolean drawHorizontalLine = true;
    /** The middle horizontal line (the previous close on the intraday chart) dashed. */
    protected boolean drawCenterDashLine;
    protected boolean drawLeftCenterLabel = true;
    protected boolean drawLeftOtherCenterLabel = true;
    protected boolean drawRightCenterLabel = true;
    protected boolean drawRightOtherCenterLabel = true;

    public AxisRenderer(int avgDayNum, T chartView, Integer labelTextSize) {
        this.avgDayNum = avgDayNum;
        linePaints = new Paint[4];
        labelPaints = new Paint[4];
        for (int i = 0; i < 4; i++) {
            linePaints[i] = new Paint();
            linePaints[i].setColor(lineColor);
            linePaints[i].setStrokeWidth(2);
            labelPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A given size overrides LABEL_SIZE; null keeps the default.
            if (labelTextSize != null) {
                this.labelTextSize = labelTextSize;
            }
            labelPaints[i].setTextSize(this.labelTextSize);
            labelPaints[i].setTypeface(Typeface.DEFAULT);
        }
        // All label paints share one size, so the metrics of paint 0 serve for every side; ascent
        // is negative and descent positive.
        axisLabelAscent = labelPaints[0].ascent();
        axisLabelDecent = labelPaints[0].descent();
        this.chartView = chartView;
    }

    public Paint getEmptyChartLabelPaint() {
        Paint paint=labelPaints[LEFT];
        // Returns the shared LEFT label paint after recolouring it; the next left-label draw sets
        // its colour again.
        paint.setColor(Color.parseColor("#333333"));
        return paint;
    }

    /**
     * 计算Y轴的最大值、最小值，X轴的边界值，提供给绘图类使用
     */
    public void calculate() {
        setMinMaxValue();
        // Runs after setMinMaxValue because the axis values are spread between the min and max it
        // sets.
        generateLeftAxisValues();
       // The five-day layout uses a fixed count of 245 points instead of the timer axis.
       if (avgDayNum == 5) {
           totalPointsOfBottomAxis = 245;
       } else {
           calculateTotalPoints();
       }
        calculated = true;
    }

    /**
     * 绘制坐标轴
     */
    public final void drawAxisLines(Canvas canvas) {
        // Grid lines go first, so the labels drawn after them are painted on top.
        drawHorizontalLines(canvas);
        drawLeftLabels(canvas);
        drawRightLabels(canvas);
        if (avgDayNum == 5) {
            drawVerticalLines5(canvas);
            if (drawBottomLabels) drawBottomLabels5(canvas);
        } else {
            drawVerticalLines(canvas);
            if (drawBottomLabels) drawBottomLabels(canvas);
        }
    }

    protected abstract void setMinMaxValue();

    protected final void calculateTotalPoints() {
        TimerAxis timerAxis = chartView.getData().getTimerAxis();
        // Trading minutes are the whole span minus every rest period. Example: open 9:30, end
        // 15:00 and one rest from 11:30 to 13:00 give 330 - 90 = 240.
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), timerAxis.getEndTime()).getMinutes();
        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            int restTiems = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            minutes = minutes - restTiems;
        }
        totalPointsOfBottomAxis = minutes;
    }

    /**
     * 画左侧坐标值
     */
    public final void drawLeftLabels(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().isEmpty()) {
            return;
        }
        float position;
        YAxisValue firstValue = axisY.getValues().get(0);
        // The offsets match those on the right axis: the top label sits below its line, inner
        // labels are centred on theirs and the bottom label sits above its line.
        position = firstValue.getPosition() - axisLabelAscent;
        drawLeftAxisLabel(axisY.format(firstValue.getValue()), position, firstValue.getLabelColor(), canvas);

        for (int immIndex = 1; immIndex < axisY.getValues().size() - 1; immIndex++) {
            if (!(isCenterIndex(immIndex, axisY.getValues().size()) ? drawLeftCenterLabel : drawLeftOtherCenterLabel)) {
                continue;
            }
            YAxisValue immValue = axisY.getValues().get(immIndex);
            position = immValue.getPosition() - (axisLabelAscent + axisLabelDecent) / 2;
            drawLeftAxisLabel(axisY.format(immValue.getValue()), position, immValue.getLabelColor(), canvas);
        }
        YAxisValue lastValue = axisY.getValues().get(axisY.getValues().size() - 1);
        position = lastValue.getPosition() - axisLabelDecent;
        drawLeftAxisLabel(axisY.format(lastValue.getValue()), position, lastValue.getLabelColor(), canvas);
    }

    protected abstract void drawRightLabels(Canvas canvas);

    private void drawLeftAxisLabel(String label, float position, int color, Canvas canvas) {
        Paint paint = labelPaints[LEFT];
        paint.setColor(color);
        // Drawn at x 0, so each label starts at the left edge.
        canvas.drawText(label, 0, position, paint);
    }

    protected abstract void drawBottomLabels(Canvas canvas);

    protected abstract void drawBottomLabels5(Canvas canvas);

    protected final void drawVerticalLines5(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();

        if (axisX == null || axisX.getValues() == null || axisX.getValues().isEmpty()) {
            return;
        }
        float position;
        Paint paint = linePaints[BOTTOM];
        paint.setColor(lineColor);
        int size = axisX.getValues().size();
        // Draws size + 1 lines in steps of width / 5, the first and last in #b2b2b2. Five values
        // put them at 0, w/5, 2w/5, 3w/5, 4w/5 and w.
        for (int i = 0; i <= size; i ++) {
            if(i==0||i==size){
                paint.setColor(Color.parseColor("#b2b2b2"));
            }else {
                paint.setColor(lineColor);
            }
            position = computeXPositionOfDateTime5(i);
            canvas.drawLine(position, 0, position, chartView.getContentHeight(), paint);
        }
        // for last point axis
        paint.setColor(Color.parseColor("#b2b2b2"));
        // An extra line at the full content width closes the right edge whatever the value count.
        canvas.drawLine(chartView.getContentWidth(), 0, chartView.getContentWidth(), chartView.getContentHeight(), paint);
    }
    /**
     * 画垂直网格线
     * 注：底部坐标值的画法由子类实现
     */
    public void drawVerticalLines(Canvas canvas) {
        if (chartView.getData() == null) {
            return;
        }
        AxisX axisX = chartView.getData().getAxisXBottom();

        if (axisX == null || axisX.getValues() == null || axisX.getValues().isEmpty()) {
            return;
        }

        float position;
        Paint paint = linePaints[BOTTOM];
        paint.setColor(lineColor);

        // With 5 lines the step is width / 4, giving x 0, w/4, w/2, 3w/4 and w; index 5 is capped
        // at w.
        for (int i = 0; i <= verticalLinesNumber; i += 1) {
            position = Math.max(0, computeXPosition(i));
            if (i == 0 || i == verticalLinesNumber) {
                paint.setColor(Color.parseColor("#b2b2b2"));
            } else {
                paint.setColor(lineColor);
            }
            if(i % 2 != 0){ //画虚线
                paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
            }else{ //画实线
                paint.setPathEffect(null);
            }
            canvas.drawLine(position, 0, position, chartView.getContentHeight(), paint);
        }
        // The BOTTOM paint is shared, so the dash effect is cleared before the centre line is
        // drawn and before any later draw.
        paint.setPathEffect(null);
        paint.setColor(lineColor);
        // This solid line at half the content width is drawn whatever verticalLinesNumber is.
        canvas.drawLine(chartView.getContentWidth()/2,0,chartView.getContentWidth()/2,chartView.getContentHeight(),paint);
    }

    /**
     * 按垂直线数目均分X轴，计算第num根垂直网格线的位置
     *
     * @return 垂直线的位置X坐标
     */
    protected final float computeXPosition(int num) {
        float width = chartView.getContentWidth();
        float itemSpace = width / (verticalLinesNumber - 1);
        // Capped at width, so indices past the last column land on the right edge.
        return Math.min(itemSpace * num, width);
    }

    /**
     * 画水平线
     */
    protected final void drawHorizontalLines(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().size() == 0) {
            return;
        }

        float position;
        Paint paint = linePaints[LEFT];

        YAxisValue firstValue = axisY.getValues().get(0);
        paint.setColor(Color.parseColor("#b2b2b2"));
        paint.setPathEffect(null);
        // Top and bottom borders go at 0 and at the content height, not at the axis values, and
        // are drawn even when drawHorizontalLine is off.
        canvas.drawLine(0, 0,
                chartView.getContentWidth(), 0, paint);
        canvas.drawLine(0, chartView.getContentHeight(),
                chartView.getContentWidth(), chartView.getContentHeight(), paint);
        for (int immIndex = 1; drawHorizontalLine && immIndex < axisY.getValues().size() - 1; immIndex++) {
            YAxisValue immValue = axisY.getValues().get(immIndex);
            position = immValue.getPosition();
            paint.setColor(lineColor);
            if(isCenterIndex(immIndex, axisY.getValues().size()) ? drawCenterDashLine : immIndex % 2 != 0){ //画虚线
                paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
            }else{ //画实线
                paint.setPathEffect(null);
            }
            canvas.drawLine(0, position,
                    chartView.getContentWidth(), position, paint);
        }
    }

    public final float getMin() {
        return min;
    }

    public final float getMax() {
        return max;
    }

    public final int getVerticalLinesNumber() {
        return verticalLinesNumber;
    }

    public final int getHorizontalLinesNumber() {
        return horizontalLinesNumber;
    }

    public final void setHorizontalLinesNumber(int horizontalLinesNumber) {
        this.horizontalLinesNumber = horizontalLinesNumber;
    }

    /** The middle one of an odd number of axis values, e.g. index 2 of 5. */
    protected final boolean isCenterIndex(int index, int size) {
        return size % 2 == 1 && index == size / 2;
    }

    public final void setDrawBottomLabels(boolean drawBottomLabels) {
        this.drawBottomLabels = drawBottomLabels;
    }

    public final boolean isDrawBottomLabels() {
        return drawBottomLabels;
    }

    public final void setDrawHorizontalLine(boolean drawHorizontalLine) {
        this.drawHorizontalLine = drawHorizontalLine;
    }

    public final void setDrawCenterDashLine(boolean drawCenterDashLine) {
        this.drawCenterDashLine = drawCenterDashLine;
    }

    public final void setDrawLeftCenterLabel(boolean drawLeftCenterLabel) {
        this.drawLeftCenterLabel = drawLeftCenterLabel;
    }

    public final void setDrawLeftOtherCenterLabel(boolean drawLeftOtherCenterLabel) {
        this.drawLeftOtherCenterLabel = drawLeftOtherCenterLabel;
    }

    public final void setDrawRightCenterLabel(boolean drawRightCenterLabel) {
        this.drawRightCenterLabel = drawRightCenterLabel;
    }

    public final void setDrawRightOtherCenterLabel(boolean drawRightOtherCenterLabel) {
        this.drawRightOtherCenterLabel = drawRightOtherCenterLabel;
    }

    /**
     * 左侧Y轴的值
     */
    protected abstract void generateLeftAxisValues();

    public final boolean isCalculated() {
        return calculated;
    }

    /**
     * Only clears the flag; min, max and the axis values keep their contents until calculate runs
     * again.
     */
    public final void setNotCalculated() {
        this.calculated = false;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public final void setLineColor(int color) {
        this.lineColor = color;
    }

    protected final float computeXPositionOfDateTime(DateTime time) {
        TimerAxis timerAxis = chartView.getData().getTimerAxis();
        // Minutes since the open, minus every rest period that has ended by this time.
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), time).getMinutes();
        float width = chartView.getContentWidth();

        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            if (time.isEqual(restTime.getEndTime()) || time.isAfter(restTime.getEndTime())) {
                int restTiems = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
                minutes = minutes - restTiems;
            }
        }
        // Points run from 0 to total - 1, so the last point lands at the full width. Example: with
        // total 240 and the rest above, 13:30 is 240 - 90 = 150 minutes, giving x = 150 * w / 239.
        float itemSpace = width / (totalPointsOfBottomAxis - 1);
        return Math.min(itemSpace * minutes, width);
    }

    protected final float computeXPositionOfDateTime5(int i) {
        float width = chartView.getContentWidth();
        // Five equal columns, whatever verticalLinesNumber and the value count are.
        float itemSpace = width / 5;
        return Math.min(itemSpace * i, width);
    }

    public final int getTotalPointsOfBottomAxis() {
        return totalPointsOfBottomAxis;
    }

    public final float getBottomLabelHeight() {
        Paint bottomPaint = labelPaints[AxisRenderer.BOTTOM];
        // Ascent is negative, so this difference is the full line height.
        return bottomPaint.descent() - bottomPaint.ascent();
    }

    public final float getLabelHeight() {
        return axisLabelDecent - axisLabelAscent;
    }

    public final int getLabelTextSize() {
        return labelTextSize;
    }

    public final float getWidthOfTopLabel() {
        // Width of the formatted top left label, or 0 when there are no values;
        // AvgLineLabelRenderer starts its labels here and treats 0 as not ready.
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().isEmpty()) {
            return 0;
        }
        YAxisValue firstValue = axisY.getValues().get(0);
        String labelText = axisY.format(firstValue.getValue());
        Paint paint = labelPaints[LEFT];
        return paint.measureText(labelText);
    }
}
