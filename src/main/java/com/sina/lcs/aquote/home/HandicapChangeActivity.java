/*
 * Shows a market overview screen for the Shanghai composite index (sh000001): a live price header,
 * a plate chart, and four tabbed pages. The chart is first filled from the launching intent. It is
 * then refreshed by loadData, which runs every 60 seconds and on pull-to-refresh, and whose
 * results arrive through the DataViewModel observer. The price header is fed separately by a quote
 * subscription that is held only between onResume and onPause. onCreate must set up the observer
 * and the news fragment before initData builds the pager, because initData reads both.
 */
package com.sina.lcs.aquote.home;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.bean.MultiQuotationHsModel;
import com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment;
import com.sina.lcs.aquote.home.fragment.SingleStockChange;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.jalroto.gbs.widgets.NoScrollViewPager;
import com.sina.lcs.chart_views.PlateChartView;
import com.sina.lcs.ctj_chart.shape.KPlate;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.fragment.BaseWebViewFragmentCreator;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.db.ConvertDataHelper;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.ReportTimer;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.httpserver.PeriodicRunner;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.TaskScheduler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class HandicapChangeActivity extends BaseActivity {
    /**
     * Intent extra holding the tab to open; the int constants below match the page order built in
     * initData.
     */
    public static final String TAB_POSITION = "tab_position";
    public static final int PLATE_CHANGE = 0;
    public static final int SINGLE_CHANGE = 1;
    public static final int RISE_FALL_DIST = 2;
    public static final int FLASH_NEWS = 3;
    public NBSTraceUnit _nbs_trace;
    private TextView tv_price;
    private TextView tv_udr;
    private PlateChartView chart;
    private TabLayout tab_layout;
    private PlateStockChangeFragment plateStockChangeFragment;
    private SmartRefreshLayout refresh_layout;
    private DataViewModel<MultiQuotationHsModel, DataWrapper<MultiQuotationHsModel>> dataViewModel;
    private QuoteLogic logic;
    private int originChartHeight;

    /**
     * Filled with the refresh layout's screen position once it has been laid out.
     */
    private int[] locationOnScreen = {1000, 1000};
    /**
     * True only while a pull-to-refresh request is pending, so periodic loads never show toasts or
     * finish the refresh animation.
     */
    private AtomicBoolean isToast = new AtomicBoolean(false);
    /**
     * Activity-owned copy of the plate changes; created in onCreate before the observer can clear
     * and refill it.
     */
    private List<NHSStockModel.PlateChangesBean> plateChangesBeans;

    private ArrayList<Fragment> fragments = null;
    private ArrayList<String> titles = new ArrayList<>();
    private Fragment mNewsFlashFragment;

    private void subscribeQuote() {
        QuotationApi.getInstance().subscribeDyna("sh", "000001", onUpdateCommonStockInfoListener);
    }

    private void unSubscribeQuote() {
        QuotationApi.getInstance().unsubscribeDyna("sh", "000001");
    }

    /**
     * Receives every stock the global cache updates and handles only sh000001, comparing
     * case-insensitively, so market "SH" plus code "000001" also matches.
     */
    private GlobalCommonStockCache.OnUpdateCommonStockInfoListener onUpdateCommonStockInfoListener = new GlobalCommonStockCache.OnUpdateCommonStockInfoListener() {
        @Override
        public void onUpdate(String market, String code, MCommonStockInfo stockInfo) {
            // 行情类别 + code
            String marketAndSymbol = market + code;
            if (marketAndSymbol.equalsIgnoreCase("sh000001")) {
                QuoteLogic.Result result = logic.handle(ConvertDataHelper.convertToAQuote(stockInfo));
                // The fragment exists only after initData, so updates that arrive earlier are
                // dropped; formatUDR colours tv_udr first, and the price then copies that colour.
                if (plateStockChangeFragment != null) {
                    plateStockChangeFragment.formatUDR(result.getUdr(), tv_udr, false);
                    tv_price.setText(result.getPrice());
                    tv_price.setTextColor(tv_udr.getCurrentTextColor());
                }
            }
        }
    };

    /**
     * Registers the observer for loaded data, then starts the periodic load, tied to a
     * visit-report timer.
     */
    public void initDataViewModel() {
        dataViewModel = DataViewModel.build(this);
        dataViewModel.observeDataChange(this, multiQuotationHsModel -> {
            Log.d("网络框架测试", "onChanged()");
            // A null model leaves the chart and the list unchanged.
            if (multiQuotationHsModel == null) {
                return;
            }
            NHSStockModel.ChartsBean chartsBeans = multiQuotationHsModel.charts;
            List<NHSStockModel.PlateChangesBean> plateChangesBeans = multiQuotationHsModel.plate_changes;
            if (chartsBeans != null) {
                chart.setChartsBeans(chartsBeans);
            }
            if (plateChangesBeans != null) {
                // Replaced in place so the field keeps its identity; a null list in the response
                // keeps the previous contents.
                this.plateChangesBeans.clear();
                this.plateChangesBeans.addAll(plateChangesBeans);
                chart.setPlateChangesBeans(plateChangesBeans);
            }
            // Redraws even when only one of the two parts arrived.
            chart.invalidate();
            if (chartsBeans != null && plateStockChangeFragment != null) {
                // Passes the previous close to the plate fragment as its base price for
                // comparison.
                plateStockChangeFragment.setComparePriceAndData(chartsBeans.getPre_close_price());
            }
        });
        ReportTimer reportTimer = new ReportTimer(new AppVisitEvent().setElementContent("行情_大盘异动列表页").markFirstTime(), null);
        // 每 60 秒刷新一次
        TaskScheduler.schedule(this, new PeriodicRunner(() -> {
            loadData();
        }, 60000), reportTimer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handicap_change);
        tv_price = findViewById(R.id.tv_price);
        tv_udr = findViewById(R.id.tv_udr);
        chart = findViewById(R.id.chart);
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setEnableLoadMore(false);
        StatusBarUtil.setStatusBarColor(HandicapChangeActivity.this, Color.WHITE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Calls the superclass back handling directly, then reports the click.
        toolbar.setNavigationOnClickListener(v -> {
            HandicapChangeActivity.super.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Posted so the position is read after layout; reading it earlier would give no real
        // location.
        refresh_layout.post(() -> refresh_layout.getLocationOnScreen(locationOnScreen));

        refresh_layout.setOnRefreshListener(refreshLayout -> {
            // Marks this load as user-started so its callback shows errors and stops the spinner.
            isToast.set(true);
            loadData();
        });

        logic = new QuoteLogic();
        // Must exist before initDataViewModel, whose observer clears and fills this list.
        plateChangesBeans = new ArrayList<>();
        //板块流程图
        if (getIntent() != null) {
            // Intent data draws the chart at once, before the first network response.
            if (getIntent().getParcelableArrayListExtra("plateChangesBeans") != null) {
                plateChangesBeans.addAll(getIntent().getParcelableArrayListExtra("plateChangesBeans"));
            }
        }
        NHSStockModel.ChartsBean chartsBeans = getIntent().getParcelableExtra("chartsBean");
        chart.setChartsBeans(chartsBeans);
        chart.setPlateChangesBeans(plateChangesBeans);
        //板块流程图
        chart.setOnClickListener(v -> {
            // Keeps the height from the first click only; later clicks leave it unchanged.
            if (originChartHeight == 0) {
                originChartHeight = v.getHeight();
            }
            KPlate kPlate = chart.getPlateShapeIn(chart.getTouchX(), chart.getTouchY());
            if (kPlate == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            chart.focusOnPlateShape(kPlate);
            chart.invalidate();
            Objects.requireNonNull(tab_layout.getTabAt(0)).select();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //注意顺序
        initDataViewModel();
        initNewsFlashFragment();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds the quotation request and loads it through the view model; the callbacks only handle
     * the refresh state and never update the chart themselves.
     */
    private void loadData() {
        Observable<DataWrapper<MultiQuotationHsModel>> rxRequest = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).getHSStockQuotation(null, 384);
        dataViewModel.loadAutoSwitchThread(rxRequest, new LoadCallback<MultiQuotationHsModel, DataWrapper<MultiQuotationHsModel>>() {
            @Override
            public void onError(int code, String msg) {
                // Errors from periodic loads stay silent; only a pull-to-refresh failure shows a
                // toast and resets the flag.
                if (isToast.get()) {
                    ToastUtil.showNetworkError(HandicapChangeActivity.this);
                    isToast.set(false);
                    refresh_layout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(DataWrapper<MultiQuotationHsModel> data) {
                Log.d("网络框架测试", "onSuccess()");
                // Finishing the refresh here stops the pull-to-refresh spinner once data has
                // arrived.
                if (isToast.get()) {
                    isToast.set(false);
                    refresh_layout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Listener registration and subscription are paired with onPause, so quotes flow only
        // while the screen is in the foreground.
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener);
        subscribeQuote();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes both steps from onResume so the cache stops calling into a paused activity.
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener);
        unSubscribeQuote();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("市场纵览");
    }

    /**
     * Opens the detail page for sh000001 and sends a click event.
     */
    public void toStockDetail(View view) {
        StockDetailNavHelper.startStockDetailActivity(this, "sh000001", "上证指数");
        new AppClickEvent().setElementContent("大盘异动详情页_上证指数").send();
    }

    private void initNewsFlashFragment() {
        // Looks up the news-flash page by route; if the lookup returns null, an empty Fragment
        // keeps the pager list free of nulls, since getItem must not return null.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/news/subject/newsflash").navigation();
        mNewsFlashFragment = fragment == null ? new Fragment() : fragment;
    }

    /**
     * Builds four titles and four fragments in the same order, so tab i shows page i.
     */
    private void initData() {
        titles.add("板块异动");
        titles.add("个股异动");
        titles.add("涨跌分布");
        titles.add("快讯");
        plateStockChangeFragment = new PlateStockChangeFragment();
        Bundle bundle = new Bundle();
        // Passes the intent's chart bean to the plate fragment under an empty key.
        bundle.putParcelable("", getIntent().getParcelableExtra("chartsBean"));
        plateStockChangeFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        fragments.add(plateStockChangeFragment);
        fragments.add(new SingleStockChange());
        String riseFallDistWeb = "http://quote.example/lcs/wap/marketSituation.html#/marketSituation/priceContrast";
        fragments.add(BaseWebViewFragmentCreator.create(riseFallDistWeb, true));


        tab_layout = findViewById(R.id.tab_layout);
        final NoScrollViewPager viewPager = findViewById(R.id.view_pager);
        // Paging happens only through the tab listener, because swiping is turned off.
        viewPager.setCanSroll(false);
        // A limit of 4 keeps every page alive, so the web and news pages are not rebuilt when tabs
        // change.
        viewPager.setOffscreenPageLimit(4);
        fragments.add(mNewsFlashFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // false switches pages without the slide animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab_layout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // Tabs are added after the adapter and listener are set, so selecting one moves the pager.
        for (String item : titles) {
            addTab(tab_layout, item);
        }
        // Defaults to the plate-change tab; values of 4 or more are ignored, leaving the default
        // tab selected.
        int position = getIntent().getIntExtra(TAB_POSITION, 0);
        if (position < 4) {
            Objects.requireNonNull(tab_layout.getTabAt(position)).select();
        }
    }

    private void addTab(TabLayout tabLayout, String title) {
        // The custom tab layout's root view is cast to TextView, so that layout must have a
        // TextView as its root.
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_quotation_detail_fragment_bottom_tab);
        ((TextView) Objects.requireNonNull(tab.getCustomView())).setText(title);
        tabLayout.addTab(tab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for monitoring before the normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before the superclass runs; the end marker comes
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        // Begin and end markers wrap the superclass restart so its time is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
