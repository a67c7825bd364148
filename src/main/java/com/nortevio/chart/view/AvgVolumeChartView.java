/*
 * Draws the volume bars under the intraday chart, a volume label and a vertical crosshair line.
 * Each bar runs from the bottom of the content area up to its volume and is coloured by comparing
 * its close with the previous close. A touch goes through showHighlight, which stores a clamped
 * index in highlight; drawLineLabel and drawHighlight read it, and the label falls back to the
 * last entry when there is none.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.interfaces.VolumeChartDataProvider;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.LineLabel;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.renderer.AvgLineLabelRenderer;
import com.nortevio.chart.renderer.VolumeAxisRenderer;
import com.nortevio.chart.util.MathUtil;
import com.nortevio.chart.widget.AvgTopInfoView;
import com.google.common.collect.Lists;

import java.util.List;

public class AvgVolumeChartView extends ChartView<VolumeChartData> implements VolumeChartDataProvider, AvgChartGestureListener.GestureObserver {
    private AvgLineLabelRenderer lineLabelRenderer;

    public AvgTopInfoView mAvgTopInfoView = null;

    public AvgVolumeChartView(Context context) {
        this(context, null);
    }

    public AvgVolumeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Relies on axisRenderer being set once the superclass constructor returns, because the label
     * renderer is built from it.
     */
    public AvgVolumeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chartType = ChartType.VOLUME;
        lineLabelRenderer = new AvgLineLabelRenderer(axisRenderer);
    }

    @Override
    protected VolumeAxisRenderer createAxisRender() {
        int labelTextSize = getResources().getDimensionPixelSize(R.dimen.avg_label_text_size);
        return new VolumeAxisRenderer(avgDayNum, this, labelTextSize);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<VolumeDataEntry> entries = data.getEntries();
        if (!entries.isEmpty()) {
            float contentHeight = getContentHeight();
            // The first bar is compared with the previous close price, and every later bar with
            // the close of the bar before it.
            double preYp = getPreClosePrice();
            for (int i = 0; i < entries.size(); i++) {
                VolumeDataEntry entry = entries.get(i);
                float px = computePx(i);
                float py = computePy(entry.value);
                double currentYp = entry.closePrice;
                // For example, with a previous close of 10.0 and closes 10.2, 10.2 and 10.1, the
                // bars are red, equal and green.
                if (currentYp > preYp) {
                    canvas.drawLine(px, contentHeight, px, py, redPaint);
                } else if (currentYp < preYp) {
                    canvas.drawLine(px, contentHeight, px, py, greenPaint);
                } else {
                    canvas.drawLine(px, contentHeight, px, py, equalPaint);
                }

                preYp = currentYp;
            }
        }
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        super.drawExtra(canvas);
        drawLineLabel(canvas);
        // Runs after the label, but the method body is empty, so nothing is drawn for it.
        drawMarkerView(canvas);
    }

    private void drawMarkerView(Canvas canvas) {
    }

    private void drawLineLabel(Canvas canvas) {
        if (lineLabelRenderer == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        List<VolumeDataEntry> entries = getData().getEntries();

        //数据的最后一个点
        int xIndex = entries.size() -1;
        if (highlight != null) {
            xIndex = highlight.getXIndex();
        }

        // The volume shown is the highlighted entry's, or otherwise the last entry's.
        float value = entries.get(xIndex).value;

        List<LineLabel> labels = Lists.newArrayList(
                new LineLabel("成交量:" + DecimalTextUtils.setUnitText(null, value, 0), getData().getLineColor())
        );
        lineLabelRenderer.drawLabel(canvas, labels);
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight != null) {
            float centerX = computePx(highlight.getXIndex());
            // Only a vertical line is drawn, since this chart has no price to mark horizontally.
            canvas.drawLine(centerX,  getContentHeight(), centerX,  0, highlightPaint);
        }
    }

    @Override
    public VolumeChartData getData() {
        return data;
    }

    @Override
    public void showHighlight(MotionEvent e) {
        // Unlike the price chart, this only checks that data exists, not whether any entries are
        // present.
        if (data != null) {
            //根据触摸点坐标，计算最近的数据坐标
            int highlightIndex = computeXIndex(e.getX());
            //边界处理
            highlightIndex = MathUtil.between(0, data.getEntries().size() - 1, highlightIndex);
            highlight = new AvgHighlight(highlightIndex, 0);
            invalidate();
        }
    }

    /**
     * Passing null detaches the gesture listener, so touches stop reaching showHighlight through
     * it.
     */
    public void deleteChartGestureListener(){
        setChartGestureListener(null);
    }

    public void bindAvgTopInfoView(AvgTopInfoView avgTopInfoView){
        mAvgTopInfoView = avgTopInfoView;
    }

    public AvgTopInfoView getAvgTopInfoView() {
        return mAvgTopInfoView;
    }
}
