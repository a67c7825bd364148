/*
 * Hosts a stock chart screen that switches between an intraday line, a five-day line and
 * candlestick (K-line) charts with a main index panel and a sub-index panel below. A
 * GGTQuoteDataProvider loads quote lists and reports back through onReceiverData, onError,
 * clearData and onQuotePriceChanged; the fragment then inflates the view stub for the current line
 * type on first use and feeds the matching adapters. Tab changes, index pickers, taps and EventBus
 * events update currentLineType, currentLineTypeIndex (main index) and currentIndex (sub index),
 * which with getFqType decide what is requested and drawn. Provider listeners are attached in
 * onResume and detached in onPause, and the first onResume starts the initial load.
 */
package com.sina.lcs.stock_chart;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stat.StatEvent;
import com.stat.StatReporter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.EventTrack;
import com.jalroto.gbs.stock.fragment.GKPMainFragment;
import com.sina.lcs.aquote.utils.DensityUtil;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.nortevio.chart.model.GkpResponse;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.fd.StockDetail;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.nortevio.stock.chart.model.QuotationType;
import com.lorneza.httpprovider.ApiFactory;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.stock_chart.dataProvider.DataProvider;
import com.sina.lcs.stock_chart.dataProvider.GGTQuoteDataProvider;
import com.sina.lcs.stock_chart.fragment.AvgExtFragment;
import com.sina.lcs.stock_chart.index.IndexFactory;
import com.sina.lcs.stock_chart.listener.AvgChartGestureListener;
import com.sina.lcs.stock_chart.listener.ChartDragListener;
import com.sina.lcs.stock_chart.listener.ChartFragmentListener;
import com.sina.lcs.stock_chart.listener.IChartGestureListener;
import com.sina.lcs.stock_chart.listener.IHighLightListener;
import com.sina.lcs.stock_chart.listener.IRequestedOrientationListener;
import com.sina.lcs.stock_chart.listener.KlineChartGestureListener;
import com.nortevio.stock.chart.gesture.IndexSwitchListener;
import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.nortevio.stock.chart.model.Amount;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLabel;
import com.sina.lcs.stock_chart.model.IndexSortEvent;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.SinaResult;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.service.ServiceFactory;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.ChartUtil;
import com.sina.lcs.stock_chart.util.PreferencesUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.view.AvgChartView;
import com.sina.lcs.stock_chart.view.AvgVolumnChartView;
import com.sina.lcs.stock_chart.view.ChartLandscapeTabLayout;
import com.sina.lcs.stock_chart.view.ChartTabLayout;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sina.lcs.stock_chart.view.IndexChartView;
import com.sina.lcs.stock_chart.view.KlineChartView;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;
import com.sina.lcs.stock_chart.view.adapter.AvgVolumnChartAdapter;
import com.sina.lcs.stock_chart.view.adapter.IndexChartAdapter;
import com.sina.lcs.stock_chart.view.adapter.KlineChartAdapter;
import com.sina.lcs.stock_chart.widget.AvgMarkView;
import com.sina.lcs.stock_chart.widget.KlineMarkView;
import com.sina.lcs.stock_chart.widget.LineTypeTabLayout;
import com.sina.lcs.stock_chart.widget.MainLineTypeWindow;
import com.sina.lcs.stock_chart.widget.SubLineTypeWindow;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Implements the provider, gesture, drag, highlight, orientation, paging, index-switch and tab
 * callbacks itself, so every component built in onViewCreated reports straight back to this
 * fragment and reads its shared line-type and index state.
 */
@NBSInstrumented
public class ChartFragment extends Fragment implements
        DataProvider.DataProviderListener, DataProvider.QuotePriceListener,
        ChartDragListener, IChartGestureListener, IHighLightListener,
        IRequestedOrientationListener, KlineChartGestureListener.OnPagingListener,
        IndexSwitchListener,
        OnChartTabListener {
    private static final String TAG = "ChartFragment";
    public NBSTraceUnit _nbs_trace;
    /**
     * One gesture listener serves both the main K-line view and the sub-index view, so paging,
     * highlight and drag stay in step across the two panels.
     */
    private KlineChartGestureListener gestureListener;
    private AvgChartGestureListener avgChartGestureListener;
    /**
     * The five-day chart has its own gesture listener so hideHightlight can clear the crosshair on
     * whichever intraday chart is current.
     */
    private AvgChartGestureListener avg5ChartGestureListener;
    /**
     * Adapters are created once in onViewCreated and outlive the lazily inflated views; data can
     * be pushed into them before their chart view exists.
     */
    private KlineChartAdapter klineChartAdapter;
    private AvgChartAdapter avgChartAdapter;
    private AvgVolumnChartAdapter avgVolumnAdapter;
    private AvgChartAdapter avg5ChartAdapter;
    private AvgVolumnChartAdapter avg5VolumnAdapter;
    private IndexChartAdapter indexChartAdapter;
    private KlineChartView klineChartView;
    private ViewGroup avgChartViewContainer;
    /**
     * Child fragment shown under the intraday chart for individual stocks; created by
     * initDetailFragment once a non-zero preClose is known.
     */
    private AvgExtFragment avgExtFragment;
    private AvgChartView avgChartView;
    private AvgVolumnChartView avgVolumnView;
    private AvgChartView avg5ChartView;
    private AvgVolumnChartView avg5VolumnView;
    private ViewGroup klineChartViewContainer;
    private ViewGroup avg5ChartViewContainer;
    private IndexChartView subKlineChartView;
    /**
     * Built from the category's bond category on the first data or error callback, then handed to
     * each adapter when its chart view is inflated.
     */
    private TimerAxis timerAxis;
    private ChartFragmentListener chartFragmentListener;
    private ChartTabLayout lineTypeTabContainer;
    /**
     * Starts on the intraday line; onLineTypeChanged and setLineType replace it, and it is pushed
     * to the provider before each load.
     */
    private LineType currentLineType = LineType.avg;
    /**
     * Read from the fragment arguments in onViewCreated, so it is null until then;
     * updateCategoryEi checks for that.
     */
    protected CategoryInfo category;
    private ProgressBar progressBar;
    private View netRemindView;
    private KlineMarkView klineMarkView;
    private AvgMarkView avgMarkView;
    /**
     * Set on the first onResume so the initial fetchNormal runs only once per fragment instance.
     */
    private boolean isInit;
    /**
     * Main-panel index order; replaced by an IndexSortEvent of type 0 and rebuilt from preferences
     * on every line-type change.
     */
    private ArrayList<String> mainSortTabs = new ArrayList<>();
    /**
     * Sub-panel index order; it is reversed before cycling in onSingleTap and before being handed
     * to the sub settings screen.
     */
    private ArrayList<String> subSortTabs = new ArrayList<>();
    /**
     * Latest pushed quote; also handed to AvgExtFragment right after it is attached.
     */
    private QuoteData quotePrice;
    private GGTQuoteDataProvider chartQuoteDataProvider;
    private ViewGroup chartParent;
    private boolean isLandscape = false;
    /**
     * Sub-panel index name; reset to VOLUME on every line-type change.
     */
    private String currentIndex = "VOLUME";
    /**
     * Main-panel index name; getFqType forces QFQ when it equals DK.
     */
    private String currentLineTypeIndex = "VOLUME";
    /**
     * Adjustment type used only when hasFqType allows it; otherwise getFqType reports BFQ.
     */
    private FQType fqType = FQType.QFQ;
    /**
     * True while the DK tab is selected; drives the DK overlays and removes the extra GKP entries
     * from the default index lists.
     */
    private boolean isCurrentDk;
    private MainLineTypeWindow lineTypePopWindow;
    private SubLineTypeWindow subLineTypeWindow;
    /**
     * The lambda reads the text-view fields when it runs, not when it is created, so it sees the
     * views assigned later in initKLineChartView.
     */
    private ChartView.OnDrawTopLabelsListener mKlineMainDrawTopListener = (indexLabels, indexName) ->
            updateTopValue(indexLabels, indexName, this.tvKlineMainTypeChange, this.tvKlineValues);


    /**
     * Stores the category under the key that onViewCreated reads back; without it onViewCreated
     * has no category to work with.
     */
    public static ChartFragment buildFragment(CategoryInfo category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CategoryInfo", category);
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setArguments(bundle);
        return chartFragment;
    }

    /**
     * Adds the orientation flag that onCreateView reads; when absent it defaults to false, giving
     * the portrait layout.
     */
    public static ChartFragment buildFragment(CategoryInfo category, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CategoryInfo", category);
        bundle.putBoolean("isLandscape", isLandscape);
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setArguments(bundle);
        return chartFragment;
    }

    /**
     * Example: with the main index DK the result is always QFQ; otherwise a type-1 category makes
     * hasFqType false and the result is BFQ, while a type-0 stock whose line type ChartUtil
     * accepts gets the fqType field, QFQ by default.
     */
    private FQType getFqType() {
        //如果是大K线， 忽略复权 传 QFQ
        return currentLineTypeIndex.equals("DK") ?
                FQType.QFQ : hasFqType(currentLineType) ? fqType : FQType.BFQ;
    }

    /**
     * Receives a Bundle holding sort_list, sid, sort_type and line_type_value when a settings icon
     * above the main or sub panel is tapped.
     */
    public interface OnMainOrSubSettingClickListener {
        void onMainClick(Bundle bundle);

        void onSubClick(Bundle bundle);
    }

    private OnMainOrSubSettingClickListener onMainOrSubSettingClickListener;

    public void setOnMainOrSubSettingClickListener(OnMainOrSubSettingClickListener onMainOrSubSettingClickListener) {
        this.onMainOrSubSettingClickListener = onMainOrSubSettingClickListener;
    }

    /**
     * Only categories of type 0 ask ChartUtil; every other type answers false, so their data is
     * requested unadjusted.
     */
    private boolean hasFqType(LineType current) {
        boolean result = false;
        if (category.type == 0) {
            result = ChartUtil.hasFQType(current, category.id);
        }
        return result;
    }

    private TimerAxis getTimerAxis() {
        return timerAxis;
    }


    /**
     * Ignored while category is still null, that is before onViewCreated has read the arguments.
     */
    public void updateCategoryEi(int ei) {
        if (category != null) {
            category.ei = ei;
        }
    }


    /**
     * Detaching the old provider first stops it from calling back into this fragment; the new one
     * is given the current line type and adjustment so its next load matches the view. When set
     * before onViewCreated, onViewCreated skips building its own provider.
     */
    public void setChartQuoteDataProvider(GGTQuoteDataProvider chartQuoteDataProvider) {
        if (this.chartQuoteDataProvider != null) {
            this.chartQuoteDataProvider.setDataProviderListener(null);
            this.chartQuoteDataProvider.setQuotePriceListener(null);
        }

        this.chartQuoteDataProvider = chartQuoteDataProvider;

        if (this.chartQuoteDataProvider != null) {
            this.chartQuoteDataProvider.setDataProviderListener(this);
            this.chartQuoteDataProvider.setQuotePriceListener(this);
            this.chartQuoteDataProvider.setCurrentLineType(currentLineType);
            this.chartQuoteDataProvider.setCurrentFqType(getFqType());
        }

    }

    public void setChartFragmentListener(ChartFragmentListener chartFragmentListener) {
        this.chartFragmentListener = chartFragmentListener;
    }

    /**
     * Only changes the field; a provider that already exists learns of it on the next
     * onLineTypeChanged.
     */
    public void setLineType(String lineType) {
        this.currentLineType = LineType.fromValue(lineType);
    }

    /**
     * Holds the line-type tab layout and, in portrait, the mark views added by initMarkView.
     */
    private RelativeLayout tab_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.lcs.stock_chart.ChartFragment");
        View chartView = inflater.inflate(R.layout.fragment_stock_chart, container, false);
        View llChartContainer = chartView.findViewById(R.id.ll_chart_container);
        llChartContainer.setBackgroundColor(ThemeConfig.themeConfig.common.background);
        // Orientation must be known before the tab layout is chosen below, and later inflation
        // code reads it again for landscape margins.
        if (getArguments() != null) {
            isLandscape = getArguments().getBoolean("isLandscape", false);
        }
        // Landscape puts tabs in the bottom container, portrait in the top one; both tab classes
        // implement ChartTabLayout, so the rest of the code uses the field through that type.
        if (isLandscape) {
            tab_container = (RelativeLayout) chartView.findViewById(R.id.tab_container_bottom);//横屏
            tab_container.setVisibility(View.VISIBLE);
            lineTypeTabContainer = new ChartLandscapeTabLayout(getActivity());
            ((ChartLandscapeTabLayout) lineTypeTabContainer).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab_container.addView((ChartLandscapeTabLayout) lineTypeTabContainer);
        } else {
            tab_container = (RelativeLayout) chartView.findViewById(R.id.tab_container_top);//竖屏
            tab_container.setVisibility(View.VISIBLE);
            lineTypeTabContainer = new LineTypeTabLayout(getActivity());
            ((LineTypeTabLayout) lineTypeTabContainer).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab_container.addView((LineTypeTabLayout) lineTypeTabContainer);
        }
        // Progress bar and chart parent are looked up here because the show* helpers and
        // touch-intercept calls use them before any chart stub is inflated.
        progressBar = (ProgressBar) chartView.findViewById(R.id.chart_module_progress_bar);
        chartParent = (ViewGroup) chartView.findViewById(R.id.fl_chart);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.sina.lcs.stock_chart.ChartFragment");
        return chartView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering the same subscriber twice makes EventBus throw, and this method runs again
        // whenever the view is recreated while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        category = getArguments().getParcelable("CategoryInfo");

        // Hong Kong or US indices hide the five-minute tab.
        if ((category.type == 1 || category.type == 2)
                &&
                QuotationType.INDEX == QuoteUtil.getQuotationType(category.id)) {
            setHKUSINDEXTabStyle();
        }
        // The five-day tab shows for non-HK/US/HSGT categories and for individual stocks in those
        // markets.
        lineTypeTabContainer.set5AVGVisiable(!category.isHkUsHsgt() || QuoteUtil.getQuotationType(category.id) == QuotationType.INDIVIDUAL);
        // Passes the HK/US/HSGT flag to the tab layout through setMinite.
        lineTypeTabContainer.setMinite(category.isHkUsHsgt());
        lineTypeTabContainer.setOnLineTypeChangeListener(this);

        // The expression yields true only when the target-app flag equals 1, the category is not
        // HK/US/HSGT and it is an individual stock; every other case hides the DK tab.
        boolean isTargetApp = LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getTargetApp() == 1;
        lineTypeTabContainer.setDKVisiable(!isTargetApp || category.isHkUsHsgt() || QuoteUtil.getQuotationType(category.id) != QuotationType.INDIVIDUAL ? false : true);

        // A provider injected through setChartQuoteDataProvider is kept; otherwise one is obtained
        // for this category and seeded with the current line type and adjustment before onCreate.
        if (chartQuoteDataProvider == null) {
            chartQuoteDataProvider = GGTQuoteDataProvider.getInstance(category);
            chartQuoteDataProvider.setCurrentLineType(currentLineType);
            chartQuoteDataProvider.setCurrentFqType(getFqType());
            chartQuoteDataProvider.onCreate();
        }

        klineChartAdapter = new KlineChartAdapter();

        indexChartAdapter = new IndexChartAdapter();

        avgChartAdapter = new AvgChartAdapter();

        avgVolumnAdapter = new AvgVolumnChartAdapter();

        avg5ChartAdapter = new AvgChartAdapter();

        avg5VolumnAdapter = new AvgVolumnChartAdapter();

        // Routes paging (history loads), crosshair, drag and orientation gestures from the K-line
        // charts back to this fragment.
        gestureListener = new KlineChartGestureListener();
        gestureListener.setPagingListener(this);
        gestureListener.setHighLightListener(this);
        gestureListener.setChartDragListener(this);
        gestureListener.setChartGesTureListener(this);

        avgChartGestureListener = new AvgChartGestureListener();
        avgChartGestureListener.setHighLightListener(this);

        avg5ChartGestureListener = new AvgChartGestureListener();
        avg5ChartGestureListener.setHighLightListener(this);

        // Marks the tab for the starting line type as selected before any data arrives.
        setLineTypeTabContainerTabLocation();

        // Starts the amounts and share-count lookups that the mark view and shareOut depend on.
        initOtherData();
    }

    private void setHKUSINDEXTabStyle() {
        lineTypeTabContainer.set5mVisiable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Listeners are reattached because onPause cleared them; the provider then resumes its own
        // updates.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.lcs.stock_chart.ChartFragment");
        super.onResume();
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.setDataProviderListener(this);
            chartQuoteDataProvider.setQuotePriceListener(this);
        }

        // First resume only: shows the progress bar and requests the current line type; later
        // resumes rely on the provider's resumed updates.
        if (!isInit) {
            isInit = true;
            long time = System.currentTimeMillis();
            fetchNormal();
            Log.i(TAG, "display onViewCreated use time: " + (System.currentTimeMillis() - time));
        }

        chartQuoteDataProvider.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.lcs.stock_chart.ChartFragment");

    }

    /**
     * Clearing the listeners keeps provider callbacks from touching views while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (chartQuoteDataProvider != null) {
            chartQuoteDataProvider.setDataProviderListener(null);
            chartQuoteDataProvider.setQuotePriceListener(null);
        }

        chartQuoteDataProvider.onPause();
    }

    /**
     * Events of type 0 replace the main order and type 1 the sub order; a null or empty list
     * leaves both unchanged, yet the K-line chart is still redrawn with a forced update. With
     * EventBus's default thread mode this runs on the posting thread.
     */
    @Subscribe
    public void onIndexTabSortChange(IndexSortEvent indexSortEvent) {
        if (indexSortEvent != null) {
            if (indexSortEvent.type == 0 && indexSortEvent.sortList != null && !indexSortEvent.sortList.isEmpty()) {
                mainSortTabs = indexSortEvent.sortList;

            } else if (indexSortEvent.type == 1 && indexSortEvent.sortList != null && !indexSortEvent.sortList.isEmpty()) {
                subSortTabs = indexSortEvent.sortList;
            }
            updateChartView(QueryType.NORMAL, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, shuts down the provider and stops drawing on the intraday
        // views that were inflated.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        chartQuoteDataProvider.onDestory();
        if (avgChartView != null) {
            avgChartView.stopDraw();
        }
        if (avg5ChartView != null) {
            avg5ChartView.stopDraw();
        }
    }

    /**
     * Reports a click event for seven line types; any other type, including the intraday line,
     * reports nothing.
     */
    public void statistic(LineType lineType) {
        switch (lineType) {
            case k1d:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击日k"));
                break;
            case k1w:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击周k"));
                break;
            case k1m:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击分钟_1分钟"));
                break;
            case k5m:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击分钟_5分钟"));
                break;
            case k15m:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击分钟_15分钟"));
                break;
            case k60m:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击分钟_60分钟"));
                break;
            case avg5d:
                StatReporter.report(new StatEvent().setEventName("个股详情页_K线图 tab_点击五日"));
                break;
        }
    }

    @Override
    public void onLineTypeChanged(LineType toLineType, LineType fromLineType, String indexType) {
        statistic(toLineType);
        long time = System.currentTimeMillis();

        // The DK tab draws the MA index with the DK layer turned on in the K-line adapter; any
        // other tab turns that layer off.
        if ("DK".equals(indexType)) {
            indexType = "MA";

            klineChartAdapter.setShowDK(true);
            isCurrentDk = true;
            EventTrack.getInstance().add("page_title", "个股详情页").add("element_content", "行情-多空tab").track();
        } else {
            isCurrentDk = false;
            klineChartAdapter.setShowDK(false);
        }

        // Loads saved parameters for the new line type and index before its data is computed.
        updateIndexConfig(toLineType, indexType);
        hideHightlight();

        this.currentLineTypeIndex = indexType;
        this.currentIndex = "VOLUME";

        this.currentLineType = toLineType;
        chartQuoteDataProvider.setCurrentLineType(currentLineType);
        chartQuoteDataProvider.setCurrentFqType(getFqType());

        // Leaving the five-day view empties its adapters so stale days are not shown when it is
        // opened again.
        if (fromLineType == LineType.avg5d) {
            avg5ChartAdapter.clear();
            avg5VolumnAdapter.clear();
        }
        initChartView();
        fetchNormal();
        if (LineType.avg == toLineType) {
        }
        if (chartFragmentListener != null) {
            chartFragmentListener.onLineTypeChanged(toLineType, indexType);
        }
        // The logged time stops here, so rebuilding the sort tabs is not counted.
        long time1 = System.currentTimeMillis();
        updateMainSortTabs();

        updateSubSortTabs();

        Log.i(TAG, "display onLineTypeChanged use time: " + (time1 - time));
    }

    /**
     * Intraday axis built from the category's bond category; every chart adapter reuses it.
     */
    protected void setTimerAxis() {
        timerAxis = TimerAxis.buildFromBondCategory(category.getBondCategory(), true);
    }

    @Override
    public void onReceiverData(List<QuoteData> quoteDataList, String id, LineType lineType, QueryType queryType, FQType fqType) {
        // preClose comes from the provider's category for this line type and is used by the
        // intraday adapters and the detail fragment.
        category.preClose = chartQuoteDataProvider.getCategoryInfo(lineType).preClose;

        // The intraday view may have been inflated before preClose was known; this creates the
        // detail fragment once preClose is available.
        if (category.getQuotationType() == QuotationType.INDIVIDUAL
                && !avgFragmentIsInit && isIndividualDetailViewInit) {
            initDetailFragment(category.preClose);
        }

        // Drops responses that no longer match the screen. Example: the user switches from k1d to
        // k1w while a k1d load is pending; the k1d reply has lineType k1d, not k1w, and is
        // ignored. An empty FUTURE reply is ignored as well.
        if (quoteDataList != null
                && category.id.equals(id)
                && getFqType() == fqType
                && currentLineType == lineType
                && (!(queryType == QueryType.FUTURE && quoteDataList.isEmpty()))) {
            // An empty HISTORY reply means nothing older exists, so only the progress bar is
            // hidden.
            if (queryType == QueryType.HISTORY && quoteDataList.isEmpty()) {
                showContent();
            } else {
                long time = System.currentTimeMillis();
                if (timerAxis == null) {
                    setTimerAxis();
                }
                // initChartView posts its work to the UI thread, so the adapters may receive data
                // before their view is inflated; they bind it when the view attaches.
                initChartView();
                if (currentLineType == LineType.avg) {
                    updateAvgChartView();
                } else if (currentLineType == LineType.avg5d) {
                    updateAvg5ChartView();
                } else {
                    updateChartView(queryType);
                }

                // Passes the provider's BS-point model up with the line type just drawn.
                if (chartFragmentListener != null) {
                    BSPointViewModel data = chartQuoteDataProvider.getBsPointViewModel();
                    chartFragmentListener.onUpdateRemindChanged(lineType, data);
                }

                showContent();
                Log.d(TAG, "display onReceiverData use time: " + (System.currentTimeMillis() - time) + "," + lineType + "" + queryType);
            }
        }
    }

    /**
     * Exactly one container is visible: intraday, five-day or K-line. Containers not yet inflated
     * are skipped.
     */
    private void initChartVisiable(LineType lineType) {
        if (avgChartViewContainer != null)
            avgChartViewContainer.setVisibility(lineType == LineType.avg ? View.VISIBLE : View.GONE);
        if (avg5ChartViewContainer != null)
            avg5ChartViewContainer.setVisibility(lineType == LineType.avg5d ? View.VISIBLE : View.GONE);
        if (klineChartViewContainer != null)
            klineChartViewContainer.setVisibility(lineType != LineType.avg && lineType != LineType.avg5d
                    ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates only the stub for the current line type, then sets visibility; runOnUiThread runs
     * at once when already on the UI thread.
     */
    private void initChartView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                if (currentLineType == LineType.avg) {
                    initAvgChartView();
                } else if (currentLineType == LineType.avg5d) {
                    initAvg5ChartView();
                } else {
                    initKLineChartView();
                }
                initChartVisiable(currentLineType);
                long time1 = System.currentTimeMillis();
                Log.d(TAG, "display initKLineChartView " + currentLineType + " use time: " + (time1 - time));
            }
        });

    }

    /**
     * Shows the progress bar and asks for a full reload of the current line type with the current
     * adjustment.
     */
    protected void fetchNormal() {
        showProgress(QueryType.NORMAL);
        chartQuoteDataProvider.loadData(currentLineType, QueryType.NORMAL, getFqType());
    }

    /**
     * Hides both the progress bar and the retry view once data has been drawn.
     */
    private void showContent() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (netRemindView != null) {
                    netRemindView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates the current chart first so the layout exists behind the retry view; the getView
     * check skips the retry view when the fragment's view has gone.
     */
    private void showError() {
        initChartView();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    initNetRemindView(getView());
                    netRemindView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The query type is not used; every load shows the same progress bar.
     */
    private void showProgress(QueryType queryType) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netRemindView != null) {
                    netRemindView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, so the retry view is built on first error and reused;
     * tapping it reloads through fetchNormal.
     */
    private void initNetRemindView(final View view) {
        if (netRemindView == null) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.stub_net_reminder);
            View inflatedRemindView = stub.inflate();

            ThemeConfig.Common themeCommon = ThemeConfig.themeConfig.common;

            netRemindView = inflatedRemindView.findViewById(R.id.rl_net_remind);
            netRemindView.setBackgroundColor(themeCommon.net_remind_background);
            ImageView imageView = (ImageView) netRemindView.findViewById(R.id.iv_net_remind);
            imageView.setImageDrawable(getResources().getDrawable(themeCommon.net_remind_image));
            netRemindView.setOnClickListener(v -> fetchNormal());
        }
    }

    /**
     * The following views are found when the K-line stub is inflated and stay null until a K-line
     * type is first shown.
     */
    private View login;
    private View layout_dk_no_permission;
    private View layout_dk_hint;
    private TextView tvKLineSubTypeChange;
    private RelativeLayout subKlineNoPermission;
    private TextView tv_sub_dismiss;
    private TextView tvKlineMainTypeChange;
    private TextView tvKlineSubValues;
    private ImageView imgSubKLineSetting;
    private ImageView imgMainKLineSetting;
    private TextView tvKlineValues;

    /**
     * The mark views must exist before the chart binds to them below; the null check keeps the
     * stub from being inflated twice.
     */
    private void initKLineChartView() {

        initMarkView();
        if (klineChartView == null && subKlineChartView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.stub_kline_view);
            View inflatedKlineView = stub.inflate();
            // In landscape the chart gets a 35dp bottom margin so it clears the bottom tab bar.
            if (isLandscape) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inflatedKlineView.getLayoutParams();
                param.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
                inflatedKlineView.setLayoutParams(param);
            }

            klineChartViewContainer = (ViewGroup) inflatedKlineView.findViewById(R.id.kline_chart_view_container);
            klineChartView = (KlineChartView) inflatedKlineView.findViewById(R.id.chart_module_kline_chart_view);

            layout_dk_no_permission = inflatedKlineView.findViewById(R.id.layout_dk_no_permission);
            layout_dk_hint = inflatedKlineView.findViewById(R.id.layout_dk_hint);
            // The empty listener makes the DK no-permission overlay clickable, so taps on it do
            // not reach the chart underneath.
            layout_dk_no_permission.setOnClickListener(v -> {
            });
            login = inflatedKlineView.findViewById(R.id.tv_dk_login);
            login.setOnClickListener(v -> {
                //登陆
                QuotationHelper.getInstance().getNavigator().isToLogin(getActivity());
                EventTrack.getInstance().add("page_title", "个股详情页").add("element_content", "行情-多空-登陆").track();
            });

            subKlineChartView = (IndexChartView) inflatedKlineView.findViewById(R.id.chart_sub_kline_chart_view);
            subKlineNoPermission = (RelativeLayout) inflatedKlineView.findViewById(R.id.layout_sub_view_dismiss);
            tv_sub_dismiss = (TextView) inflatedKlineView.findViewById(R.id.tv_sub_dismiss);
            tvKlineMainTypeChange = (TextView) inflatedKlineView.findViewById(R.id.tv_chart_main_type);
            tvKlineValues = (TextView) inflatedKlineView.findViewById(R.id.tv_chart_main_value);
            imgMainKLineSetting = (ImageView) inflatedKlineView.findViewById(R.id.iv_chart_main_setting);
            imgSubKLineSetting = (ImageView) inflatedKlineView.findViewById(R.id.iv_chart_sub_setting);
            View klineValuesContainer = inflatedKlineView.findViewById(R.id.main_line_value);
            View subKlineValuesContainer = inflatedKlineView.findViewById(R.id.sub_kline_value);
            tvKLineSubTypeChange = (TextView) inflatedKlineView.findViewById(R.id.tv_chart_sub_type);
            tvKlineSubValues = (TextView) inflatedKlineView.findViewById(R.id.tv_chart_sub_value);
            tvKlineMainTypeChange.setOnClickListener(v -> showMainLineTypeChangeView(v));
            tvKLineSubTypeChange.setOnClickListener(v -> showSubLineTypeChangeView(v));
            // Main settings send the main order as is with sort_type 1.
            imgMainKLineSetting.setOnClickListener(v -> {
                if (onMainOrSubSettingClickListener != null) {
                    ArrayList<String> sortList = new ArrayList<>(mainSortTabs);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("sort_list", sortList);
                    bundle.putString("sid", category.id);
                    bundle.putInt("sort_type", 1);
                    bundle.putString("line_type_value", currentLineType.value);
                    onMainOrSubSettingClickListener.onMainClick(bundle);
                }
            });
            // Sub settings send the sub order reversed, with sort_type 3.
            imgSubKLineSetting.setOnClickListener(v -> {
                if (onMainOrSubSettingClickListener != null) {
                    ArrayList<String> sortList = new ArrayList<>(subSortTabs);
                    Collections.reverse(sortList);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("sort_list", sortList);
                    bundle.putInt("sort_type", 3);
                    bundle.putString("sid", category.id);
                    bundle.putString("line_type_value", currentLineType.value);
                    onMainOrSubSettingClickListener.onSubClick(bundle);
                }
            });

            // Posted so the hit rect is read after layout. The rect is shifted 20px down and
            // widened 200px to the right: a rect of 0,0,80,40 becomes 0,20,280,60, and the
            // parent's TouchDelegate forwards touches there to the label.
            klineValuesContainer.post(() -> {
                Rect r = new Rect();
                tvKlineMainTypeChange.getHitRect(r);
                r.top += 20;
                r.bottom += 20;
                r.right += 200;
                TouchDelegate touchDelegate = new TouchDelegate(r, tvKlineMainTypeChange);
                if (View.class.isInstance(tvKlineMainTypeChange.getParent())) {
                    ((View) tvKlineMainTypeChange.getParent()).setTouchDelegate(touchDelegate);
                }
            });

            // Same touch-area extension for the sub-panel type label.
            subKlineValuesContainer.post(() -> {
                Rect r = new Rect();
                tvKLineSubTypeChange.getHitRect(r);
                r.top += 20;
                r.bottom += 20;
                r.right += 200;
                TouchDelegate touchDelegate = new TouchDelegate(r, tvKLineSubTypeChange);
                if (View.class.isInstance(tvKLineSubTypeChange.getParent())) {
                    ((View) tvKLineSubTypeChange.getParent()).setTouchDelegate(touchDelegate);
                }
            });

            // Binds the K-line mark view and tells it whether the symbol is on a Shanghai or
            // Shenzhen exchange.
            klineMarkView.bindChartView(klineChartView);
            klineMarkView.setAQuote(QuoteUtil.isHsExchange(category.id));
            setIndexTabContainerLoc(currentIndex);
            klineChartView.setOnChartGestureListener(gestureListener);
            klineChartView.setTag("klineChartView");
            // Each adapter receives the axis only here, at inflation time.
            klineChartAdapter.setTimerAxis(getTimerAxis());
            klineChartView.setChartAdapter(klineChartAdapter);

            subKlineChartView.setOnChartGestureListener(gestureListener);
            indexChartAdapter.setTimerAxis(getTimerAxis());

            subKlineChartView.setTag("subKlineChartView");
            subKlineChartView.setChartAdapter(indexChartAdapter);

            // Top-label listeners redraw the colored index values above each panel whenever the
            // chart draws.
            klineChartView.setOnDrawTopLabelsListener(mKlineMainDrawTopListener);
            subKlineChartView.setOnDrawTopLabelsListener(mKlineSubDrawTopListener);
        }

        // Re-evaluated on every call, not only on inflation: the DK overlay shows when DK is
        // selected and the user is not logged in, and the DK hint shows whenever DK is selected.
        if (isCurrentDk && !QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
            layout_dk_no_permission.setVisibility(View.VISIBLE);
        } else {
            layout_dk_no_permission.setVisibility(View.GONE);
        }

        if (isCurrentDk) {
            layout_dk_hint.setVisibility(View.VISIBLE);
        } else {
            layout_dk_hint.setVisibility(View.GONE);
        }

    }

    /**
     * The window is built once, then refreshed each time with the current main order and the
     * adapter's current index before it drops down under the label.
     */
    private void showMainLineTypeChangeView(View view) {
        if (lineTypePopWindow == null) {
            lineTypePopWindow = new MainLineTypeWindow(getContext());
            lineTypePopWindow.setListener(this::updateMainLineType);
        }

        lineTypePopWindow.setType(mainSortTabs);
        lineTypePopWindow.setCurrentSelectedTab(klineChartAdapter.getCurrentIndex());
        lineTypePopWindow.showAsDropDown(view);

    }

    private void showSubLineTypeChangeView(View view) {
        if (subLineTypeWindow == null) {
            subLineTypeWindow = new SubLineTypeWindow(getContext());
            subLineTypeWindow.setListener(this::updateSubLineType);
        }

        // Uses much the same condition that makes updateSubSortTabs add the two GKP entries, so
        // the window is lifted 360dp instead of 300dp when those entries are listed.
        boolean isShowGkp = "日K".equals(currentLineType.name)
                && !category.isHkUsHsgt() &&
                (QuoteUtil.getQuotationType(category.code) == QuotationType.INDIVIDUAL && !isCurrentDk);
        subLineTypeWindow.setType(subSortTabs);
        subLineTypeWindow.setCurrentSelectedTab(indexChartAdapter.getCurrentIndex());
        //设置位置，偏移量
        subLineTypeWindow.showAsDropDown(view, 0, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isShowGkp ? 360 : 300, view.getResources().getDisplayMetrics()));

    }

    /**
     * Intraday volume panel shows only colored values, so no type label is passed.
     */
    private ChartView.OnDrawTopLabelsListener mAvgSubDrawTopListener = (indexLabels, indexName) -> {
        updateTopValue(indexLabels, indexName, null, this.tvAvgTopValue);
    };

    /**
     * Needs getView because the stub lives in the fragment's view; after inflation the detail
     * container is shown only for individual stocks.
     */
    private void initAvgChartView() {
        initMarkView();
        if (avgChartView == null && avgVolumnView == null && getView() != null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.stub_avg_view);

            View inflatedAvgView = stub.inflate();

            avgChartView = (AvgChartView) inflatedAvgView.findViewById(R.id.chart_avg_view);
            avgChartViewContainer = (ViewGroup) inflatedAvgView.findViewById(R.id.chart_avg_view_container);

            avgVolumnView = (AvgVolumnChartView) inflatedAvgView.findViewById(R.id.avg_volumn_chart_view);
            individualDetailView = (ViewGroup) inflatedAvgView.findViewById(R.id.fl_individual_detail_container);
            individualDetailView.setVisibility(category.getQuotationType() == QuotationType.INDIVIDUAL ? View.VISIBLE : View.GONE);
            tvAvgTopValue = ((TextView) inflatedAvgView.findViewById(R.id.tv_avg_sub_value));
            // In landscape the chart clears the bottom tabs by 35dp and the volume panel is fixed
            // at 64dp high.
            if (isLandscape) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inflatedAvgView.getLayoutParams();
                param.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());

                ConstraintLayout.LayoutParams dip64 = (ConstraintLayout.LayoutParams) avgVolumnView.getLayoutParams();
                dip64.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            }

            avgChartView.setOnChartGestureListener(avgChartGestureListener);
            avgChartAdapter.setCategoryInfo(category);
            avgChartAdapter.setTimerAxis(getTimerAxis());
            avgChartView.setChartAdapter(avgChartAdapter);

            bindAvgMarkView();

            avgVolumnView.setOnChartGestureListener(avgChartGestureListener);
            avgVolumnAdapter.setTimerAxis(getTimerAxis());
            avgVolumnAdapter.setCategoryInfo(category);
            avgVolumnView.setChartAdapter(avgVolumnAdapter);

            // Without the detail panel the price chart gets a 5dp end margin.
            if (category.getQuotationType() != QuotationType.INDIVIDUAL) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avgChartView.getLayoutParams();
                layoutParams.setMarginEnd(DensityUtil.convertDpToPx(getContext(), 5));
                avgChartView.setLayoutParams(layoutParams);
            }
            avgVolumnView.setOnDrawTopLabelsListener(mAvgSubDrawTopListener);

            // The flag lets onReceiverData create the detail fragment later when preClose is still
            // zero here.
            isIndividualDetailViewInit = true;
            if (category != null && category.preClose != 0) {
                initDetailFragment(category.preClose);
            }
        }
    }

    private void initDetailFragment(double preClose) {
        // The tag lookup keeps a second AvgExtFragment from being added. The transaction is posted
        // to the chart view so it runs after the current layout pass; commitAllowingStateLoss lets
        // it commit even after state is saved, and executePendingTransactions attaches the
        // fragment before updateTradeInfo is called on it.
        if (getChildFragmentManager().findFragmentByTag(AvgExtFragment.class.getSimpleName()) == null) {
            if (avgChartView != null) {
                avgChartView.post(() -> {
                    avgExtFragment = AvgExtFragment.buildFragment(category, preClose);
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_individual_detail_container, avgExtFragment, AvgExtFragment.class.getSimpleName())
                            .commitAllowingStateLoss();
                    getChildFragmentManager().executePendingTransactions();
                    avgExtFragment.updateTradeInfo(quotePrice);
                    avgFragmentIsInit = true;
                });
            }
        }
    }

    /**
     * Sub panel shows both the type label and the colored values.
     */
    private ChartView.OnDrawTopLabelsListener mKlineSubDrawTopListener = (indexLabels, indexName) -> {
        updateTopValue(indexLabels, indexName, tvKLineSubTypeChange, tvKlineSubValues);
    };
    private TextView tvAvgTopValue;
    private ViewGroup individualDetailView;
    /**
     * Set once the intraday view, and so the detail container, exists.
     */
    private boolean isIndividualDetailViewInit;
    /**
     * Set inside the posted task once the detail fragment is attached.
     */
    private boolean avgFragmentIsInit;

    /**
     * Five-day volume panel shows only colored values.
     */
    private ChartView.OnDrawTopLabelsListener mAvg5SubDrawTopListener = (indexLabels, indexName) -> {
        updateTopValue(indexLabels, indexName, null, this.tvAvg5TopValue);
    };
    private TextView tvAvg5TopValue;

    /**
     * Five-day stub, inflated once; landscape gets the same 35dp bottom margin and 64dp volume
     * height as the intraday view.
     */
    private void initAvg5ChartView() {
        initMarkView();
        if (avg5ChartView == null && avg5VolumnView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.stub_avg5_view);

            View inflatedAvg5View = stub.inflate();
            if (isLandscape) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inflatedAvg5View.getLayoutParams();
                param.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());

                ConstraintLayout.LayoutParams dip64 = (ConstraintLayout.LayoutParams) inflatedAvg5View.findViewById(R.id.avg5_volumn_chart_view).getLayoutParams();
                dip64.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            }

            avg5ChartView = (AvgChartView) inflatedAvg5View.findViewById(R.id.chart_avg5_view);
            avg5ChartViewContainer = (ViewGroup) inflatedAvg5View.findViewById(R.id.chart_avg5_view_container);

            avg5VolumnView = (AvgVolumnChartView) inflatedAvg5View.findViewById(R.id.avg5_volumn_chart_view);

            tvAvg5TopValue = ((TextView) inflatedAvg5View.findViewById(R.id.tv_avg5_sub_value));

            avg5ChartView.setOnChartGestureListener(avg5ChartGestureListener);
            avg5ChartAdapter.setTimerAxis(getTimerAxis());
            avg5ChartAdapter.setCategoryInfo(category);
            avg5ChartView.setChartAdapter(avg5ChartAdapter);
            bindAvgMarkView();

            avg5VolumnView.setOnChartGestureListener(avg5ChartGestureListener);
            avg5VolumnAdapter.setTimerAxis(getTimerAxis());
            avg5VolumnAdapter.setCategoryInfo(category);
            avg5VolumnView.setChartAdapter(avg5VolumnAdapter);
            avg5VolumnView.setOnDrawTopLabelsListener(mAvg5SubDrawTopListener);
        }
    }

    /**
     * One inflated layout holds both mark views. In landscape it is added to the fragment root
     * aligned to the bottom; in portrait it goes into the tab container. The amounts may still be
     * null here and are supplied later by checkForLoadAmount.
     */
    private void initMarkView() {
        if (avgMarkView == null && klineMarkView == null && getView() != null) {
            View avgMarkViewContainer = LayoutInflater.from(getActivity()).inflate(R.layout.stub_stock_mark_view, null);
            if (isLandscape) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                avgMarkViewContainer.setLayoutParams(layoutParams);
                ((ViewGroup) getView()).addView(avgMarkViewContainer);
            } else {
                tab_container.addView(avgMarkViewContainer);
            }
            avgMarkView = (AvgMarkView) avgMarkViewContainer.findViewById(R.id.avg_mark_view);
            klineMarkView = (KlineMarkView) avgMarkViewContainer.findViewById(R.id.kline_mark_view);
            klineMarkView.setType(category.getQuotationType());
            klineMarkView.setAmounts(amounts);
            // These listeners make the mark views clickable, so taps stop there instead of
            // reaching the chart.
            avgMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            klineMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The single avg mark view follows whichever intraday chart is current and already inflated.
     */
    private void bindAvgMarkView() {
        if (avgMarkView != null) {
            avgMarkView.setAQuote(QuoteUtil.isHsExchange(category.id));
            if (currentLineType == LineType.avg && avgChartView != null) {
                avgMarkView.bindChartView(avgChartView);
            } else if (currentLineType == LineType.avg5d && avg5ChartView != null) {
                avgMarkView.bindChartView(avg5ChartView);
            }
        }
    }

    /**
     * Returns without drawing when the line type moved on or the provider has no list yet; the
     * provider's list includes the latest quote.
     */
    protected void updateAvgChartView() {
        if (currentLineType == LineType.avg) {
            List<QuoteData> quoteDataList = chartQuoteDataProvider.getQuoteDataWithLastest(LineType.avg, getFqType());
            if (quoteDataList != null) {
                bindAvgMarkView();
                avgChartAdapter.setData(quoteDataList, category, LineType.avg);
                avgVolumnAdapter.setData(quoteDataList, category, LineType.avg);
            }
        }
    }

    /**
     * Five-day counterpart of updateAvgChartView, with the same guards.
     */
    protected void updateAvg5ChartView() {
        if (currentLineType == LineType.avg5d) {
            List<QuoteData> quoteDataList = chartQuoteDataProvider.getQuoteDataWithLastest(LineType.avg5d, getFqType());
            if (quoteDataList != null) {
                bindAvgMarkView();
                avg5ChartAdapter.setData(quoteDataList, category, LineType.avg5d);
                avg5VolumnAdapter.setData(quoteDataList, category, LineType.avg5d);
            }
        }
    }

    protected void updateChartView(QueryType queryType) {
        updateChartView(queryType, false);
    }

    /**
     * NORMAL resets the gesture window to the full list with 50 candles per screen, FUTURE fixes
     * it for appended items, and HISTORY fixes it for prepended ones. Example: a NORMAL reply of
     * 300 items calls initDataSize(300), and both adapters take the start and end indices the
     * listener then reports. FUTURE only adds or updates the newest candles; other types replace
     * all data, including the GKP list.
     */
    protected void updateChartView(QueryType queryType, boolean isForceUpdate) {
        List<QuoteData> quoteDataList = chartQuoteDataProvider.getQuoteDataWithLastest(currentLineType, getFqType());
        List<GkpResponse.DataBean> gkpDatas = chartQuoteDataProvider.getGkpDatas();
        if (quoteDataList != null) {
            int size = quoteDataList.size();

            if (queryType == QueryType.NORMAL) {
                gestureListener.initDataSize(size);
                klineChartAdapter.setPerScreenNumber(50);
                indexChartAdapter.setPerScreenNumber(50);
            } else if (queryType == QueryType.FUTURE) {
                gestureListener.fixDataSize(size);
            } else if (queryType == QueryType.HISTORY) {
                gestureListener.fixDataSizeForHistory(size);
            }

            klineChartAdapter.setOfferPrice(chartQuoteDataProvider.getOfferPrice());
            klineChartAdapter.setRange(gestureListener.getStartIndex(), gestureListener.getEndIndex());
            if (queryType == QueryType.FUTURE) {
                klineChartAdapter.addOrUpdateLastedData(quoteDataList, category, currentLineType, currentLineTypeIndex, getFqType());
            } else {

                klineChartAdapter.setData(quoteDataList, category, currentLineType, currentLineTypeIndex, getFqType(), gkpDatas, isForceUpdate);
            }

            indexChartAdapter.setRange(gestureListener.getStartIndex(), gestureListener.getEndIndex());
            if (queryType == QueryType.FUTURE) {
                indexChartAdapter.addOrUpdateLastedData(quoteDataList, category, currentLineType, getCurrentIndex(), getFqType());
            } else {
                indexChartAdapter.setData(quoteDataList, category, currentLineType, getCurrentIndex(), getFqType(), gkpDatas, isForceUpdate);
            }
            // Retries the amounts and share-count lookups after each redraw until they succeed.
            initOtherData();
        }
    }

    private String getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Builds the axis even on failure so charts inflated by showError have one. Only a failed
     * NORMAL load shows the retry view; HISTORY and FUTURE failures are silent.
     */
    @Override
    public void onError(String id, LineType lineType, QueryType queryType, FQType fqType) {
        if (timerAxis == null) {
            setTimerAxis();
        }

        if (queryType == QueryType.NORMAL) {
            showError();
        }
    }

    /**
     * Reloads only when the cleared data is the line type and adjustment on screen.
     */
    @Override
    public void clearData(LineType lineType, FQType fqType) {
        if (lineType == currentLineType && fqType == getFqType()) {
            chartQuoteDataProvider.loadData(currentLineType, QueryType.NORMAL, fqType);
        }
    }

    /**
     * Paging back loads older data only for chart types ChartUtil.isDkChart accepts, only for
     * type-0 categories, and only until the provider reports everything loaded.
     */
    @Override
    public void onQueryHistory() {
        Log.i(TAG, "=====onQueryHistory=====");
        if (ChartUtil.isDkChart(currentLineType) && category.type == 0) {
            if (!chartQuoteDataProvider.isLoadAll(currentLineType)) {
                showProgress(QueryType.HISTORY);
                chartQuoteDataProvider.loadData(currentLineType, QueryType.HISTORY, getFqType());
            }
        }
    }

    @Override
    public void onQueryFuture() {
        Log.i(TAG, "=====onQueryFuture=====");
    }

    /**
     * Passes the current orientation to the host listener; returns false when there is none.
     */
    @Override
    public boolean onRequestedOrientation(MotionEvent me) {
        Log.i(TAG, "=====onRequestedOrientation=====");

        return chartFragmentListener != null ? chartFragmentListener.onRequestOrientation(getResources().getConfiguration().orientation) : false;
    }

    /**
     * Keeps the scrolling parent from stealing touches while the crosshair is shown;
     * onHideHighLight allows interception again.
     */
    @Override
    public void onShowHighLight() {
        Log.i(TAG, "=====onShowHighLight=====");
        chartParent.requestDisallowInterceptTouchEvent(true);
        if (chartFragmentListener != null) {
            chartFragmentListener.onShowHighLight();
        }
    }

    @Override
    public void onHideHighLight() {
        Log.i(TAG, "=====onHideHighLight=====");
        chartParent.requestDisallowInterceptTouchEvent(false);
        if (chartFragmentListener != null) {
            chartFragmentListener.onHideHighLight();
        }
    }

    @Override
    public void onIndexSwitched(View view, String typeName, String indexName) {
        updateSubLineType(indexName);
    }

    /**
     * Applies the new sub index, its label and any saved parameters. Without GKP permission, ZJLX
     * and GKPGZ show a locked image instead of data: tapping it cycles to the next index, and
     * tapping the dismiss text opens the GKP page. Otherwise the index is computed from the
     * adapter's data and redrawn.
     */
    private void updateSubLineType(String indexName) {
        currentIndex = indexName;
        indexChartAdapter.setIndexName(currentIndex);
        updateTopValue(null, currentIndex, tvKLineSubTypeChange, tvKlineSubValues);
        int[] indexValues = PreferencesUtil.getIndexSetting(getActivity(), category.id, currentLineType, currentIndex);
        if (indexValues != null && indexValues.length > 0)
            IndexFactory.getIndexLine(category.id, currentIndex).getIndexConfig().setIndexValues(indexValues);
        hideHightlight();

        if (!QuotationHelper.getInstance().getNavigator().hasGKPPermission() && ("ZJLX".equals(currentIndex) || "GKPGZ".equals(currentIndex))) {
            if ("ZJLX".equals(currentIndex)) {
                subKlineNoPermission.setBackground(getResources().getDrawable(R.drawable.pic_gkp_zj));
            } else {
                subKlineNoPermission.setBackground(getResources().getDrawable(R.drawable.pic_gkp_gz));
            }
            subKlineNoPermission.setVisibility(View.VISIBLE);
            subKlineNoPermission.setOnClickListener(v -> onSingleTap("subKlineChartView"));
            tv_sub_dismiss.setOnClickListener(v -> jumpGKPH5());

            tvKlineSubValues.setVisibility(View.INVISIBLE);
        } else {
            IndexFactory.getIndexLine(category.id, indexName).setDatas(category.id, currentLineType, indexChartAdapter.getData(), getFqType());
            indexChartAdapter.notifyDataSetChanged();

            tvKlineSubValues.setVisibility(View.VISIBLE);
            subKlineNoPermission.setVisibility(View.GONE);
        }

    }

    /**
     * A stored order is used only when it has more than one entry. Otherwise the default list has
     * 9 entries, or 11 when GKPGZ and ZJLX are added for a daily, non-DK, individual stock outside
     * HK/US/HSGT; it is kept in this order and reversed for display.
     */
    private void updateSubSortTabs() {
        String subValue = "kline_sub_sort_" + category.id;
        String[] tabs = PreferencesUtil.getStringArray(getActivity(), subValue);
        subSortTabs.clear();
        if (tabs.length > 1) {
            List<String> tempTabs = Arrays.asList(tabs);
            subSortTabs = new ArrayList<>(tempTabs);
        } else {
            boolean isDK = "日K".equals(currentLineType.name);
            subSortTabs.add("DMI");
            subSortTabs.add("OBV");
            subSortTabs.add("WR");
            subSortTabs.add("CCI");
            subSortTabs.add("BIAS");
            subSortTabs.add("RSI");
            subSortTabs.add("KDJ");
            if (isDK && !category.isHkUsHsgt() && (QuoteUtil.getQuotationType(category.id) == QuotationType.INDIVIDUAL && !isCurrentDk)) {
                subSortTabs.add("GKPGZ");
                subSortTabs.add("ZJLX");
            }
            subSortTabs.add("MACD");
            subSortTabs.add("VOLUME");
        }

    }

    /**
     * Without GKP permission, CBX and TDX open the GKP alert and leave the main index unchanged;
     * any other choice is applied, computed and redrawn.
     */
    private void updateMainLineType(String indexName) {
        if (!QuotationHelper.getInstance().getNavigator().hasGKPPermission()
                && ("CBX".equals(indexName) || "TDX".equals(indexName))) {

            showMainGKPAlert();
        } else {
            currentLineTypeIndex = indexName;
            klineChartAdapter.setIndexName(currentLineTypeIndex);
            updateTopValue(null, currentLineTypeIndex, tvKlineMainTypeChange, tvKlineValues);
            int[] indexValues = PreferencesUtil.getIndexSetting(getActivity(), category.id, currentLineType, currentLineTypeIndex);
            if (indexValues != null && indexValues.length > 0)
                IndexFactory.getIndexLine(category.id, currentLineTypeIndex).getIndexConfig().setIndexValues(indexValues);
            IndexFactory.getIndexLine(category.id, currentLineTypeIndex).setDatas(category.id, currentLineType, klineChartAdapter.getData(), getFqType());
            klineChartAdapter.notifyDataSetChanged();
            hideHightlight();
        }
    }

    /**
     * Shows the GKP dialog as a child fragment; an H5 choice leads to jumpGKPH5.
     */
    public void showMainGKPAlert() {
        GKPMainFragment fragment = new GKPMainFragment();
        fragment.setmListener(s -> {
            if (s.equals("H5")) {
                ChartFragment.this.jumpGKPH5();
            }
        });
        fragment.show(ChartFragment.this.getChildFragmentManager(), "gkp_main");
    }

    public void jumpGKPH5() {
        // Opens the GKP page only when isToLogin returns false.
        if (!QuotationHelper.getInstance().getNavigator().isToLogin(getActivity())) {
            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(getActivity(), "http://planner.example/wap/weixinPlannerAd?p_uid=1000000000");

        }
    }

    /**
     * A stored order with more than one entry wins; otherwise the defaults are MA and BOLL, plus
     * CBX and TDX for a daily, non-DK, individual stock outside HK/US/HSGT.
     */
    private void updateMainSortTabs() {
        String selectValue = "kline_main_sort_" + category.id;
        String[] tabs = PreferencesUtil.getStringArray(getActivity(), selectValue);
        mainSortTabs.clear();
        if (tabs.length > 1) {
            List<String> tempTabs = Arrays.asList(tabs);
            mainSortTabs = new ArrayList<>(tempTabs);
        } else {
            mainSortTabs.add("MA");
            mainSortTabs.add("BOLL");
            if ("日K".equals(currentLineType.name) && !category.isHkUsHsgt() && QuoteUtil.getQuotationType(category.id) == QuotationType.INDIVIDUAL && !isCurrentDk) {
                mainSortTabs.add("CBX");
                mainSortTabs.add("TDX");
            }
        }
    }

    /**
     * 隐藏高亮框
     */
    private void hideHightlight() {
        // Clears the crosshair through the gesture listener of the chart for the current line
        // type.
        if (currentLineType == LineType.avg) {
            if (avgChartGestureListener != null) {
                avgChartGestureListener.hideHighlight();
            }
        } else if (currentLineType == LineType.avg5d) {
            if (avg5ChartGestureListener != null) {
                avg5ChartGestureListener.hideHighlight();
            }
        } else {
            if (gestureListener != null) {
                gestureListener.hideHighlight();
            }
        }
    }

    /**
     * Selects the tab for the current line type and main index.
     */
    private void setLineTypeTabContainerTabLocation() {
        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.switchSelected(currentLineType, currentLineTypeIndex);
        }
    }

    private void setIndexTabContainerLoc(String indexName) {
        if (indexChartAdapter == null)
            return;
        if (indexName == null) {
            return;
        }
        if (indexName.isEmpty()) {
            return;
        }
    }

    /**
     * Same intercept handling as the highlight, so a drag on the chart is not taken over by the
     * parent.
     */
    @Override
    public void onChartDragStart() {
        chartParent.requestDisallowInterceptTouchEvent(true);
        if (chartFragmentListener != null) {
            chartFragmentListener.onChartDragStart();
        }
    }

    @Override
    public void onChartDragEnd() {
        chartParent.requestDisallowInterceptTouchEvent(false);
        if (chartFragmentListener != null) {
            chartFragmentListener.onChartDragEnd();
        }
    }

    /**
     * Stores the quote and passes it to the K-line adapter and its open price to both volume
     * adapters. Intraday types redraw their chart; K-line types refresh the newest candle through
     * a FUTURE update, and minute types also request newer BFQ data.
     */
    @Override
    public void onQuotePriceChanged(QuoteData quoteData) {
        quotePrice = quoteData;

        if (klineChartAdapter != null) {
            klineChartAdapter.setQuotePrice(quotePrice);
        }

        if (avgVolumnAdapter != null) {
            avgVolumnAdapter.setOpenPrice(quotePrice.open);
        }

        if (avg5VolumnAdapter != null) {
            avg5VolumnAdapter.setOpenPrice(quotePrice.open);
        }

        if (ChartUtil.isAvgLineType(currentLineType)) {
            if (currentLineType == LineType.avg) {
                updateAvgChartView();
            } else {
                updateAvg5ChartView();
            }
        } else {
            updateChartView(QueryType.FUTURE);//刷新实时指数
            if (ChartUtil.isMinuteLineType(currentLineType)) {
                chartQuoteDataProvider.loadData(currentLineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        if (avgExtFragment != null) {
            avgExtFragment.updateTradeInfo(quoteData);
        }
    }

    /**
     * Both lookups are skipped once their data is present, so calling this after each redraw is
     * cheap.
     */
    private void initOtherData() {
        checkForLoadAmount();
        getStockDetail();
    }

    /**
     * Applies saved parameters for this index and line type only when some are stored.
     */
    private void updateIndexConfig(LineType toLineType, String indexName) {
        int[] indexValues = PreferencesUtil.getIndexSetting(getActivity(), category.id, toLineType, indexName);
        if (indexValues != null && indexValues.length > 0)
            IndexFactory.getIndexLine(category.id, indexName).getIndexConfig().setIndexValues(indexValues);
    }


    /**
     * Trading amounts for the K-line mark view; isLoadingAmount stops a second request while one
     * is running.
     */
    private List<Amount> amounts;
    private boolean isLoadingAmount;

    /**
     * Only type-0 categories load amounts, and only while the list is null or empty. A failure
     * clears the loading flag so the next call retries, and an unsuccessful result leaves amounts
     * empty so it is requested again.
     */
    public void checkForLoadAmount() {
        if (category.type == 0 && (amounts == null || amounts.isEmpty()) && !isLoadingAmount) {
            isLoadingAmount = true;
            ServiceFactory.sinaStockService().getAmountBySymbol(category.id).subscribeOn(Schedulers.io()).subscribe(new Subscriber<SinaResult<List<Amount>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    isLoadingAmount = false;
                }

                @Override
                public void onNext(SinaResult<List<Amount>> listSinaResult) {
                    isLoadingAmount = false;
                    if (listSinaResult.isSuccess()) {
                        amounts = listSinaResult.result.data;
                        if (klineMarkView != null) {
                            klineMarkView.setAmounts(amounts);
                        }
                    }
                }
            });
        }
    }

    /**
     * Other category types fetch the share count once while shareOut is zero or negative; an empty
     * sharesOut string leaves it unchanged.
     */
    private void getStockDetail() {
        if (category.type != 0 && category.shareOut <= 0) {
            Stock stock = category.getStock();
            ApiFactory.getFdzqQuoteApi().getStockDetail("", stock.getCode(), stock.exchange).subscribe(new Subscriber<FdResult<StockDetail>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(FdResult<StockDetail> stockDetailFdResult) {
                    if (stockDetailFdResult.isSuccess()) {
                        String sharesOut = stockDetailFdResult.data.sharesOut;
                        if (!TextUtils.isEmpty(sharesOut)) {
                            category.shareOut = Double.valueOf(sharesOut);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps index codes to display names, then joins the label texts with spaces while recording
     * where each starts, and colors each span from its start up to the next start. Example: labels
     * MA5:10.1 and MA10:9.8 give MA5:10.1 MA10:9.8 with starts 0 and 9, so the spans cover 0 to 9
     * and 9 to 18. A null label list gives empty value text and only updates the type label.
     */
    private void updateTopValue(List<IndexLabel> indexLabels, String indexName, TextView tvType, TextView tvValue) {
        if ("TDX".equals(indexName)) {
            indexName = "通道线";
        } else if ("CBX".equals(indexName)) {
            indexName = "成本线";
        } else if ("MA".equals(indexName)) {
            indexName = "MA(均线)";
        } else if ("ZJLX".equals(indexName)) {
            indexName = "资金流量";
        } else if ("GKPGZ".equals(indexName)) {
            indexName = "高控盘共振(解盘)";
        }else if ("VOLUME".equals(indexName)){
            indexName = "VOL";
        }

        int[] index = new int[0];
        StringBuilder builder = new StringBuilder();
        if (indexLabels != null) {
            index = new int[indexLabels.size()];
            for (IndexLabel indexLabel : indexLabels) {
                index[indexLabels.indexOf(indexLabel)] = builder.length();
                builder.append(indexLabel.text + " ");
            }
        }
        Log.i("OnDrawTopLabel", builder.toString());
        SpannableString spanStr = new SpannableString(builder.toString());
        for (int i = 0; i < index.length; i++) {
            int end = (i + 1 >= index.length) ? builder.length() : index[i + 1];
            spanStr.setSpan(new ForegroundColorSpan(indexLabels.get(i).color), index[i], end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (tvType != null) {
            tvType.setText(indexName);
        }
        if (tvValue != null) {
            tvValue.setText(spanStr);
        }
    }

    /**
     * Cycles the sub panel through the reversed order. Example: with the 9-entry default the
     * reversed list starts VOLUME, MACD, so VOLUME goes to MACD; the last entry, or an index not
     * in the list, goes to the first.
     */
    @Override
    public void onSingleTap(String viewTag) {
        if ("subKlineChartView".equals(viewTag)) {
            List<String> temp = new ArrayList<>(subSortTabs);
            Collections.reverse(temp);
            int nextIndex = temp.indexOf(currentIndex) + 1;
            if (nextIndex >= temp.size()) {
                nextIndex = 0;
            } else if (nextIndex < temp.size()) {
                int previousIndex = nextIndex - 1;
            }
            String indexName = temp.get(nextIndex);
            updateSubLineType(indexName);
        }

    }

    /**
     * Delivered on the main thread; one specific event code hides the DK no-permission overlay
     * when it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (9001 == event.getCode()) {
            if (layout_dk_no_permission != null) {
                layout_dk_no_permission.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.lcs.stock_chart.ChartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.stock_chart.ChartFragment");
    }
}
