package com.nortevio.stock.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.nortevio.stock.chart.service.KLineService;
import com.nortevio.stock.chart.service.KlineService;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The chart of one instrument: the line type tabs, the minute line (分时) and the K line. The minute
 * and day K lines of Hong Kong and US instruments come from KLineService, the day, week and month
 * K lines of the others from KlineService; line types without a service stay empty. Drags,
 * crosshairs, tab changes and a double tap (orientation) are reported to the ChartEventListener.
 */
public class ChartFragment extends Fragment implements LineTypeListener, HighlightCallback,
        ChartDragListener, DoubleTapListener {
    private static final String KEY_CATEGORY = "category";

    private CategoryInfo category;
    private ChartEventListener chartEventListener;
    private boolean kpVisible;
    private boolean dragging;
    private LineType lineType = LineType.avg;

    private LineTypeTabContainer lineTypeTabs;
    private AvgChartView<AvgChartAdapter> avgChartView;
    private KlineChartView<CandleChartAdapter> klineChartView;
    private final AvgChartAdapter avgAdapter = new AvgChartAdapter();
    private final CandleChartAdapter klineAdapter = new CandleChartAdapter();
    private final HighlightGestureListener avgGestureListener = new HighlightGestureListener();
    private final KlineGestureListener klineGestureListener = new KlineGestureListener();
    private Subscription loading;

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
        avgAdapter.setTimerAxis(TimerAxis.buildFromBondCategory(sessions(), false));
        avgChartView.setChartAdapter(avgAdapter);
        avgGestureListener.setHighlightCallback(this);
        avgGestureListener.setDoubleTapListener(this);
        avgChartView.setOnChartGestureListener(avgGestureListener);

        klineAdapter.setCategoryInfo(category);
        klineAdapter.setLineType(LineType.k1d);
        klineAdapter.setRange(0, 0);
        klineChartView.setChartAdapter(klineAdapter);
        klineGestureListener.setHighlightCallback(this);
        klineGestureListener.setChartDragListener(this);
        klineGestureListener.setDoubleTapListener(this);
        klineChartView.setOnChartGestureListener(klineGestureListener);

        lineTypeTabs.setKPVisiable(kpVisible);
        lineTypeTabs.updateSelection(lineType, "MA");
        lineTypeTabs.setOnLineTypeChangeListener(this);
        showLineType(lineType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) {
            loading.unsubscribe();
        }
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
        boolean minute = type == LineType.avg;
        avgChartView.setVisibility(minute ? View.VISIBLE : View.GONE);
        klineChartView.setVisibility(minute ? View.GONE : View.VISIBLE);
        if (loading != null) {
            loading.unsubscribe();
        }
        Observable<List<QuoteData>> request = request(type);
        if (request == null) {
            show(type, new ArrayList<QuoteData>());
            return;
        }
        loading = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<QuoteData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        show(type, new ArrayList<QuoteData>());
                    }

                    @Override
                    public void onNext(List<QuoteData> quotes) {
                        show(type, quotes == null ? new ArrayList<QuoteData>() : quotes);
                    }
                });
    }

    /** The request for a line type, or null where no service gives it. */
    private Observable<List<QuoteData>> request(LineType type) {
        boolean hkUs = category.type == 1 || category.type == 2;
        switch (type) {
            case avg:
                return hkUs ? KLineService.loadAvg(category) : null;
            case k1d:
                return hkUs ? KLineService.loadDayKline(null, category) : KlineService.loadBfqDayKline(category.id, null);
            case k1w:
                return hkUs ? null : KlineService.loadBfqWeekKline(category.id, null);
            case k1M:
                return hkUs ? null : KlineService.loadBfqMonthKline(category.id, null);
            default:
                return null;
        }
    }

    private void show(LineType type, List<QuoteData> quotes) {
        if (getView() == null || type != lineType) {
            return;
        }
        if (type == LineType.avg) {
            avgAdapter.loadQuotes(quotes, category, type);
        } else {
            klineGestureListener.resetData(quotes.size());
            klineAdapter.setRange(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex());
            klineAdapter.loadQuotes(quotes, category, type, "", FQType.BFQ);
        }
    }

    /** Trading sessions in minutes of the exchange's day: A shares, Hong Kong, US. */
    private String sessions() {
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
            chartEventListener.onRequestOrientation(getResources().getConfiguration().orientation);
        }
    }
}
