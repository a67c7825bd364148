package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.nortevio.stock.chart.model.IndexLabel;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.view.adapter.ChartAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chart that draws what its ChartAdapter builds, and rebuilds whenever the adapter's data
 * changes. On the day K line it also marks the miracle band's key dates under their bars, the
 * trade signal under the newest bar and the trend (DK) tag at the top left, and tells which of
 * them a tap hits.
 */
public class ChartView<T extends ChartAdapter> extends CombinedChart {

    protected T adapter;
    private OnDrawTopLabelsListener onDrawTopLabelsListener;
    private List<DayKSignalModel.MagicalRangeBean.BeatDateBean> magicalRangeBeans;
    private DayKSignalModel signalModel;
    /** Where the last draw put each key date's mark, the signal and the DK tag (empty: not drawn). */
    private final Map<RectF, DayKSignalModel.MagicalRangeBean.BeatDateBean> bandRects = new LinkedHashMap<>();
    private final RectF signalRect = new RectF();
    private final RectF dkTagRect = new RectF();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null) {
                setData(adapter.buildCombinedData());
                invalidate();
            }
        }
    };

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getAdapter() {
        return adapter;
    }

    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
            adapter.notifyDataSetChanged();
        }
    }

    /** The listener is told the labels of the series at each draw; null stops it. */
    public void setOnDrawTopLabelsListener(OnDrawTopLabelsListener listener) {
        this.onDrawTopLabelsListener = listener;
    }

    public void removeOnChartGestureListener() {
        setOnChartGestureListener(null);
    }

    /** The miracle band's key dates ("yyyy-MM-dd") to mark under their bars; null clears them. */
    public void setMagicalRangeBeans(List<DayKSignalModel.MagicalRangeBean.BeatDateBean> beans) {
        magicalRangeBeans = beans;
        invalidate();
    }

    /** The day K line's signals and trend, marked under the newest bar and at the top left. */
    public void setSignalModel(DayKSignalModel model) {
        signalModel = model;
        invalidate();
    }

    /** Whether the tap hits the trade signal's mark (its circle, widened by its radius). */
    public boolean innerSignalPosition(MotionEvent e) {
        return !signalRect.isEmpty() && widened(signalRect).contains(e.getX(), e.getY());
    }

    /** Whether the tap hits the trend (DK) tag. */
    public boolean innerDKTagPosition(MotionEvent e) {
        return !dkTagRect.isEmpty() && dkTagRect.contains(e.getX(), e.getY());
    }

    /** The key date whose mark the tap hits (half a mark's size around it counts), or null. */
    public DayKSignalModel.MagicalRangeBean.BeatDateBean innerMiracleBandPosition(MotionEvent e) {
        for (Map.Entry<RectF, DayKSignalModel.MagicalRangeBean.BeatDateBean> band : bandRects.entrySet()) {
            if (widened(band.getKey()).contains(e.getX(), e.getY())) {
                return band.getValue();
            }
        }
        return null;
    }

    private static RectF widened(RectF rect) {
        RectF r = new RectF(rect);
        r.inset(-rect.width() / 2, -rect.height() / 2);
        return r;
    }

    private void drawDayKMarks(Canvas canvas) {
        bandRects.clear();
        signalRect.setEmpty();
        dkTagRect.setEmpty();
        List<QuoteData> bars = adapter == null ? null : adapter.getQuoteDatas();
        if (bars == null || bars.isEmpty()) {
            return;
        }
        float size = 6 * getResources().getDisplayMetrics().density;
        float bottom = getViewPortHandler().contentBottom();
        markPaint.setStyle(Paint.Style.FILL);
        if (magicalRangeBeans != null) {
            markPaint.setColor(Color.parseColor("#F74143"));
            for (DayKSignalModel.MagicalRangeBean.BeatDateBean beat : magicalRangeBeans) {
                for (int i = 0; i < bars.size(); i++) {
                    QuoteData bar = bars.get(i);
                    if (bar.tradeDate != null && TextUtils.equals(beat.getDate(), bar.tradeDate.toString("yyyy-MM-dd"))) {
                        float x = xPixel(i);
                        RectF rect = new RectF(x - size / 2, bottom - size * 3, x + size / 2, bottom - size * 2);
                        canvas.drawRect(rect, markPaint);
                        bandRects.put(rect, beat);
                    }
                }
            }
        }
        if (signalModel == null) {
            return;
        }
        if (signalModel.getSignal() != null && !signalModel.getSignal().isEmpty()) {
            float x = xPixel(bars.size() - 1);
            float y = bottom - size - 2;
            markPaint.setColor(Color.parseColor("#3076FF"));
            canvas.drawCircle(x, y, size, markPaint);
            signalRect.set(x - size, y - size, x + size, y + size);
        }
        DayKSignalModel.StockTrendBean trend = signalModel.getStock_trend();
        if (trend != null && !TextUtils.isEmpty(trend.getIs_show()) && !TextUtils.isEmpty(trend.getTitle())) {
            markPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
            float left = getViewPortHandler().contentLeft() + 2;
            float top = getViewPortHandler().contentTop() + 2;
            dkTagRect.set(left, top, left + markPaint.measureText(trend.getTitle()) + size, top + size * 3);
            markPaint.setColor(Color.parseColor("#1A3076FF"));
            canvas.drawRect(dkTagRect, markPaint);
            markPaint.setColor(Color.parseColor("#3076FF"));
            canvas.drawText(trend.getTitle(), left + size / 2, dkTagRect.bottom - size, markPaint);
        }
    }

    private float xPixel(int index) {
        float[] point = {index, 0};
        getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        return point[0];
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        drawDayKMarks(canvas);
        if (onDrawTopLabelsListener != null && getData() != null) {
            onDrawTopLabelsListener.onDrawTopLabel(buildTopLabels(), adapter == null ? null : adapter.getLineType() == null ? null : adapter.getLineType().value);
        }
    }

    /**
     * One label per series but the price: "name:value" at the highlighted point, or at the last
     * point while nothing is highlighted; "--" where the series has no value there.
     */
    protected List<IndexLabel> buildTopLabels() {
        List<IndexLabel> labels = new ArrayList<>();
        Highlight[] highlights = getHighlighted();
        for (Object o : getData().getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if ("价格".equals(set.getLabel()) || set.getEntryCount() == 0) {
                continue;
            }
            Entry entry = highlights != null && highlights.length > 0
                    ? set.getEntryForXValue(highlights[0].getX(), Float.NaN)
                    : set.getEntryForIndex(set.getEntryCount() - 1);
            String value = entry == null || Float.isNaN(entry.getY()) ? "--" : formatLabelValue(set.getLabel(), entry.getY());
            labels.add(new IndexLabel(set.getLabel() + ":" + value, set.getColor()));
        }
        return labels;
    }

    /** The value of a top label, with the instrument's decimals. */
    protected String formatLabelValue(String label, float value) {
        return BigDecimalUtil.format(value, adapter == null ? 2 : adapter.getDecimalDigits());
    }

    /** Told the labels above the chart (series name and value) each time it draws. */
    public interface OnDrawTopLabelsListener {
        void onDrawTopLabel(List<IndexLabel> labels, String indexName);
    }
}
