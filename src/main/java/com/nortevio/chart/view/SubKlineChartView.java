/*
 * Draws one technical index, chosen by indexName, under a K-line chart for the visible window of
 * items from start to end, as bars, lines and, for GKPGZ, resonance entries. buildChartData reads
 * the index series from IndexFactory and packs them into one CombinedData, which init orders as
 * bars, then lines, then resonance. buildResonanceData stores the range of its values in mMinValue
 * and mMaxValue, which the left-axis min and max getters then widen. The axis label count,
 * padding, formatter and fixed labels are chosen by index name. Touch hooks stop the parent from
 * intercepting events while a long press is active.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.formatter.PercentFormatter;
import cn.yintech.chart.formatter.LargeValueFormatter;
import cn.yintech.chart.formatter.IAxisValueFormatter;
import cn.yintech.chart.charts.CombinedChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.BarData;
import cn.yintech.chart.data.BarDataSet;
import cn.yintech.chart.data.BarEntry;
import cn.yintech.chart.data.CombinedData;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.ResonanceData;
import cn.yintech.chart.data.ResonanceDataSet;
import cn.yintech.chart.data.ResonanceEntry;
import cn.yintech.chart.utils.ChartUtils;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.widget.KlineTopInfoView;

import java.util.ArrayList;
import java.util.List;

public class SubKlineChartView extends KlineChartViewBase {

    /**
     * Range of the resonance values in the current window. buildResonanceData resets and fills it,
     * and the Y-axis getters widen it in place.
     */
    private float mMinValue;
    private float mMaxValue;
    /**
     * Shared MACD formatter. calcLeftAxisFormatterByMinMax applies it again with a digit count
     * taken from the axis span, and updateLeftAxis also gives it to ZJLX and GKPGZ.
     */
    private DigitsValueFormatter macdValueFormatter = new DigitsValueFormatter(2);
    private IAxisValueFormatter percentValueFormatter = new PercentFormatter(0);
    private IAxisValueFormatter volumeValueFormatter = new LargeValueFormatter();
    private DigitsValueFormatter defaultAxisFormatter = new DigitsValueFormatter(2);
    /**
     * Set through bindQuoteTopView and read through getKlineTopInfoView.
     */
    public KlineTopInfoView mQuoteTopInfoView = null;

    public SubKlineChartView(Context context) {
        super(context);
        setTag("SubKlineChartView");
    }

    public SubKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("SubKlineChartView");
    }

    public SubKlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTag("SubKlineChartView");
    }

    public void setIndexWidth(float widthPx) {
        // Passes the pixel width straight to the renderer as the x spacing between data items.
        getRenderer().setXDistanceBetweenData(widthPx);
    }

    @Override
    protected CombinedData buildChartData(int start, int end) {
        Log.d(TAG, String.format("===buildChartData, start:%d, end:%d", new Object[]{start, end}));
        // The full quote list is indexed by absolute position, so VOLUME bar colouring needs it to
        // hold at least end items.
        List<QuoteData> quoteDatas = getDataProvider().getQuoteDatasWithQuotePrice();
        // Labels are generated before any data set is added, so their count fixes the x range of
        // the combined data.
        CombinedData data = new CombinedData(generateXVals(quoteDatas, start, end));
        IndexLine indexLine = IndexFactory.getIndexLine(indexName);
        BarData barData = buildBarData(start, end, indexLine, quoteDatas);
        LineData lineData;
        // Only ZJLX attaches the extra float array from buildZJLXHSLData. Every other index calls
        // setHSLNull instead.
        if (indexName.equals("ZJLX")) {
            float[] hslData = buildZJLXHSLData(start, end, indexLine, quoteDatas);
            lineData = buildLineData(start, end, indexLine, quoteDatas);
            data.setData(hslData);
        } else {
            lineData = buildLineData(start, end, indexLine, quoteDatas);
            data.setHSLNull();
        }
        //当只绘制线的时候，需要将选中框改为线的高亮
        if (barData == null || barData.getYValCount() <= 0) {
            barData.setHighlightEnabled(true);
            if (lineData != null) {
                lineData.setHighlightEnabled(true);
            }
        } else {
            // When bars exist they take the highlight and lines don't, so a selection marks the
            // bar rather than the line.
            barData.setHighlightEnabled(true);
            if (lineData != null) {
                lineData.setHighlightEnabled(false);
            }
        }
        // Bars are always added. Lines are added only if one was built.
        data.setData(barData);
        if (lineData != null) {
            data.setData(lineData);
        }
        // Resonance data is built only for GKPGZ, and building it also resets mMinValue and
        // mMaxValue before the axis range is computed.
        if (indexName.equals("GKPGZ")) {
            data.setData(buildResonanceData(start, end, indexLine, quoteDatas));
        }
        return data;
    }

    private MainKlineChartView mainKlineChartView;
    private boolean drawBottomLabel;

    /** The main chart whose date labels this chart shows along its bottom (setDrawBottomLabel). */
    public void setMainKlineChartView(MainKlineChartView mainKlineChartView) {
        this.mainKlineChartView = mainKlineChartView;
    }

    /** Whether this chart shows the candles' dates along its bottom. */
    public void setDrawBottomLabel(boolean drawBottomLabel) {
        this.drawBottomLabel = drawBottomLabel;
        getXAxis().setDrawLabels(drawBottomLabel);
    }

    /** The index name tab lies over the chart's top-left. */
    public void setSubLabelView(View labelView) {
        setLabelViews(labelView);
    }

    /**
     * Copies the main chart's labels only when its label count equals the window size. Otherwise
     * it numbers from zero: for start 40 and end 43 this gives "0", "1", "2".
     */
    private List<String> generateXVals(List<QuoteData> quoteDatas, int start, int end) {
        // With bottom labels, the main chart's date labels for the same window are shown.
        if (drawBottomLabel && mainKlineChartView != null && mainKlineChartView.getData() != null
                && mainKlineChartView.getData().getXValCount() == end - start) {
            return new ArrayList<>(mainKlineChartView.getData().getXVals());
        }
        List<String> xVals = new ArrayList();
        int x = 0;
        for (int i = start; i < end; i++) {
            xVals.add(String.valueOf(x));
            x++;
        }
        return xVals;
    }

    @Override
    protected void init() {
        // The draw order is set before super.init so the base setup sees it.
        setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.RESONANCE});
        super.init();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        calcLeftAxisFormatterByMinMax();
    }

    /**
     * For MACD, the digit count comes from ChartUtils.getDecimals of the axis span and is at least
     * 2. The same count goes to both the axis and the index label. Other indexes reset the label
     * digits.
     */
    private void calcLeftAxisFormatterByMinMax() {
        if (indexName.equals("MACD")) {
            int digits = ChartUtils.getDecimals(mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
            digits = Math.max(digits, 2);
            getAxisLeft().setValueFormatter(macdValueFormatter.withDigits(digits));
            indexLabelRenderer.setFormatDigits(digits);
        } else {
            indexLabelRenderer.resetFormatDigits();
        }
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        // Index labels are drawn only once data is set, over the current startIndex and endIndex
        // window.
        if (!mDataNotSet) {
            drawIndexLabel(canvas, startIndex, endIndex);
        }
    }

    @Override
    protected float getYMinOfLeftAxis() {
        // With bars, the lower of the bar minimum and the base minimum is used. RSI without bars
        // keeps 0. KDJ is lowered to at most 10. GKPGZ takes mMinValue minus 5, floored at 0: 20
        // gives 15 and 3 gives 0. Each call lowers the stored value by another 5.
        float result = 0f;
        float minValue = super.getYMinOfLeftAxis();
        if (hasBarData()) {
            BarData barData = getBarData();
            float barMin = barData.getYMin(YAxis.AxisDependency.LEFT);
            result = Math.min(barMin, minValue);
        } else if (!indexName.equals("RSI")) {
            if (indexName.equals("KDJ")) {
                minValue = Math.min(minValue, 10f);
            }
            if (indexName.equals("GKPGZ")) {
                if (mMinValue - 5 < 0) {
                    mMinValue = 0;
                } else {
                    mMinValue -= 5;
                }
                result = mMinValue;
            } else {
                result = minValue;
            }
        }
        return result;
    }

    @Override
    protected float getYMaxOfLeftAxis() {
        // RSI without bars keeps the fixed 100 and KDJ uses at least 90. GKPGZ takes mMaxValue
        // plus 5, capped at 100: 60 gives 65 and 97 gives 100. Each call raises the stored value
        // again.
        float result = 100f;
        float maxValue = super.getYMaxOfLeftAxis();
        if (hasBarData()) {
            BarData barData = getBarData();
            float barMax = barData.getYMax(YAxis.AxisDependency.LEFT);
            result = Math.max(barMax, maxValue);
        } else if (indexName.equals("RSI")) {} else if (indexName.equals("KDJ")) {
            result = Math.max(maxValue, 90f);
        } else if (indexName.equals("GKPGZ")) {
            if (mMaxValue + 5 > 100) {
                mMaxValue = 100;
            } else {
                mMaxValue += 5;
            }
            result = mMaxValue;
        } else {
            result = maxValue;
        }
        return result;
    }

    @Override
    protected void updateLeftAxis() {
        YAxis axis = getAxisLeft();
        // MACD, ZJLX and GKPGZ get 2 labels, and every other index gets 3.
        if (indexName.equals("MACD")) {
            axis.setLabelCount(2);
        } else if (indexName.equals("ZJLX")) {
            axis.setLabelCount(2);
        } else if (indexName.equals("GKPGZ")) {
            axis.setLabelCount(2);
        } else {
            axis.setLabelCount(3);
        }
        // VOLUME starts at zero with space only at the top. KDJ and RSI use no padding and percent
        // labels. GKPGZ uses no padding, since its range is already widened by the min and max
        // getters.
        if (indexName.equals("VOLUME")) {
            axis.setStartAtZero(true);
            axis.setSpaceTop(10f);
            axis.setSpaceBottom(0f);
            axis.setValueFormatter(volumeValueFormatter);
        } else if (indexName.equals("KDJ") || indexName.equals("RSI")) {
            axis.setStartAtZero(false);
            axis.setSpaceTop(0f);
            axis.setSpaceBottom(0f);
            axis.setValueFormatter(percentValueFormatter);
        } else if (indexName.equals("MACD")) {
            axis.setStartAtZero(false);
            axis.setSpaceTop(10f);
            axis.setSpaceBottom(10f);
            axis.setValueFormatter(macdValueFormatter);
        } else if (indexName.equals("ZJLX")) {
            axis.setStartAtZero(false);
            axis.setSpaceTop(10f);
            axis.setSpaceBottom(10f);
            axis.setValueFormatter(macdValueFormatter);
        } else if (indexName.equals("GKPGZ")) {
            axis.setStartAtZero(false);
            axis.setSpaceTop(0f);
            axis.setSpaceBottom(0f);
            axis.setValueFormatter(macdValueFormatter);
        } else {
            axis.setStartAtZero(false);
            axis.setSpaceTop(10f);
            axis.setSpaceBottom(10f);
            axis.setValueFormatter(defaultAxisFormatter);
        }
        // Fixed labels are reset for every index other than KDJ, so the 20 and 80 labels don't
        // carry over after switching away from KDJ.
        if (indexName.equals("KDJ")) {
            axis.setFixedLabels(20f, 80f);
        } else {
            axis.resetFixedLabels();
        }
    }

    @Override
    protected boolean isValidLineData(IndexLineData lineData, int index) {
        // A NaN value marks an index point that has no line value.
        return !Float.isNaN(lineData.data[index]);
    }

    /**
     * Only series marked barLine become bar data sets. end is clamped to the series length and x
     * restarts at 0: start 10, end 50 and a length of 30 give 20 entries with x from 0 to 19.
     * Because end is reassigned, the clamp also applies to later series.
     */
    private BarData buildBarData(int start, int end, IndexLine indexLine, List<QuoteData> quoteDatas) {
        BarData barData = new BarData();
        barData.setDrawValues(false);
        if (indexLine != null) {
            List<IndexLineData> dataList = indexLine.getLine(this.categoryId, this.lineType);
            if (dataList != null && !dataList.isEmpty()) {
                ThemeConfig.Kline chartColor = ThemeConfig.themeConfig.kline;
                for (IndexLineData lineData : dataList) {
                    if (lineData.barLine) {
                        List<BarEntry> entries = new ArrayList();
                        float[] data = lineData.data;
                        end = Math.min(end, data.length);
                        int x = 0;
                        for (int i = start; i < end; i++) {
                            BarEntry entry = new BarEntry(data[i], x);
                            // Only VOLUME colours each bar by its candle's direction. Other
                            // indexes rely on the data set colours.
                            if (indexName.equals("VOLUME")) {
                                setColorOfBarData(quoteDatas, i, entry);
                            }
                            entries.add(entry);
                            x++;
                        }
                        BarDataSet barDataSet = new BarDataSet(entries, lineData.name);
                        barDataSet.setBarSpacePercent(20.0f);
                        barDataSet.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
                        barDataSet.setIncreaseColor(chartColor.candle_increasing_color);
                        barDataSet.setDecreaseColor(chartColor.candle_decreasing_color);
                        // For ZJLX, falling bars use a fixed colour in place of the theme's
                        // decreasing colour.
                        if (indexName.equals("ZJLX")) {
                            barDataSet.setDecreaseColor(Color.parseColor("#2100FF"));
                        } else {
                            barDataSet.setDecreaseColor(ThemeConfig.themeConfig.kline.candle_decreasing_color);
                        }
                        // Rising bars are outlined and falling bars are filled, the same as
                        // setColorOfBarData.
                        barDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
                        barDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
                        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        barData.addDataSet(barDataSet);
                    }
                }
            }
        }
        return barData;
    }

    /**
     * The range starts inverted, with max 0 and min 100, so the first entry replaces both values,
     * and it covers the getDataD and getDataW values of every entry. A series with null or empty
     * resonanceData ends the loop, so later series are skipped. With no entries, the range stays
     * at 0 and 100.
     */
    protected final ResonanceData buildResonanceData(int start, int end, IndexLine indexLine, List<QuoteData> quoteDatas) {
        final ResonanceData reData = new ResonanceData();
        mMaxValue = 0f;
        mMinValue = 100f;
        if (indexName.equals("GKPGZ")) {
            if (indexLine != null) {
                List<IndexLineData> dataList = indexLine.getLine(categoryId, lineType);
                if (dataList != null && !dataList.isEmpty()) {
                    for (IndexLineData lineData : dataList) {
                        List<ResonanceEntry> entries = new ArrayList();
                        IndexLineData.ResonanceKD[] data = lineData.resonanceData;
                        if (data != null && data.length > 0) {
                            // As in buildBarData, the clamped end carries over to the following
                            // series.
                            end = Math.min(end, data.length);
                            int x = 0;
                            for (int i = start; i < end; i++) {
                                IndexLineData.ResonanceKD resonanceKD = data[i];
                                ResonanceEntry entry = new ResonanceEntry(resonanceKD.dirRes, resonanceKD.dataK, resonanceKD.dataD, x);
                                if (entry.getDataD() > this.mMaxValue) {
                                    this.mMaxValue = (float) entry.getDataD();
                                }
                                if (entry.getDataD() < this.mMinValue) {
                                    this.mMinValue = (float) entry.getDataD();
                                }
                                if (entry.getDataW() > this.mMaxValue) {
                                    this.mMaxValue = (float) entry.getDataW();
                                }
                                if (entry.getDataW() < this.mMinValue) {
                                    this.mMinValue = (float) entry.getDataW();
                                }
                                entries.add(entry);
                                x++;
                            }
                            ResonanceDataSet reDataSet = new ResonanceDataSet(entries, lineData.name);
                            reData.addDataSet(reDataSet);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return reData;
    }

    /**
     * i is the absolute index into quoteDatas. A close equal to the open counts as rising and gets
     * the increasing colour with an outline. A falling close gets a fill, and for ZJLX the same
     * fixed colour as the data set.
     */
    private void setColorOfBarData(List<QuoteData> quoteDatas, int i, BarEntry entry) {
        QuoteData quoteData = (QuoteData) quoteDatas.get(i);
        if (quoteData.close >= quoteData.open) {
            entry.setColor(ThemeConfig.themeConfig.kline.candle_increasing_color);
            entry.setmPaintStyle(Paint.Style.STROKE);
        } else {
            if (indexName.equals("ZJLX")) {
                entry.setColor(Color.parseColor("#2100FF"));
            } else {
                entry.setColor(ThemeConfig.themeConfig.kline.candle_decreasing_color);
            }
            entry.setmPaintStyle(Paint.Style.FILL);
        }
    }

    public void bindQuoteTopView(KlineTopInfoView quoteTopView) {
        this.mQuoteTopInfoView = quoteTopView;
    }

    public KlineTopInfoView getKlineTopInfoView() {
        return this.mQuoteTopInfoView;
    }

    @Override
    public void onLongClickIntercept() {
        // During a long press the parent must not take over the gesture, so dragging keeps
        // reaching this chart. Down and up hand control back to the parent.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onDownIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onUpIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
