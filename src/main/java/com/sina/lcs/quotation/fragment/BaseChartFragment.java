/*
 * Hosts a stock quotation chart area made of a row of period tabs, a FrameLayout of stacked chart
 * pages, and two mark views that show crosshair details. On view creation, the fragment arguments
 * are copied into an activity-scoped chart view model: category, landscape flag, main and sub
 * indicators, and the list of periods. onStart then gives the tab row its default period. Each tab
 * change goes through onLineTypeChanged. It builds the page for a period on first use, caches it
 * in the view model's pageMap, and on later changes only toggles visibility. Resume, pause and
 * destroy are passed on to every cached page along with the period of the selected tab. Subclasses
 * supply the layout and may override the empty hooks.
 */
package com.sina.lcs.quotation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.interfaces.OnRequestLandscapeListener;
import com.sina.lcs.interfaces.OnWindowFocusChangeListener;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.chart.activity.DragSortActivity;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.view.AvgChartPage;
import com.sina.lcs.quotation.view.AvgLine5DaysChartPage;
import com.sina.lcs.quotation.view.BaseChartPage;
import com.sina.lcs.quotation.view.BaseGradeDetailsStatisticViewHolder;
import com.sina.lcs.quotation.view.ChartTabLayout;
import com.sina.lcs.quotation.view.GradesDetailsTDViewHolder;
import com.sina.lcs.quotation.view.GradesDetailsViewHolder;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.listener.CrossLineDataListener;
import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.widget.AvgMarkView;
import com.sina.lcs.stock_chart.widget.KlineMarkView;
import com.sina.lcs.stock_chart.widget.LineTypeTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public abstract class BaseChartFragment extends Fragment implements KLineChartPage.KLineChartPageListener, OnChartTabListener {
    /**
     * Argument keys read by parseIntent and onStart. A subclass or caller must put a CategoryInfo
     * under KEY_CATEGORY, or the view setup is skipped.
     */
    public static final String KEY_IS_LANDSCAPE = "key_is_landscape";
    public static final String KEY_DEFAULT_PERIOD = "key_default_period";
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_SUB_INDICATOR = "key_sub_indicator";
    public static final String KEY_MAIN_INDICATOR = "key_main_indicator";

    /**
     * Both indicator settings launches pass this same request code, so a result cannot be told
     * apart by the code alone.
     */
    protected final int START_SETTING_ACTIVITY_CODE = 0;
    /**
     * Despite its name, this is a plain FrameLayout. Pages are stacked in it and shown or hidden,
     * with no paging.
     */
    protected FrameLayout viewPager;
    protected ChartTabLayout tabLayout;
    /**
     * May be absent from a subclass layout. initView only creates the grade details holder when
     * findViewById returns this container.
     */
    protected RelativeLayout vgGradesDetailsContainer;
    /**
     * The concrete holder depends on the category type; see initView.
     */
    protected BaseGradeDetailsStatisticViewHolder vhGradeDetailsStatistic;
    protected AvgMarkView avgMarkView;
    protected KlineMarkView klineMarkView;

    protected QuotationDetailViewModel mQuoDetailViewModel; //个股数据。
    protected QuotationChartViewModel mChartViewModel;
    protected OnRequestLandscapeListener onRequestLandscapeListener;
    protected OnWindowFocusChangeListener onWindowFocusChangeListener;
    protected CrossLineDataListener crossLineDataListener;
    /**
     * Notified once for each period, when that period's page is first built.
     */
    private OnCreateChartPageListener onCreateChartPageListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tracing hooks bracket the inflation and are keyed by the runtime class name.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseChartFragment", container);
        // The root is not attached here because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseChartFragment");
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view models are scoped to the activity. Their state is shared with other fragments
        // of that activity; pageMap and defPeriod are cleared when this fragment is destroyed.
        mQuoDetailViewModel = new ViewModelProvider(getActivity()).get(QuotationDetailViewModel.class);
        mChartViewModel = new ViewModelProvider(getActivity()).get(QuotationChartViewModel.class);

        // Without arguments or a category, views, observers and the issue price request are all
        // skipped, so tabLayout and the mark views stay null. The analytics hook still has to run
        // before returning.
        if (!parseIntent()) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }

        initView(view);

        // Observers are bound to the fragment's view lifecycle, so they stop when the view is
        // destroyed.
        mChartViewModel.showAvgHighLight.observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                onShowAvgHighLight();
            } else {
                onHideAvgHighLight();
            }
        });

        mChartViewModel.showKLineHighLight.observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                onShowKLineHighLight();
            } else {
                onHideKLineHighLight();
            }
        });
        // The issue price goes only to the K-line mark view. Null values and a missing view are
        // ignored.
        mChartViewModel.stockIssuePriceInfo.observe(getViewLifecycleOwner(), stockIssuePriceInfo -> {
            if (klineMarkView != null && stockIssuePriceInfo != null) {
                klineMarkView.setIssuePriceInfo(stockIssuePriceInfo);
            }
        });

        // Symbol lookup order: the regular stock first, then the TD stock, then the bare symbol
        // field.
        String symbol = mQuoDetailViewModel.stock != null ? mQuoDetailViewModel.stock.symbol :
                (mQuoDetailViewModel.tdStock != null ? mQuoDetailViewModel.tdStock.getSymbol() : mQuoDetailViewModel.symbol);
        // The observer above applies whatever stockIssuePriceInfo later holds for this symbol.
        mChartViewModel.getIssuePriceInfo(getActivity(), symbol);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Returns false when there are no arguments or no category; onViewCreated then stops early. A
     * missing landscape flag reads as false, and missing indicator names are stored as null.
     */
    private boolean parseIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        CategoryInfo categoryInfo = arguments.getParcelable(KEY_CATEGORY);
        if (categoryInfo == null) {
            return false;
        }

        mChartViewModel.category = categoryInfo;
        mChartViewModel.landscape = arguments.getBoolean(KEY_IS_LANDSCAPE);
        mChartViewModel.argumentsMainIndicator = arguments.getString(KEY_MAIN_INDICATOR);
        mChartViewModel.argumentsSubIndicator = arguments.getString(KEY_SUB_INDICATOR);
        //周期条目。
        List<LineType> periods = Arrays.asList(mChartViewModel.category.getPeriods());
        if (periods == null) {
            return false;
        }
        // Set last, so a failed parse never leaves a partial period list behind.
        mChartViewModel.periods = periods;
        return true;
    }


    /**
     * Must run after parseIntent, because the mark views and the grade holder read
     * mChartViewModel.category.
     */
    private void initView(View view) {
        tabLayout = (ChartTabLayout) view.findViewById(R.id.base_chart_tab_layout);
        viewPager = (FrameLayout) view.findViewById(R.id.base_chart_view_pager);
        vgGradesDetailsContainer = (RelativeLayout) view.findViewById(R.id.base_chart_grades_details);

        avgMarkView = (AvgMarkView) view.findViewById(R.id.base_chart_avg_mark_view);
        klineMarkView = (KlineMarkView) view.findViewById(R.id.base_chart_kline_view);
        // A listener set before the view existed is attached here. setCrossLineDataListener covers
        // calls made later.
        if (crossLineDataListener != null) {
            avgMarkView.setCrossLineDataListener(crossLineDataListener);
            klineMarkView.setCrossLineDataListener(crossLineDataListener);
        }

        if (mChartViewModel.category != null) {
            avgMarkView.setMarketAndCode(mChartViewModel.category.getMarketOfInstrument(), mChartViewModel.category.getInstrument());
        }

        // Tab selection now reaches onLineTypeChanged through this fragment.
        tabLayout.setOnChartTabListener(this);

        if (vgGradesDetailsContainer != null) {
            // Category type 5 gets the TD holder. Every other type gets the general holder, whose
            // last flag is true only for types 1 and 2.
            if (mChartViewModel.category.getType() == 5) {
                vhGradeDetailsStatistic = new GradesDetailsTDViewHolder(vgGradesDetailsContainer);
            } else {
                vhGradeDetailsStatistic = new GradesDetailsViewHolder(this, mChartViewModel.category.getMarketOfInstrument(), mChartViewModel.category.getInstrument(),
                        mChartViewModel.category.code, vgGradesDetailsContainer,
                        mChartViewModel.category.getType() == 1 || mChartViewModel.category.getType() == 2);
            }
        }
    }

    /**
     * 用户是否显示信号统计
     */
    @Override
    public boolean displaySignalInfo() {
        // 看多看空信号显示规则：沪深交易所个股
        return QuoteUtil.getQuotationType(mChartViewModel.category.getStock().getMarketCode()) == QuotationType.INDIVIDUAL && mChartViewModel.category.getStock().isHsExchange();
    }

    /**
     * avg and avg5d pages share avgMarkView, and every other period becomes a KLineChartPage
     * sharing klineMarkView. For the average pages, the last argument is true only when the
     * category type is 5.
     */
    private BaseChartPage createPage(LineType period) {
        BaseChartPage page;
        View childView = null;
        if (period == LineType.avg) {
            page = new AvgChartPage(mChartViewModel, mChartViewModel.category, mChartViewModel.category.getType() == 5);
            childView = page.buildView(getContext(), viewPager, avgMarkView);
        } else if (period == LineType.avg5d) {
            page = new AvgLine5DaysChartPage(mChartViewModel, mChartViewModel.category, mChartViewModel.category.getType() == 5);
            childView = page.buildView(getContext(), viewPager, avgMarkView);
        } else {
            page = new KLineChartPage(getContext(), mChartViewModel.category, period, mChartViewModel.landscape,
                    mChartViewModel.argumentsMainIndicator, mChartViewModel.argumentsSubIndicator, mChartViewModel, this, mQuoDetailViewModel);
            childView = page.buildView(getContext(), viewPager, klineMarkView);
        }
        // Each page fills the whole frame, so only the page on top, or the only visible one, is
        // seen.
        childView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // New pages go in at index 0, the bottom of the stack. This works because
        // onLineTypeChanged hides the old page, and a reselected page is brought to the front
        // instead.
        viewPager.addView(childView, 0);
        return page;
    }

    //TabLayout
    @Override
    public void onLineTypeChanged(LineType currentPeriod, LineType oldPeriod, String from) {
        // Nothing happens until the view model holds a pageMap. Selecting the tab that is already
        // current is ignored.
        if (mChartViewModel.pageMap == null) return;
        if (oldPeriod == currentPeriod) return;

        // The old page is hidden and told the new period before the new page is shown. A period
        // with no page yet is skipped.
        BaseChartPage oldPage = mChartViewModel.pageMap.get(oldPeriod);
        if (oldPage != null) {
            oldPage.getView().setVisibility(View.GONE);
            oldPage.onChangePeriod(currentPeriod);
        }

        BaseChartPage currentPage;
        // containsKey, not a null check, picks the branch. A key mapped to null takes the else
        // path, logs an error and returns before any statistic is sent.
        if (!mChartViewModel.pageMap.containsKey(currentPeriod)) {
            BaseChartPage page = createPage(currentPeriod);
            // The listener sees the page before it is cached, and only on first creation. For
            // example, the first switch from k1d to k5m builds a KLineChartPage for k5m, adds it
            // at index 0, caches it and sends the 5-minute event.
            if (onCreateChartPageListener != null) onCreateChartPageListener.onCreated(currentPeriod, page);
            mChartViewModel.pageMap.put(currentPeriod, page);
            currentPage = page;
        } else {
            currentPage = mChartViewModel.pageMap.get(currentPeriod);
            if (currentPage == null) {
                Log.e(getClass().getSimpleName(), "周期切换时，参数currentPeriod在BaseChartFragment的pageMap中没有对应数据");
                return;
            }
            View view = currentPage.getView();
            viewPager.bringChildToFront(view);
            view.setVisibility(View.VISIBLE);
        }
        // Any crosshair left over from the previous page is cleared, and the K-line highlight is
        // set to false, which hides klineMarkView through the observer in onViewCreated.
        currentPage.hideCrossLines();
        mChartViewModel.showKLineHighLight.setValue(false);

        // Both the old and the new page receive onChangePeriod with the new period.
        currentPage.onChangePeriod(currentPeriod);

        statistic(currentPeriod);
    }


    @Override
    public void turnToMainIndicatorsSettingPage(Bundle bundle) {
        // The bundle comes from the calling K-line page. Main and sub indicator settings open the
        // same activity, and only the bundle contents differ.
        Intent intent = new Intent(getActivity(), DragSortActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, START_SETTING_ACTIVITY_CODE);
    }

    @Override
    public void turnToSubIndicatorsSettingPage(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DragSortActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, START_SETTING_ACTIVITY_CODE);
    }

    /**
     * 显示资金点功能
     */
    public void showSignalMsg(int type) {
    }

    /**
     * Empty hook for subclasses.
     */
    public void showTradeSignalPop() {
    }

    /**
     * The listener is always notified. The mark view's visibility only changes in portrait, so in
     * landscape it stays as it was.
     */
    public void onShowAvgHighLight() {
        if (crossLineDataListener != null) crossLineDataListener.onShow();
        if (avgMarkView != null && !mChartViewModel.landscape) {
            avgMarkView.setVisibility(View.VISIBLE);
        }
    }

    public void onShowKLineHighLight() {
        if (crossLineDataListener != null) crossLineDataListener.onShow();
        if (klineMarkView != null && !mChartViewModel.landscape) {
            klineMarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the show methods: the listener always gets onHide, and the view is only hidden in
     * portrait.
     */
    public void onHideAvgHighLight() {
        if (crossLineDataListener != null) crossLineDataListener.onHide();
        if (avgMarkView != null && !mChartViewModel.landscape) {
            avgMarkView.setVisibility(View.GONE);
        }
    }

    public void onHideKLineHighLight() {
        if (crossLineDataListener != null) crossLineDataListener.onHide();
        if (klineMarkView != null && !mChartViewModel.landscape) {
            klineMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * The last argument is -10 for TD markets and -30 for all others. unsubscribeTick uses the
     * same market and instrument pair.
     */
    public void subscribeTick() {
        QuotationApi.getInstance().subscribeTick(mChartViewModel.category.getMarketOfInstrument(),
                mChartViewModel.category.getInstrument(),
                Stock.isTD(mChartViewModel.category.getMarketOfInstrument()) ? -10 : -30);
    }

    public void unsubscribeTick() {
        QuotationApi.getInstance().unsubscribeTick(mChartViewModel.category.getMarketOfInstrument(),
                mChartViewModel.category.getInstrument());
    }

    /**
     * Sends a click event only for the listed periods. avg and any other period fall through to
     * default and send nothing.
     */
    public void statistic(LineType period) {
        switch (period) {
            case k1m:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击分钟_1分钟"));
                break;
            case k5m:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击分钟_5分钟"));
                break;
            case k15m:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击分钟_15分钟"));
                break;
            case k60m:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击分钟_60分钟"));
                break;
            case k1d:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击日k"));
                break;
            case k1w:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击周k"));
                break;
            case avg5d:
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_K线图 tab_点击五日"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseChartFragment");
        super.onStart();
        // Computed once while defPeriod is null, and onDestroy resets it so the next fragment
        // recomputes it. It falls back to avg when the arguments or their default period are
        // missing.
        if (mChartViewModel.defPeriod == null) {
            if (getArguments() == null) {
                mChartViewModel.defPeriod = LineType.avg;
            } else {
                mChartViewModel.defPeriod = (LineType) getArguments().getParcelable(KEY_DEFAULT_PERIOD);
            }
            if (mChartViewModel.defPeriod == null) {
                mChartViewModel.defPeriod = LineType.avg;
            }
            // tabLayout is null when parseIntent failed, and then the tabs stay uninitialised.
            if (tabLayout != null) tabLayout.init(mChartViewModel.defPeriod, mChartViewModel.landscape, mChartViewModel.periods);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseChartFragment");
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseChartFragment");
        super.onResume();
        // Set before the pageMap check, so the flag stays correct even when no pages exist.
        mChartViewModel.windowVisible = true;

        if (mChartViewModel.pageMap == null) {
            NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                    "com.sina.lcs.quotation.fragment.BaseChartFragment");
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
            return;
        }
        // Exceptions from the pages are printed and swallowed, so the resume tracing and analytics
        // hooks below still run.
        try {
            if (mChartViewModel.periods != null && mChartViewModel.periods.size() > 0) {
                int currentItem = tabLayout.getSelectedTabPosition();
                // The selected tab position indexes periods. For example, with periods [avg,
                // avg5d, k1d] and position 2, every cached page resumes with k1d. A position out
                // of range, such as -1, selects the first period and resumes all pages with it.
                if (currentItem >= 0 && currentItem < mChartViewModel.periods.size()) {
                    for (BaseChartPage page : mChartViewModel.pageMap.values()) {
                        page.onResume(mChartViewModel.periods.get(currentItem));
                    }
                } else {
                    tabLayout.performSelect(mChartViewModel.periods.get(0));
                    for (BaseChartPage page : mChartViewModel.pageMap.values()) {
                        page.onResume(mChartViewModel.periods.get(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseChartFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Cleared before the pageMap check, mirroring onResume.
        mChartViewModel.windowVisible = false;
        if (mChartViewModel.pageMap == null) return;
        for (BaseChartPage pager : mChartViewModel.pageMap.values()) {
            // Pages are only paused when the selected tab position is a valid index into periods;
            // otherwise none are paused.
            if (tabLayout.getSelectedTabPosition() >= 0 && tabLayout.getSelectedTabPosition() < mChartViewModel.periods.size()) {
                pager.onPause(mChartViewModel.periods.get(tabLayout.getSelectedTabPosition()));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pages are told the selected period only when it can be resolved. The map is cleared
        // either way.
        if (mChartViewModel.pageMap != null && mChartViewModel.periods != null && tabLayout.getSelectedTabPosition() >= 0 && tabLayout.getSelectedTabPosition() < mChartViewModel.periods.size()) {
            for (BaseChartPage pager : mChartViewModel.pageMap.values()) {
                if (pager != null) pager.onDestroyView(mChartViewModel.periods.get(tabLayout.getSelectedTabPosition()));
            }
        }
        // The pages sit in this fragment's view, so a chart fragment shown later in the activity
        // builds its own tabs and pages.
        if (mChartViewModel.pageMap != null) mChartViewModel.pageMap.clear();
        // Clearing defPeriod lets onStart of a later chart fragment read its own default period.
        mChartViewModel.defPeriod = null;
        super.onDestroy();
    }

    /**
     * The tab is selected first, so its page exists before an indicator is applied. The indicator
     * is only applied when indexName is non-empty and the page for that period is a
     * KLineChartPage.
     */
    public void setDisplayPeriodAndIndexName(LineType period, String indexName) {
        tabLayout.performSelect(period);
        if (TextUtils.isEmpty(indexName)) return;

        BaseChartPage chartPage = mChartViewModel.pageMap.get(period);
        if (chartPage instanceof KLineChartPage) {
            ((KLineChartPage) chartPage).updateMainIndicator(indexName);
        }
    }

    /**
     * Returns null for avg and avg5d, and for a period whose page is not cached.
     */
    public String getCurrentMainIndicatorName() {
        String indexName = null;
        LineType currentPeriod = getCurrentPeriod();
        if (currentPeriod != LineType.avg && currentPeriod != LineType.avg5d) {
            // The cast holds because createPage builds a KLineChartPage for every period other
            // than avg and avg5d.
            KLineChartPage kLineChartPage = (KLineChartPage) mChartViewModel.pageMap.get(currentPeriod);
            if (kLineChartPage != null) {
                indexName = kLineChartPage.getMainIndicator();
            }
        }
        return indexName;
    }

    /**
     * Same rules as getCurrentMainIndicatorName, but reads the sub indicator.
     */
    public String getCurrentSubIndicatorName() {
        String indexName = null;
        LineType currentPeriod = getCurrentPeriod();
        if (currentPeriod == LineType.avg || currentPeriod == LineType.avg5d) return indexName;
        KLineChartPage kLineChartPage = (KLineChartPage) mChartViewModel.pageMap.get(currentPeriod);
        if (kLineChartPage != null) {
            indexName = kLineChartPage.getSubIndicator();
        }
        return indexName;
    }

    /**
     * Default hook with no hot words, returning a new empty list on each call.
     */
    public List<String> getDanmuHotWordList() {
        return new ArrayList<>();
    }

    /**
     * Empty hooks for subclasses that support these features.
     */
    public void openDanmu() {

    }

    public void closeDanmu() {

    }

    public void updateCategoryEi(int ei) {

    }

    public void sendDanmu(String str) {

    }

    public void updateMainSortTabs() {

    }

    public void updateSubSortTabs() {

    }

    public void onRspSignal(DayKSignalModel signalModel) {

    }

    /**
     * 魔幻线的比较值
     *
     * @param maglicRange
     */
    public void onRspMiracleBandData(DayKSignalModel.MagicalRangeBean maglicRange) {

    }

    /**
     * 获取当前信号标记
     */
    public int curSignalMsg() {
        // Default signal mark is 0.
        return 0;
    }

    /**
     * Supplies the layout that onCreateView inflates. It must contain the chart tab, frame and
     * mark view ids that initView looks up.
     */
    public abstract int getLayoutId();

    public void setOnRequestLandscapeListener(OnRequestLandscapeListener onRequestLandscapeListener) {
        this.onRequestLandscapeListener = onRequestLandscapeListener;
    }

    /**
     * Returns null before the view model or period list exists; otherwise the tab row decides the
     * period.
     */
    public LineType getCurrentPeriod() {
        if (mChartViewModel == null) return null;
        if (mChartViewModel.periods == null) return null;
        return tabLayout.getCurrentPeriod();
    }

    /**
     * Stores the listener for initView and applies it right away to any mark views that already
     * exist.
     */
    public void setCrossLineDataListener(CrossLineDataListener listener) {
        crossLineDataListener = listener;
        if (avgMarkView != null) {
            avgMarkView.setCrossLineDataListener(listener);
        }
        if (klineMarkView != null) {
            klineMarkView.setCrossLineDataListener(listener);
        }
    }

    /**
     * Forwards the latest quote to both mark views, skipping any that are null before the view
     * exists.
     */
    public void onRtnDyna(MCommonStockInfo stockInfo) {
        if (null != klineMarkView) {
            klineMarkView.onRtnDyna(stockInfo);
        }
        if (null != avgMarkView) {
            avgMarkView.onRtnDyna(stockInfo);
        }
    }

    public void setOnCreateChartPageListener(OnCreateChartPageListener l) {
        this.onCreateChartPageListener = l;
    }

    /**
     * Defaults for subclasses without a tab position or a day-K tab.
     */
    public int getTabYInWindow() {
        return 0;
    }

    public LineTypeTab getDayKTab() {
        return null;
    }

    /**
     * Lets callers configure each chart page once it has been built; see onLineTypeChanged.
     */
    public interface OnCreateChartPageListener {
        void onCreated(LineType period, BaseChartPage page);
    }

    /**
     * Trace unit field used by the tracing engine.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts tracing for the runtime class before the framework onCreate runs.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());

    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes hidden-state changes on to the analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is recorded for tracing before the framework call and for analytics
        // after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
