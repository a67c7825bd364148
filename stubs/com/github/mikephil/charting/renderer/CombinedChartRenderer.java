/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws combined data with one renderer per part (bar, line, candle), in the chart's draw order;
 * each renderer gets the highlights of its own part.
 */
public class CombinedChartRenderer extends DataRenderer {

    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected CombinedChart mChart;
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    /** One renderer for each part of the data that is set, in the chart's draw order. */
    public void createRenderers() {
        mRenderers.clear();
        CombinedChart chart = mChart;
        if (chart == null || chart.getDrawOrder() == null) {
            return;
        }
        // Only bar, line and candle parts get a renderer in this stub; bubble and scatter entries
        // fall through to the default branch. Those parts are therefore never drawn or
        // highlighted, unlike MPAndroidChart, which also creates a BubbleChartRenderer and a
        // ScatterChartRenderer for them.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) {
                        mRenderers.add(new BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                case LINE:
                    if (chart.getLineData() != null) {
                        mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null) {
                        mRenderers.add(new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData combined = mChart.getData();
        if (combined == null) {
            return;
        }
        for (DataRenderer renderer : mRenderers) {
            ChartData data = null;
            if (renderer instanceof BarChartRenderer) {
                data = ((BarChartRenderer) renderer).mChart.getBarData();
            } else if (renderer instanceof LineChartRenderer) {
                data = ((LineChartRenderer) renderer).mChart.getLineData();
            } else if (renderer instanceof CandleStickChartRenderer) {
                data = ((CandleStickChartRenderer) renderer).mChart.getCandleData();
            }
            int dataIndex = data == null ? -1 : combined.getDataIndex(data);
            mHighlightBuffer.clear();
            for (Highlight h : indices) {
                if (h.getDataIndex() == dataIndex || h.getDataIndex() == -1) {
                    mHighlightBuffer.add(h);
                }
            }
            renderer.drawHighlighted(c, mHighlightBuffer.toArray(new Highlight[0]));
        }
    }

    public DataRenderer getSubRenderer(int index) {
        if (index >= mRenderers.size() || index < 0) {
            return null;
        }
        return mRenderers.get(index);
    }

    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }

    public void setSubRenderers(List<DataRenderer> renderers) {
        this.mRenderers = renderers;
    }
}
