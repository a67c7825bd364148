/*
 * Abstract CombinedChart that takes its data from a ChartAdapter. setChartAdapter registers an
 * observer and triggers a first notify. The observer builds CombinedData and hands it to
 * updateData. While the view is detached, the data is only stored as pending. Once attached,
 * updateData calls the subclass's applyData for axis settings, sets the per-screen point count and
 * posts one reusable task that calls setData on a later pass. onDrawExtra draws indicator labels
 * for either the highlighted x or the last x. Subclasses supply setupChart, applyData and the draw
 * order.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.stock.chart.model.IndexLabel;
import com.nortevio.stock.chart.renderer.IndexLabelRenderer;
import com.nortevio.stock.chart.view.adapter.ChartAdapter;
import com.nortevio.stock.chart.view.adapter.observer.DataSetObserverBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ChartView<T extends ChartAdapter> extends CombinedChart {
    protected T adapter;
    private ChartDataObserver dataObserver = new ChartDataObserver();
    /**
     * Used only to log how long construction took.
     */
    private long creationTime = System.currentTimeMillis();
    /**
     * One reused runnable, so removeCallbacks in updateData cancels any refresh that has not run
     * yet, and only the latest data is set.
     */
    private DataRefreshTask postRunnable = new DataRefreshTask();
    /**
     * Set on attach and cleared on detach; it decides whether updateData applies data now or keeps
     * it pending.
     */
    private boolean attached = false;

    public T getAdapter() {
        return adapter;
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupChart runs during construction, after the library's init, while adapter is still
        // null.
        setupChart();
        Log.i("TAG", "display ChartView: " + (System.currentTimeMillis() - creationTime));
    }

    /**
     * The new adapter must not be null: it is registered and notified at once, which starts an
     * immediate data build through ChartDataObserver.
     */
    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this.dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerObserver(this.dataObserver);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long startTime = System.currentTimeMillis();
        super.onDraw(canvas);
        Log.i("TAG", "----onDraw: " + (System.currentTimeMillis() - startTime));
    }
    @Override
    protected void init() {
        // The subclass draw order is set before super.init(), which builds the renderers.
        setDrawOrder(getDrawOrders());
        super.init();
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        // The adapter is read without a null check, and the "KP" indicator gets no index labels.
        if (!getAdapter().getIndicatorName().equals("KP")) {
            drawIndexLabels(canvas);
        }
    }

    protected DrawOrder[] getDrawOrders() {
        return null;
    }

    protected IndexLabelRenderer getIndexLabelRendererBase() {
        // Can return null, in which case drawIndexLabels draws nothing.
        return IndexLabelRenderer.create(adapter.getIndicatorName(), this.mAxisLeft, this.mViewPortHandler);
    }

    protected void drawIndexLabels(Canvas canvas) {
        if (this.adapter == null || !this.adapter.isValid()) {
            return;
        }
        IndexLabelRenderer renderer = getIndexLabelRendererBase();
        if (renderer == null) {
            return;
        }
        // Line sets are added before bar sets, and that order becomes the order of the labels
        // drawn.
        List<IDataSet> dataSets = new ArrayList<>();
        if (getLineData() != null) {
            List<ILineDataSet> lineDataSets = getLineData().getDataSets();
            if (lineDataSets != null) {
                dataSets.addAll(lineDataSets);
            }
        }
        if (getBarData() != null) {
            List<IBarDataSet> barDataSets = getBarData().getDataSets();
            if (barDataSets != null) {
                dataSets.addAll(barDataSets);
            }
        }
        if (dataSets == null || dataSets.isEmpty()) {
            return;
        }
        // default to the largest last x among the data sets
        float defaultUsePosition = 0;
        for (IDataSet dataSet : dataSets) {
            if (dataSet.getEntryCount() != 0) {
                int index = dataSet.getEntryCount() - 1;
                Entry entry = dataSet.getEntryForIndex(index);
                if (entry.getX() > defaultUsePosition) {
                    defaultUsePosition = entry.getX();
                }
            }
        }
        // a highlight within the visible range takes precedence
        if (mIndicesToHighlight != null) {
            // Each highlight whose x is within the per-screen count replaces the default, so the
            // last qualifying one wins; with 66 per screen, a highlight at 40 is used and one at
            // 70 is ignored.
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                Highlight highlight = mIndicesToHighlight[i];
                if (highlight.getX() <= getRendererXAxis().getTransformer().getPerScreenNumber()) {
                    defaultUsePosition = highlight.getX();
                }
            }
        }
        // Keyed by "label:", so sets with the same label share one slot in insertion order; a
        // found value overwrites the slot, while "--" is written only when the slot is still
        // empty.
        LinkedHashMap<String, IndexLabel> labelMap = new LinkedHashMap<>();
        for (int i = 0; i < dataSets.size(); i++) {
            IDataSet entries = dataSets.get(i);
            String labelText = entries.getLabel() + ":";
            // The set labelled 价格 gets no index label.
            if ("价格".equals(entries.getLabel())) {
                continue;
            }
            DefaultValueFormatter valueFormatter = renderer.formatterFor(entries.getLabel());
            // The VOL formatter keeps its own setup; every other formatter takes the adapter's
            // decimal digits.
            if (!"VOL".equals(entries.getLabel())) {
                valueFormatter.setup(this.adapter.getDecimalDigits());
            }
            // Only entries at exactly this x are matched; a set with no entry there shows "--".
            List<Entry> values = entries.getEntriesForXValue(defaultUsePosition);
            Entry entry = null;
            if (values != null && !values.isEmpty()) {
                entry = values.get(0);
            }
            if (entry != null) {
                float y = entry.getY();
                String labelValue = "--";
                if (!Float.isNaN(y)) {
                    //获取格式化后的指标值
                    labelValue = valueFormatter.getFormattedValue(y, entry, i, this.mViewPortHandler);
                }
                labelMap.put(labelText, new IndexLabel(labelText + labelValue, entries.getColor()));
            } else if (labelMap.get(labelText) == null) {
                labelMap.put(labelText, new IndexLabel(labelText + "--", entries.getColor()));
            }
        }

        renderer.draw(canvas, new ArrayList<IndexLabel>(labelMap.values()));
    }

    protected abstract void setupChart();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Data that arrived while detached is applied now.
        if (pendingData != null) {
            updateData(pendingData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Holds only the most recent data received while detached; each newer call replaces it.
     */
    private CombinedData pendingData;

    /**
     * The adapter must be set, since its max count is read on every attached call; null data skips
     * applyData but is still posted to setData.
     */
    protected void updateData(CombinedData d) {
        if (!attached) {
            pendingData = d;
            return;
        }
        pendingData = null;
        if (d != null) {
            applyData(d);
        }
        int maxCount = this.adapter.getMaxCount();
        if (maxCount > 0) {
            this.mLeftAxisTransformer.setPerScreenNumber(maxCount);
            this.mRightAxisTransformer.setPerScreenNumber(maxCount);
        }
        // Repeated updates within one frame collapse into a single setData with the newest data.
        removeCallbacks(postRunnable);
        postRunnable.combinedData = d;
        post(postRunnable);
    }

    protected abstract void applyData(CombinedData d);

    /**
     * Runs on the view's message queue, so setData happens after the current call; it does nothing
     * if the view was detached before it ran.
     */
    private class DataRefreshTask implements Runnable {
        public CombinedData combinedData;

        @Override
        public void run() {
            if (attached) {
                // setData makes the library call notifyDataSetChanged, which is where subclasses
                // refresh their x-axis values.
                setData(combinedData);
                postInvalidate();
            }
        }
    }

    /**
     * Receives the adapter's change notifications, rebuilds the combined data and logs how long
     * the rebuild took.
     */
    private class ChartDataObserver extends DataSetObserverBase {

        @Override
        public void onChanged() {
            if (null != adapter) {
                long startTime = System.currentTimeMillis();
                CombinedData combinedData = adapter.buildCombinedData();
                updateData(combinedData);
                Log.i("TAG", "----onChanged: " + (System.currentTimeMillis() - startTime));
            }
        }
    }
}
