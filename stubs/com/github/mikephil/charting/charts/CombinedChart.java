/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.CombinedHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

/**
 * Bars, lines and candles in one chart, drawn in the draw order (by default bars, then lines,
 * then candles). A subclass may set its draw order in init() before calling super.init().
 */
public class CombinedChart extends BarLineChartBase<CombinedData>
        implements LineDataProvider, BarDataProvider, CandleDataProvider {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    protected DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The library's init always sets the default order, overwriting any order set before it;
        // this stub keeps an order that is already set.
        if (mDrawOrder == null) {
            mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
        }
        super.init();
        // The library's init also turns on full-bar highlighting here; this stub does not.
        setHighlighter(new CombinedHighlighter(this));
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        setHighlighter(new CombinedHighlighter(this));
        if (mRenderer instanceof CombinedChartRenderer) {
            ((CombinedChartRenderer) mRenderer).createRenderers();
        }
        mRenderer.initBuffers();
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    /** The order in which the parts are drawn; null or empty keeps the current one. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order == null || order.length <= 0) {
            return;
        }
        mDrawOrder = order;
    }
}
