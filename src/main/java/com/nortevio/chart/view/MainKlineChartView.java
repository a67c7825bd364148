/*
 * Draws the main candlestick chart for a visible window of quotes, with an optional index line on
 * top of the candles. On each draw it adds the index labels and, when enabled, the bottom render's
 * marks. A highlight label shows the selected candle's date and close price. Touch highlights and
 * drags are forwarded to a chip-distribution listener, using the candle's index in the whole data.
 * Long-press and touch hooks tell the parent view whether it may intercept touches, and width
 * changes go to a registered listener.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.charts.CombinedChart;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.CandleData;
import cn.yintech.chart.data.CandleDataSet;
import cn.yintech.chart.data.CandleEntry;
import cn.yintech.chart.data.CombinedData;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.highlight.Highlight;
import cn.yintech.chart.utils.ChartUtils;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.listener.ICyqListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.renderer.HighLightLabelRenderer;
import com.nortevio.chart.renderer.MainKlineBottomRender;
import com.nortevio.chart.widget.KlineInfoView;
import com.nortevio.chart.widget.KlineTopInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainKlineChartView extends KlineChartViewBase {

    private HighLightLabelRenderer labelRender;

    public interface MainChartViewWidthChangedListener {

        void widthChanged(float width);

    }

    //  主图 左边轴，位数
    private DigitsValueFormatter leftAxisValueFormatter = new DigitsValueFormatter(0);

    public MainKlineChartView(Context context) {
        super(context);
        // Every constructor sets the same tag, so all three ways of creating the view can be found
        // by it.
        setTag("MainKlineChartView");
    }

    public MainKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("MainKlineChartView");
    }

    public MainKlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTag("MainKlineChartView");
    }

    @Override
    protected void setUpWhenSwitchIndex(String indexName) {
        super.setUpWhenSwitchIndex(indexName);
    }

    @Override
    protected CombinedData buildChartData(int startIndex, int endIndex) {
        // The same quote list feeds both the candles and the index line, so their positions line
        // up.
        List<QuoteData> quoteDatas = getDataProvider().getQuoteDatasWithQuotePrice();
        CandleData candleData = buildCandleData(quoteDatas, startIndex, endIndex);
        // The combined data takes its x labels from the candle data, so any index line shares the
        // candles' x positions.
        CombinedData combinedData = new CombinedData(candleData.getXVals());
        LineData lineData = buildLineData(startIndex, endIndex, IndexFactory.getIndexLine(indexName), quoteDatas);
        combinedData.setData(candleData);
        // The line data can be null, and then only candles are drawn.
        if (lineData != null) {
            combinedData.setData(lineData);
        }
        return combinedData;
    }

    @Override
    public void drawHighlightLabel(Canvas canvas, CandleEntry currentSelectEntry, float locationX, float locationY) {
        // Unless the type is isRZY, the label shows month, day and time without the year, unlike
        // the axis pattern X_VALUE_PATTERN_MK.
        String xValuePattern = LineType.isRZY(lineType) ? X_VALUE_PATTERN_DK : "MM/dd HH:mm";
        if (labelRender == null) {
            labelRender = new HighLightLabelRenderer(this, null);
        }
        getLocationInWindow(new int[2]);
        RectF contentRect = getContentRect();
        // A new formatter with the default locale is created on every call.
        SimpleDateFormat sdf = new SimpleDateFormat(xValuePattern);
        String xValue = sdf.format(currentSelectEntry.getDateTime());
        // The close is rounded to the provider's decimal digits, for example 2 digits turn 12.3456
        // into "12.35".
        String yValue = String.format("%." + QuoteDataProvider.getDecimalDigits() + "f", currentSelectEntry.getClose());
        // The content bottom is passed so the renderer knows where the chart content ends for the
        // date label.
        labelRender.drawHighlightLabel(canvas, locationX, locationY,
                yValue,
                xValue, contentRect.bottom);
    }

    @Override
    protected void init() {
        // Candles come first in the draw order, so index lines are painted over them.
        setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE
        });
        super.init();
        // The marker view's height reads the viewport and the left axis font, so it is created
        // after super.init().
        setMarkerView(new KlineInfoView(this, calculateLabelIndexHeight()));
    }

    /**
     * The height is the content top plus 10 plus the height of "A" in the left axis font, for
     * example 20 + 10 + 12 = 42.
     */
    protected float calculateLabelIndexHeight() {
        float top = mViewPortHandler.contentTop() + 10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(mAxisLeft.getTypeface());
        paint.setTextSize(mAxisLeft.getTextSize());
        float lineHeight = ChartUtils.calcTextHeight(paint, "A");
        return top + lineHeight;
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        // Nothing extra is drawn until chart data has been set.
        if (!mDataNotSet) {
            drawIndexLabel(canvas, startIndex, endIndex);
            // The trade signal and magic band marks are drawn only where the screen allows them.
            if (bottomRender != null && drawMagicData && getCandleData() != null && getCandleData().getDataSetCount() > 0) {
                // The first data set holds the candle entries, and its values are handed to the
                // bottom render.
                bottomRender.render(canvas, getCandleData().getDataSetByIndex(0).getYVals());
            }
        }
    }

    @Override
    protected void updateLeftAxis() {
        // The digit count is read again on every update, so with 3 digits the axis labels show
        // three decimals.
        getAxisLeft().setValueFormatter(leftAxisValueFormatter.withDigits(QuoteDataProvider.getDecimalDigits()));
    }

    @Override
    protected boolean isValidLineData(IndexLineData indexLineData, int i) {
        float data = indexLineData.data[i];
        // A value of exactly 0 is skipped just like NaN, so a real zero in the index is not drawn
        // either.
        if (Float.isNaN(data) || data == 0) {
            return false;
        }
        return true;
    }

    private CandleData buildCandleData(List<QuoteData> quoteDatas, int startIndex, int endIndex) {
        // This requires 0 <= startIndex <= endIndex <= size, and the end is exclusive; entry x
        // values therefore count from 0 within the window, not from the start of the data.
        quoteDatas = quoteDatas.subList(startIndex, endIndex);
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<String> textList = new ArrayList<>();
        for (int i = 0; i < quoteDatas.size(); i++) {
            QuoteData quoteData = quoteDatas.get(i);
            float high = quoteData.high;
            float low = quoteData.low;
            float open = quoteData.open;
            float close = quoteData.close;
            long dateTime = quoteData.updateTime.getMillis();
            float volume = quoteData.volume;
            float turnover = quoteData.value;

            candleEntries.add(new CandleEntry(i, high, low, open, close, dateTime, quoteData, volume, turnover));
            if (LineType.isRZY(lineType)) {
                // Only the first and last candles get a date label; the others get "" so the label
                // list stays as long as the entry list, for example 60 candles give labels at x 0
                // and 59.
                if (i == 0 || i == quoteDatas.size() - 1) {
                    // This branch labels with a date only, while the other one adds the time.
                    textList.add(quoteData.updateTime.toString(X_VALUE_PATTERN_DK));
                } else {
                    textList.add("");
                }
            } else {
                if (i == 0 || i == quoteDatas.size() - 1) {
                    textList.add(quoteData.updateTime.toString(X_VALUE_PATTERN_MK));
                } else {
                    textList.add("");
                }
            }
        }
        CandleDataSet candleDataSet = buildCandleDataSetFromEntries(candleEntries);
        CandleData candleData = new CandleData(textList, candleDataSet);
        candleData.setHighlightEnabled(true);
        return candleData;
    }

    private CandleDataSet buildCandleDataSetFromEntries(List<CandleEntry> highEntries) {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        // Falling candles are filled and rising ones are only outlined.
        CandleDataSet lineDataSet = new CandleDataSet(highEntries, "CandleData");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setShadowWidth(1f);
        lineDataSet.setDecreasingColor(kline.candle_decreasing_color);
        lineDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        lineDataSet.setIncreasingColor(kline.candle_increasing_color);
        lineDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        lineDataSet.setHighLightColor(kline.high_light_color);
        lineDataSet.setImmobileColor(kline.candle_immobile_color);
        return lineDataSet;
    }

    private MainKlineBottomRender bottomRender;
    private boolean drawMagicData;
    private ICyqListener cyqListener;
    /** False while the chip distribution panel beside the chart is open. */
    private boolean expand = true;

    public void setMainKlineBottomRender(MainKlineBottomRender bottomRender) {
        this.bottomRender = bottomRender;
    }

    public MainKlineBottomRender getKlineBottomRender() {
        return bottomRender;
    }

    /** Whether the bottom render's trade signal and magic band marks are drawn. */
    public void canShowAndDrawMagicData(boolean drawMagicData) {
        this.drawMagicData = drawMagicData;
        // Setting the flag requests a redraw, and postInvalidate lets this be called from any
        // thread.
        postInvalidate();
    }

    public void setCyqListener(ICyqListener cyqListener) {
        this.cyqListener = cyqListener;
    }

    public void setExpand(boolean expand) {
        // This only stores the flag and does not redraw.
        this.expand = expand;
    }

    public boolean isExpand() {
        return expand;
    }

    /** The index name tab and its info icon lie over the chart's top-left. */
    public void setMainLabelView(View labelView, View dialogView) {
        setLabelViews(labelView, dialogView);
    }

    @Override
    public void performHighlight(MotionEvent e) {
        super.performHighlight(e);
        // The chip distribution follows the highlighted candle (its index in the whole data).
        Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
        if (cyqListener != null && h != null) {
            // The window-relative x index is turned into an index in the whole data, for example
            // start 100 and x 5 give 105.
            cyqListener.showHighlight(startIndex + h.getXIndex());
        }
    }

    @Override
    protected void onDragged() {
        // Drags are reported only when a chip-distribution listener is set.
        if (cyqListener != null) {
            cyqListener.dragMainKlineView();
        }
    }

    public LineType getLineType() {
        return lineType;
    }

    private MainChartViewWidthChangedListener mainChartViewWidthChangedListener;

    public void setMainChartViewWidthChangedListener(MainChartViewWidthChangedListener mainChartViewWidthChangedListener) {
        this.mainChartViewWidthChangedListener = mainChartViewWidthChangedListener;
    }

    /** 绑定quote top view*/
    public KlineTopInfoView mQuoteTopInfoView = null;
    public void bindQuoteTopView(KlineTopInfoView mQuoteTopInfoView) {
        this.mQuoteTopInfoView = mQuoteTopInfoView;
    }
    public KlineTopInfoView getQuoteTopInfoView() {
        return mQuoteTopInfoView;
    }

    @Override
    public void postViewDrawWidthChanged(float scale) {
        if (mainChartViewWidthChangedListener != null) {
            // The float passed in as scale is handed to the listener as the width.
            mainChartViewWidthChangedListener.widthChanged(scale);
        }
    }

    // 日K、分钟K 横轴日期格式
    private static final String X_VALUE_PATTERN_DK = "yyyy/MM/dd";
    private static final String X_VALUE_PATTERN_MK = "yyyy/MM/dd HH:mm";

    @Override
    public void onLongClickIntercept() {
        // During a long press the parent must not take over the touch stream, so moving the
        // highlight is not turned into a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onDownIntercept() {
        // On touch down the parent may intercept again, so a normal scroll by the parent can still
        // happen.
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onUpIntercept() {
        // Releasing the touch hands interception back to the parent after a long press.
        getParent().requestDisallowInterceptTouchEvent(false);
    }

}
