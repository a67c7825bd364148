/*
 * Shows one instrument's chart, switching between the minute line view and the K line view.
 * onCreate restores the instrument from the arguments. onViewCreated wires both adapters, gesture
 * listeners and the tabs, then creates and starts a ChartController for the instrument. The
 * controller calls back through onReceiverData, onError and clearData. Each callback posts to the
 * main-thread handler, and show() draws only while the view exists and the type is still the
 * selected one. onDestroyView detaches the controller, stops it and drops posted work; gesture
 * callbacks are forwarded to the optional ChartEventListener.
 */
package com.nortevio.stock.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.gesture.ChartDragListener;
import com.nortevio.stock.chart.gesture.ChartEventListener;
import com.nortevio.stock.chart.gesture.DoubleTapListener;
import com.nortevio.stock.chart.gesture.HighlightCallback;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.gesture.LineTypeListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.provider.ChartController;
import com.nortevio.stock.chart.provider.QuoteProvider;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import java.util.ArrayList;
import java.util.List;


/**
 * The chart of one instrument: the line type tabs, the minute line (分时) and the K line, drawn from
 * the instrument's ChartController (which pushes reach while the view stands). Drags, crosshairs,
 * tab changes and a double tap (orientation) are reported to the ChartEventListener.
 */
public class ChartFragment extends Fragment implements LineTypeListener, HighlightCallback,
        ChartDragListener, DoubleTapListener, QuoteProvider.DataListener {
    /**
     * Bundle key under which newInstance stores the CategoryInfo and onCreate reads it back.
     */
    private static final String KEY_CATEGORY = "category";

    private CategoryInfo category;
    private ChartEventListener chartEventListener;
    /**
     * Kept because setKpVisible may run before the view exists; onViewCreated then applies it to
     * the tabs.
     */
    private boolean kpVisible;
    /**
     * True from the first onDragMoved until onDragFinished, so onChartDragStart is sent once per
     * drag.
     */
    private boolean dragging;
    /**
     * The selected type; show() drops data of any other type. onCreate replaces the minute-line
     * default with the category's line type when set.
     */
    private LineType lineType = LineType.avg;

    private LineTypeTabContainer lineTypeTabs;
    private AvgChartView<AvgChartAdapter> avgChartView;
    private KlineChartView<CandleChartAdapter> klineChartView;
    private final AvgChartAdapter avgAdapter = new AvgChartAdapter();
    private final CandleChartAdapter klineAdapter = new CandleChartAdapter();
    private final HighlightGestureListener avgGestureListener = new HighlightGestureListener();
    private final KlineGestureListener klineGestureListener = new KlineGestureListener();
    private ChartController controller;
    /**
     * Controller callbacks are posted here so views are touched on the UI thread; onDestroyView
     * clears it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The fragment must be created here, since onCreate's requireArguments throws when no
     * arguments were set.
     */
    public static ChartFragment newInstance(CategoryInfo category) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setChartEventListener(ChartEventListener chartEventListener) {
        this.chartEventListener = chartEventListener;
    }

    /** Shows or hides the KP tab (whether the user may see the KP line). */
    public void setKpVisible(boolean kpVisible) {
        this.kpVisible = kpVisible;
        if (lineTypeTabs != null) {
            lineTypeTabs.setKPVisiable(kpVisible);
        }
    }

    /**
     * Needs onCreate to have run, because category is null until then.
     */
    public void setEi(int ei) {
        category.ei = ei;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (CategoryInfo) requireArguments().getSerializable(KEY_CATEGORY);
        if (category.lineType != null) {
            lineType = category.lineType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nortevio_stock_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineTypeTabs = view.findViewById(R.id.line_type_tabs);
        avgChartView = view.findViewById(R.id.avg_chart_view);
        klineChartView = view.findViewById(R.id.kline_chart_view);

        avgAdapter.setCategoryInfo(category);
        avgAdapter.setLineType(LineType.avg);
        // The axis comes from sessions(), the minute ranges of the instrument's trading day.
        avgAdapter.setTimerAxis(TimerAxis.buildFromBondCategory(sessions(), false));
        avgChartView.setChartAdapter(avgAdapter);
        avgGestureListener.setHighlightCallback(this);
        avgGestureListener.setDoubleTapListener(this);
        avgChartView.setOnChartGestureListener(avgGestureListener);

        klineAdapter.setCategoryInfo(category);
        klineAdapter.setLineType(LineType.k1d);
        // An empty range until the first data arrive; show() then takes the range from the gesture
        // listener.
        klineAdapter.setRange(0, 0);
        klineChartView.setChartAdapter(klineAdapter);
        klineGestureListener.setHighlightCallback(this);
        klineGestureListener.setChartDragListener(this);
        klineGestureListener.setDoubleTapListener(this);
        klineChartView.setOnChartGestureListener(klineGestureListener);

        lineTypeTabs.setKPVisiable(kpVisible);
        lineTypeTabs.updateSelection(lineType, "MA");
        lineTypeTabs.setOnLineTypeChangeListener(this);
        // A new controller per view. The listener is set before start so no answer is lost.
        // showLineType comes last because it needs the controller and both views.
        controller = new ChartController(category);
        controller.setDataListener(this);
        controller.start();
        showLineType(lineType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is detached before stop so late answers no longer reach this fragment.
        // Removing posted runnables keeps them from touching the destroyed views.
        controller.setDataListener(null);
        controller.stop();
        mainHandler.removeCallbacksAndMessages(null);
        avgChartView.setOnChartGestureListener(null);
        klineChartView.setOnChartGestureListener(null);
    }

    /** The container hands the chosen type first and the one it replaces second. */
    @Override
    public void onLineTypeChanged(LineType selected, LineType previous, String index) {
        showLineType(selected);
        if (chartEventListener != null) {
            chartEventListener.onLineTypeChanged(selected, index);
        }
    }

    private void showLineType(LineType type) {
        lineType = type;
        // Only avg uses the minute view; every other type, avg5d included, is drawn in the K line
        // view.
        boolean minute = type == LineType.avg;
        avgChartView.setVisibility(minute ? View.VISIBLE : View.GONE);
        klineChartView.setVisibility(minute ? View.GONE : View.VISIBLE);
        // Every load asks for the NORMAL query of unadjusted (BFQ) bars.
        controller.startLoad(type, QueryType.NORMAL, FQType.BFQ);
    }

    /** Answers come on a worker thread; the series drawn is the controller's, pushes merged in. */
    @Override
    public void onReceiverData(List<QuoteData> data, String id, final LineType type, QueryType queryType, FQType fqType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null series from the controller is drawn as an empty one.
                List<QuoteData> quotes = controller.getQuoteList(type, FQType.BFQ);
                show(type, quotes == null ? new ArrayList<QuoteData>() : quotes);
            }
        });
    }

    @Override
    public void onError(String id, final LineType type, QueryType queryType, FQType fqType) {
        // Only a failed NORMAL load blanks the chart; failures of other query types leave the
        // shown bars.
        if (queryType == QueryType.NORMAL) {
            clearData(type, fqType);
        }
    }

    @Override
    public void clearData(final LineType type, FQType fqType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                show(type, new ArrayList<QuoteData>());
            }
        });
    }

    private void show(LineType type, List<QuoteData> quotes) {
        // Skips answers arriving after the view is gone or after the user switched to another tab.
        if (getView() == null || type != lineType) {
            return;
        }
        if (type == LineType.avg) {
            avgAdapter.loadQuotes(quotes, category, type);
        } else {
            // resetData sets the gesture listener's window for the new count. The adapter then
            // takes that start and end index, so it draws the bars the listener scrolls over.
            klineGestureListener.resetData(quotes.size());
            klineAdapter.setRange(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex());
            klineAdapter.loadQuotes(quotes, category, type, "", FQType.BFQ);
        }
    }

    /** Trading sessions in minutes of the exchange's day: A shares, Hong Kong, US. */
    private String sessions() {
        // Minutes since midnight: 570-720;780-960 is 9:30–12:00 and 13:00–16:00. Type 1 takes
        // that, type 2 takes 570-960 (9:30–16:00), and any other type 9:30–11:30 and 13:00–15:00.
        switch (category.type) {
            case 1:
                return "570-720;780-960";
            case 2:
                return "570-960";
            default:
                return "570-690;780-900";
        }
    }

    @Override
    public void onHighlightStart() {
        if (chartEventListener != null) {
            chartEventListener.onShowHighLight();
        }
    }

    @Override
    public void onHighlightEnd() {
        if (chartEventListener != null) {
            chartEventListener.onHideHighLight();
        }
    }

    @Override
    public void onDragMoved() {
        // onDragMoved fires for each move; only the first move of a drag reports the start.
        if (!dragging && chartEventListener != null) {
            chartEventListener.onChartDragStart();
        }
        dragging = true;
    }

    @Override
    public void onDragFinished() {
        dragging = false;
        if (chartEventListener != null) {
            chartEventListener.onChartDragEnd();
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        if (chartEventListener != null) {
            // Hands over the current orientation so the listener can pick the other one.
            chartEventListener.onRequestOrientation(getResources().getConfiguration().orientation);
        }
    }
}
