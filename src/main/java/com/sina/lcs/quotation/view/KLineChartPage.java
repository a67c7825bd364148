/*
 * Builds one period's K-line page and feeds its two charts. The constructor resolves the indicator
 * names and gives both adapters the instrument and period. buildView inflates the layout and binds
 * adapters, labels and gestures, and must come before resetSize. onChangePeriod and onResume call
 * loadIfEmpty, which fetches the bars once, turns them into QuoteData and hands the same list to
 * both adapters. Each adapter then rebuilds its chart through indexLines and buildLineData,
 * reading mainIndicator or subIndicator at build time, so changing a name and notifying the
 * adapter is enough to redraw.
 */
package com.sina.lcs.quotation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.gesture.HighlightCallback;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.sina.lcs.lcs_quote_service.socket.api.QuoHttpApi;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.listener.IChartGestureListener;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sina.lcs.stock_chart.view.adapter.ChartAdapter;
import com.sina.lcs.stock_chart.view.adapter.KlineChartAdapter;
import com.sina.lcs.stock_chart.widget.KlineMarkView;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A K-line page of the quote chart (minute, day, week and month bars): the candles with the lines
 * of the main indicator over them, and the sub indicator's chart below. The bars come from the
 * history quote service once the page's period is first selected; tapping an indicator's label
 * asks the listener to open the indicator settings. A long press shows the cross line, which the
 * chart view model hears as showKLineHighLight.
 */
public class KLineChartPage implements BaseChartPage {
    /** Bars asked for, counted back from now. */
    private static final int BAR_COUNT = 200;

    private final Context context;
    private final CategoryInfo category;
    private final LineType period;
    private final QuotationChartViewModel chartViewModel;
    private final KLineChartPageListener listener;
    /**
     * Read by chartAdapter on every rebuild; it is resolved in the constructor and replaced by
     * updateMainIndicator.
     */
    private String mainIndicator;
    /**
     * Resolved once in the constructor and read by subAdapter on every rebuild.
     */
    private String subIndicator;

    /**
     * These views stay null until buildView runs.
     */
    private View view;
    private ChartView<KlineChartAdapter> chartView;
    private ChartView<ChartAdapter> subChartView;
    private TextView tvMainIndicator;
    private TextView tvSubIndicator;
    private TextView tvSignal;
    /**
     * Keeps the candles its parent builds, then replaces the line part of the data with the main
     * indicator's lines.
     */
    private final KlineChartAdapter chartAdapter = new KlineChartAdapter() {
        @Override
        public CombinedData buildCombinedData() {
            CombinedData data = super.buildCombinedData();
            data.setData(buildLineData(indexLines(mainIndicator, quoteDatas)));
            return data;
        }
    };
    /**
     * Starts from empty data. Bar-type lines of the sub indicator become bars and the other lines
     * become lines, both at x equal to the bar's index.
     */
    private final ChartAdapter subAdapter = new ChartAdapter() {
        @Override
        public CombinedData buildCombinedData() {
            List<IndexLineData> lines = indexLines(subIndicator, quoteDatas);
            CombinedData data = new CombinedData();
            data.setData(buildLineData(lines));
            List<BarEntry> bars = new ArrayList<>();
            // Every bar-type line adds its values to the same list, so several bar lines share one
            // data set and the same x positions.
            for (IndexLineData line : lines) {
                if (line.barLine) {
                    for (int i = 0; i < line.data.length; i++) {
                        bars.add(new BarEntry(i, line.data[i]));
                    }
                }
            }
            // Without any bar-type line the data has no bar part, only lines.
            if (!bars.isEmpty()) {
                data.setData(new BarData(new BarDataSet(bars, subIndicator)));
            }
            return data;
        }
    };
    private IChartGestureListener chartGestureListener;
    /**
     * A single tap goes to the parent first and then, if setIChartGestureListener gave a listener,
     * to that listener with the tag "klineChartView".
     */
    private final HighlightGestureListener gestureListener = new HighlightGestureListener() {
        @Override
        public void onChartSingleTapped(MotionEvent me) {
            super.onChartSingleTapped(me);
            if (chartGestureListener != null) chartGestureListener.onSingleTap(me, "klineChartView");
        }
    };
    /**
     * True while a history request is in flight, so a second onChangePeriod or onResume does not
     * start another. Both success and failure clear it.
     */
    private boolean loading;

    public KLineChartPage(Context context, CategoryInfo category, LineType period, boolean landscape,
                          String mainIndicator, String subIndicator, QuotationChartViewModel chartViewModel,
                          KLineChartPageListener listener, QuotationDetailViewModel detailViewModel) {
        this.context = context;
        this.category = category;
        this.period = period;
        this.chartViewModel = chartViewModel;
        this.listener = listener;
        // The names passed in go through IndexFactory.getDefaultIndexName. updateMainIndicator
        // saves with the same third argument 1 that is used here.
        this.mainIndicator = IndexFactory.getDefaultIndexName(context, 0, mainIndicator, 1);
        this.subIndicator = IndexFactory.getDefaultIndexName(context, 0, subIndicator, 2);
        // Set here rather than in buildView, and guarded because chartViewModel may be null.
        gestureListener.setHighlightCallback(new HighlightCallback() {
            @Override
            public void onHighlightStart() {
                if (chartViewModel != null) chartViewModel.showKLineHighLight.setValue(true);
            }

            @Override
            public void onHighlightEnd() {
                if (chartViewModel != null) chartViewModel.showKLineHighLight.setValue(false);
            }
        });
        // The adapters get the instrument and period now; their bars arrive later, through setData
        // in loadIfEmpty.
        chartAdapter.setCategoryInfo(category);
        chartAdapter.setLineType(period);
        subAdapter.setCategoryInfo(category);
        subAdapter.setLineType(period);
    }

    @Override
    public View buildView(Context context, ViewGroup rootView, IMarker markView) {
        // Not attached to rootView; the caller adds the returned view.
        view = LayoutInflater.from(context).inflate(R.layout.page_kline_chart, rootView, false);
        chartView = view.findViewById(R.id.kline_chart_view);
        subChartView = view.findViewById(R.id.kline_sub_chart_view);
        tvMainIndicator = view.findViewById(R.id.tv_kline_main_indicator);
        tvSubIndicator = view.findViewById(R.id.tv_kline_sub_indicator);
        tvSignal = view.findViewById(R.id.tv_kline_signal);
        // The adapters may still be empty here; they redraw when loadIfEmpty hands them data.
        chartView.setChartAdapter(chartAdapter);
        subChartView.setChartAdapter(subAdapter);
        tvMainIndicator.setText(mainIndicator);
        tvSubIndicator.setText(subIndicator);
        // Both labels send the same bundle, built by settingBundle, and differ only in which
        // listener method they call.
        tvMainIndicator.setOnClickListener(v -> {
            if (listener != null) listener.turnToMainIndicatorsSettingPage(settingBundle());
        });
        tvSubIndicator.setOnClickListener(v -> {
            if (listener != null) listener.turnToSubIndicatorsSettingPage(settingBundle());
        });
        tvSignal.setOnClickListener(v -> {
            if (listener != null) listener.onShowTradeSignalPop();
        });
        chartView.setOnChartGestureListener(gestureListener);
        // Mirrors the listener's highlight events onto the main chart, which draws or clears the
        // cross line.
        gestureListener.addObserver(new HighlightGestureListener.HighlightObserver() {
            @Override
            public void showHighlight(MotionEvent e) {
                chartView.showHighlight(e);
            }

            @Override
            public void hideHighlight() {
                chartView.hideHighlight();
            }
        });
        // Only a KlineMarkView is bound. It is told whether the instrument is a Shanghai/Shenzhen
        // (TYPE_HS) one.
        if (markView instanceof KlineMarkView) {
            ((KlineMarkView) markView).bindChartView(chartView);
            ((KlineMarkView) markView).setAQuote(category.getType() == CategoryInfo.TYPE_HS);
        }
        return view;
    }

    /** The extras of the indicator settings page: the instrument. */
    private Bundle settingBundle() {
        Bundle bundle = new Bundle();
        // The instrument is passed as its market and code, under these two keys.
        bundle.putString("CONTRACT_MARKET", category.getMarketOfInstrument());
        bundle.putString("CONTRACT_CODE", category.getInstrument());
        return bundle;
    }

    @Override
    public View getView() {
        return view;
    }

    /** The main (candle) chart; null before buildView. */
    public ChartView<KlineChartAdapter> getChartView() {
        return chartView;
    }

    /** Told of single taps on the main chart, with their position. */
    public void setIChartGestureListener(IChartGestureListener listener) {
        chartGestureListener = listener;
    }

    @Override
    public void onChangePeriod(LineType selectedLineType) {
        // Only the page whose own period is selected loads, so unselected periods cost no request.
        if (selectedLineType == period) {
            loadIfEmpty();
        }
    }

    /**
     * Nothing is stopped on pause; a request in flight still completes and sets the data.
     */
    @Override
    public void onPause(LineType selectedLineType) {
    }

    /** Redraws with the indicator settings that may have changed meanwhile; loads bars still missing. */
    @Override
    public void onResume(LineType selectedLineType) {
        if (selectedLineType != period) return;
        // With bars present, both charts rebuild so that indicator settings changed meanwhile
        // show; with none, the load is tried again.
        if (chartAdapter.getQuoteDatas() != null && !chartAdapter.getQuoteDatas().isEmpty()) {
            chartAdapter.notifyDataSetChanged();
            subAdapter.notifyDataSetChanged();
        } else {
            loadIfEmpty();
        }
    }

    @Override
    public void onDestroyView(LineType selectedLineType) {
        // Detaches the adapters. The view fields keep their references.
        if (chartView != null) chartView.setChartAdapter(null);
        if (subChartView != null) subChartView.setChartAdapter(null);
    }

    @Override
    public void resetSize(int mainHeight, int subHeight) {
        // Needs buildView first and a LinearLayout parent for the cast. Weight 0 makes the given
        // pixel height fixed instead of shared, so with mainHeight 600 and subHeight 200 the
        // charts get exactly those heights.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartView.getLayoutParams();
        params.height = mainHeight;
        params.weight = 0;
        chartView.setLayoutParams(params);
        LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) subChartView.getLayoutParams();
        subParams.height = subHeight;
        subParams.weight = 0;
        subChartView.setLayoutParams(subParams);
    }

    @Override
    public void hideCrossLines() {
        // Clears the cross line through the gesture listener, which also drives the highlight
        // observer set up in buildView.
        gestureListener.clearHighlight();
    }

    /** Shows the indicator on the main chart (a name the settings list offers). */
    public void updateMainIndicator(String indexName) {
        mainIndicator = indexName;
        // Saved through IndexFactory so the name persists beyond this page.
        IndexFactory.saveDefaultIndexName(context, indexName, 1);
        if (tvMainIndicator != null) tvMainIndicator.setText(indexName);
        // Only the main chart is redrawn; the sub chart does not depend on this name.
        chartAdapter.notifyDataSetChanged();
    }

    public String getMainIndicator() {
        return mainIndicator;
    }

    public String getSubIndicator() {
        return subIndicator;
    }

    /** Shows the first signal of the day K line and its count, where the listener shows signals. */
    public void onRspSignal(DayKSignalModel signalModel) {
        // Before buildView there are no views, so the signal is dropped.
        if (tvSignal == null) return;
        // When the listener does not show signals, or is null, the chart gets no signal model.
        chartView.setSignalModel(listener != null && listener.displaySignalInfo() ? signalModel : null);
        // The label shows only with a listener that shows signals and a non-empty signal list. A
        // first signal named "A" with count 3 reads "A 3".
        boolean show = listener != null && listener.displaySignalInfo() && signalModel != null
                && signalModel.getSignal() != null && !signalModel.getSignal().isEmpty();
        tvSignal.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            DayKSignalModel.SignalBean signal = signalModel.getSignal().get(0);
            tvSignal.setText(signal.getName() + " " + signal.getCount());
        }
    }

    private void loadIfEmpty() {
        // A request in flight, or bars already present, ends the call here.
        if (loading || (chartAdapter.getQuoteDatas() != null && !chartAdapter.getQuoteDatas().isEmpty())) {
            return;
        }
        loading = true;
        // Asks for BAR_COUNT bars back from now: start 0, end the current time in seconds, and a
        // negative count.
        QuoHttpApi.requestKlineHSorUSorHK(category.getMarketOfInstrument(), category.getInstrument(), periodParam(period),
                0, System.currentTimeMillis() / 1000, -BAR_COUNT, new HttpCallback<List<RspHistoryQuotationData>>() {
                    @Override
                    public void onSuccess(List<RspHistoryQuotationData> rows) {
                        loading = false;
                        List<QuoteData> quotes = new ArrayList<>();
                        if (rows != null) {
                            for (RspHistoryQuotationData row : rows) {
                                QuoteData quote = new QuoteData();
                                // Times come in seconds. The long literal keeps the product from
                                // overflowing int: 1,700,000,000 × 1000 is past int's range.
                                quote.tradeDate = new DateTime(row.getTime() * 1000L);
                                // The service's doubles are narrowed to float for the chart, and
                                // the close is taken from getPrice.
                                quote.open = (float) row.getOpenPrice();
                                quote.high = (float) row.getHighPrice();
                                quote.low = (float) row.getLowPrice();
                                quote.close = (float) row.getPrice();
                                quote.volume = row.getVolume();
                                quote.setAmount(row.getAmount());
                                quotes.add(quote);
                            }
                        }
                        // A null answer leaves the list empty. Both adapters then get no bars, and
                        // the next onChangePeriod or onResume asks again.
                        chartAdapter.setData(quotes, category, period);
                        subAdapter.setData(quotes, category, period);
                    }

                    @Override
                    public void onFailure(int errorNo, String msg) {
                        // The failure is dropped. Clearing the flag lets the next onChangePeriod
                        // or onResume retry.
                        loading = false;
                    }
                });
    }

    /** The history service's name of a K-line period. */
    public static String periodParam(LineType lineType) {
        // k15m maps to "Min15". The day period and every type not listed fall to "Day".
        switch (lineType) {
            case k1m: return "Min1";
            case k5m: return "Min5";
            case k15m: return "Min15";
            case k30m: return "Min30";
            case k60m: return "Min60";
            case k1w: return "Week";
            case k1M: return "Month";
            default: return "Day";
        }
    }

    /** The lines of an indicator over the bars; none for a name without lines (or no bars). */
    private List<IndexLineData> indexLines(String indicator, List<QuoteData> quotes) {
        // This display name is swapped for IndexFactory.INDEX_VOLUME before lookup; any other name
        // is used as the key as given.
        String key = "成交量".equals(indicator) ? IndexFactory.INDEX_VOLUME : indicator;
        // A null name or an unknown key yields no IndexLine and so an empty list.
        IndexLine line = key == null ? null : IndexFactory.getIndexLine(key);
        if (line == null || quotes == null || quotes.isEmpty()) {
            return new ArrayList<>();
        }
        // The market and code are joined, so "sh" and "600000" give "sh600000". The same id and
        // converted period are used both to compute and to read the lines.
        String categoryId = category.getMarketOfInstrument() + category.getInstrument();
        // This module's LineType is mapped to the chart library's by its value.
        com.nortevio.chart.model.LineType lineType = com.nortevio.chart.model.LineType.getByValue(period.value);
        line.computeIndexData(quotes, categoryId, lineType);
        List<IndexLineData> lines = line.getLine(categoryId, lineType);
        return lines == null ? new ArrayList<>() : lines;
    }

    /**
     * Bar-type lines are skipped here, so the main chart drops them while subAdapter draws them as
     * bars.
     */
    private static LineData buildLineData(List<IndexLineData> lines) {
        LineData lineData = new LineData();
        for (IndexLineData line : lines) {
            if (line.barLine) continue;
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < line.data.length; i++) {
                // NaN values are left out but x stays the bar index, so if the first four values
                // are NaN the line starts at x = 4.
                if (!Float.isNaN(line.data[i])) entries.add(new Entry(i, line.data[i]));
            }
            LineDataSet set = new LineDataSet(entries, line.name);
            // Each line keeps the indicator's colour and draws no point circles or value labels.
            set.setColor(line.color);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            lineData.addDataSet(set);
        }
        return lineData;
    }

    /** What the page asks of the chart fragment that holds it. */
    public interface KLineChartPageListener {
        /** Whether the instrument shows the day K line's buy and sell signals. */
        boolean displaySignalInfo();

        /**
         * Called from the main indicator label with the bundle from settingBundle.
         */
        void turnToMainIndicatorsSettingPage(Bundle bundle);

        /**
         * Called from the sub indicator label with the same bundle.
         */
        void turnToSubIndicatorsSettingPage(Bundle bundle);

        /** The day K line's signal was tapped. */
        default void onShowTradeSignalPop() {
        }
    }
}
