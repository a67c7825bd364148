/*
 * Provides the left axis for a volume chart: the minimum is always 0 and the maximum is the
 * largest entry plus headroom. Three evenly spaced values are placed one cell height apart into
 * the data's left axis. The bottom and right label passes are overridden to draw nothing.
 * setMinMaxValue must run before generateLeftAxisValues, which reads min and max.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.chart.interfaces.VolumeChartDataProvider;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.YAxisValue;

import java.util.List;

public class VolumeAxisRenderer extends AxisRenderer<VolumeChartDataProvider> {
    public VolumeAxisRenderer(int axisId, VolumeChartDataProvider chartView, Integer textHeight) {
        super(axisId, chartView, textHeight);
        // Three lines give a top, middle and zero value; padding adds 20% headroom above the
        // tallest bar.
        horizontalLinesNumber = 3;
        paddingValue = 0.2f;
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {
    }

    @Override
    public void setMinMaxValue() {
        // Float.MIN_VALUE is the smallest positive float, so with no entries the loop leaves it
        // there and the clamp below lifts it to 1.
        float maxValue = Float.MIN_VALUE;
        for (DataEntry entry : chartView.getData().getEntries()) {
            maxValue = entry.value > maxValue ? entry.value : maxValue;
        }
        min = 0f;
        // A maximum below 1 becomes 1, and at exactly 1 the padding becomes 1, so max is 2; that
        // padding field stays at 1 on later calls.
        if (maxValue < 1F) {
            maxValue = 1F;
        }
        if (maxValue == 1F) {
            paddingValue = 1F;
        }
        max = maxValue * (1.0f + paddingValue);
    }

    @Override
    public void generateLeftAxisValues() {
        // Leaves the existing values untouched when the range is infinite.
        if (Float.isInfinite(min) || Float.isInfinite(max)) return;
        AxisY axisY = chartView.getData().getAxisYLeft();
        List<YAxisValue> values = axisY.getValues();
        values.clear();
        // The value step between lines; e.g. min 0 and max 1200 give 600, so the values are 1200,
        // 600 and 0 at offsets 0, one and two cell heights.
        float simple = (max - min) / (horizontalLinesNumber - 1);
        int labelColor = axisY.getLabelColor();
        float cellHeight = chartView.getCellHeight();
        for (int x = 0; x < horizontalLinesNumber; x++) {
            float y = max - x * simple;
            YAxisValue axisValue = new YAxisValue(y, labelColor, x * cellHeight);
            values.add(axisValue);
        }
    }

    @Override
    public void drawRightLabels(Canvas canvas) {
    }

    @Override
    protected void drawBottomLabels5(Canvas canvas) {

    }
}
