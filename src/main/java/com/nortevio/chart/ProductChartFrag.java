/*
 * Drives a single security's quote screen. It has a custom toolbar with previous and next product
 * arrows, price panels and a detail dialog filled from snapshot quotes, one-day and five-day
 * intraday charts with volume, main and sub K-line charts with indicator pickers, and a three-tab
 * area for order book, trade detail and fund flow. Snapshots arrive through updateSnapData and
 * provider results through updateQuoteDataOfProvider and updateChart. Each snapshot becomes a
 * QuoteData that is either merged into the last bar or stored in the intraday provider, then
 * recomputed for currentLineType and drawn. Views bound in stepAllViews must exist before
 * parseArgment wires listeners, and the gesture listeners, symbol, currentLineType, snapResult and
 * np/wp are shared by many methods.
 */
package com.nortevio.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.components.XAxis;
import cn.yintech.chart.components.YAxis;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.base.widget.InterceptParentRecyclerView;
import com.nortevio.chart.activity.DragSortActivity;
import com.nortevio.chart.adapter.TradeGradeDetailAdp;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.formatter.VolumeValueFormatter;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.GkpPermissionEntry;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.TradeGradeDetail;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.presenter.ChartPresenter;
import com.nortevio.chart.service.ChartApiFactory;
import com.nortevio.chart.util.ChartHelper;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.view.SubKlineChartView;
import com.nortevio.chart.widget.AvgTopInfoView;
import com.nortevio.chart.widget.KlineIndexContainerBase;
import com.nortevio.chart.widget.KlineTopInfoView;
import com.nortevio.chart.widget.MainScrollKlineIndexContainer;
import com.nortevio.chart.widget.OnIndexChangedListener;
import com.nortevio.chart.widget.SubKlineIndexContainer;
import com.nortevio.chart.widget.lineTypeNew.BaseLineTypeTab;
import com.nortevio.chart.widget.lineTypeNew.LineTypeTabPort;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.TradeDetail;
import com.jalroto.javabean.entity.TradeFunds;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ProductChartFrag extends AbsBaseChartFrag
        implements DataLoadView<TradeDetail>, KlineChartGestureListener.OnPagingListener,
        KlineIndexContainerBase.OnSettingButtonClickListener {

    /**
     * Cumulative inner and outer volume (NP/WP) from the previous snapshot with trade volume. The
     * value -1 means no baseline yet, so the next such snapshot only records values and builds no
     * trade-detail row. setTradeDetail resets both to -1 whenever a full detail list replaces the
     * table.
     */
    protected double np = -1d, wp = -1d;
    /**
     * Slice colors matched by index to the eight entries built in setPieChartData: the first four
     * go to the buy order sizes and the last four to the sell order sizes, in the same order.
     */
    private static final Integer[] TRADE_FUNDS_COLORS = {
            Color.parseColor("#FFFF7575"), Color.parseColor("#FFFF4B4B"), Color.parseColor("#FFEB3838"), Color.parseColor("#FFD62727"),
            Color.parseColor("#FF52EB79"), Color.parseColor("#FF23C34B"), Color.parseColor("#FF0DA332"), Color.parseColor("#FF078226")
    };
    private ImageView ivBack;
    private ImageView ivSearch;
    private TextView tvProductName;
    private ImageView ivRzrq;
    private TextView tvProductCode;
    private ImageView ivPreProduct;
    private ImageView ivNextProduct;
    private AvgChartView avgChartView;
    /**
     * Five-day counterpart of avgChartView. onChangeLineType shows it instead of the one-day chart
     * when the line type is five-day, and both draw into the same top info view.
     */
    private AvgChartView avg5dChartView;
    private AvgVolumeChartView avgVolumeChartView;
    private AvgVolumeChartView avg5dVolumeChartView;
    private AvgTopInfoView avgTopInfoView;
    private LinearLayout llAvgChartContainer;
    private LinearLayout llAvg5dChartContainer;
    private MainKlineChartView mainKlineChartView;
    /**
     * Kept package-visible and read from anonymous listeners, such as the width callback that
     * copies the main chart's index width into this sub chart.
     */
    SubKlineChartView subKlineChartView;
    private KlineTopInfoView klineTopInfoView;
    private BaseLineTypeTab lineTypeTabContainer;
    /**
     * A single listener instance is registered with all four intraday chart views, so a gesture on
     * one chart is observed by the others. Taps are reported through tapHandler.
     */
    protected AvgChartGestureListener avgGestureListener;
    /**
     * Shared by the main and sub K-line charts. It tracks the visible start and end indexes and
     * the data size used by updateKlineChart, and it calls onQueryHistory through the paging
     * listener.
     */
    protected KlineChartGestureListener klineGestureListener;
    /**
     * Only observes touches on the three trade panels. A single tap moves the tab selection
     * forward, and the panels still receive every event for scrolling.
     */
    protected GestureDetector recyclerViewGestureListener;
    /**
     * Recreated on every startRequestTradeDetail call. Its trade-detail results come back through
     * this fragment's DataLoadView methods, mainly showDatas.
     */
    protected ChartPresenter presenter;
    private RelativeLayout rlNetRemind;
    private ViewStub stubNetRemind;
    private LinearLayout llBaseMore;

    protected TextView tvBaseCurValue, tvBaseUpdrop, tvBaseUpdropPercent;
    private TextView tvBaseHighValue, tvBaseLowValue, tvBaseOpenValue,
            tvBaseTurnover, tvBaseAmplitudeChangePercentTitle, tvBaseAmplitudeChangePercent, tvBaseVolumeRatio;

    /**
     * These dialog fields stay null until showAlert first inflates the dialog. After that they
     * point into the same reused dialog view.
     */
    private TextView tvAlertHighValue, tvAlertLowValue, tvAlertUpLimit,
            tvAlertDownLimit, tvAlertInnerDisk, tvAlertOuterDisk,
            tvAlertTotalStock, tvAlertCirculationStock,
            tvAlertRise, tvAlertEqual, tvAlertFall,
            tvAlertChangePercent, tvAlertCommittee,
            tvAlertOpenValue, tvAlertAmplitude, tvAlertPreCloseValue, tvAlertVolumeRatio, tvAlertTotalHand, tvAlertMoney,
            tvAlertTotalMarketValue, tvAlertCirculationValue;
    private TextView tvAlertPb, tvAlertPed, tvAlertPes;
    /**
     * Built lazily on the first showAlert call and then reused. Its layout is chosen once, from
     * isAStock at that moment.
     */
    private AlertDialog alertDlg;

    private LinearLayout llAvgExtIndex;
    private XTabLayout tablayAvgExtIndex;
    private RecyclerView rvTradeGrade;
    private InterceptParentRecyclerView rvTradeDetail;
    private LinearLayout llTradeFunds;
    PieChart pieChartTradeFunds;
    RecyclerView rvTradeFunds;
    /**
     * Last main-chart index accepted by the main container's onIndexSwitched. showMainPre restores
     * it.
     */
    private String mainKLineIndex = "";
    /**
     * Handle to the 30-second fund-flow poll. A null or disposed value means no poll is running,
     * which the tab listener checks before starting a new one.
     */
    private Disposable fundsDetailDisposable = null;

    RelativeLayout layoutSubDismiss;
    TextView tvSubDismiss;
    private LinearLayout llKLineIndexAndSettingContainer;
    MainScrollKlineIndexContainer mainKlineIndexContainer;
    SubKlineIndexContainer subKlineIndexContainer;
    /**
     * Refreshed from preferences in onResume and from EventBus events. It decides whether
     * restricted indicators are applied or an alert or overlay is shown instead.
     */
    boolean hasGKPPermission;
    /**
     * Result sink for requestFundsDetail, created on the first request and reused by later polls.
     */
    private DataLoadView view;
    private RelativeLayout layoutSub;
    private ImageView ivContainer;

    @Override
    protected int getFragLayoutId() {
        // Layout inflated by the base class; every id looked up in stepAllViews must exist in it.
        return R.layout.product_chart_detail;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        // Runs before the root-view lookups because the toolbar views come from a separately
        // inflated custom view, not from rootView.
        initActionBar();
        if (rootView != null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_chart_detail);
            lineTypeTabContainer = (LineTypeTabPort) rootView.findViewById(R.id.line_type_tab_container);
            avgTopInfoView = (AvgTopInfoView) rootView.findViewById(R.id.avg_top_info_view);
            llAvgChartContainer = (LinearLayout) rootView.findViewById(R.id.ll_avg_chart_container);
            llAvg5dChartContainer = (LinearLayout) rootView.findViewById(R.id.ll_avg5d_chart_container);
            avgChartView = (AvgChartView) rootView.findViewById(R.id.avg_chart_view);
            avg5dChartView = (AvgChartView) rootView.findViewById(R.id.avg5d_chart_view);
            avgVolumeChartView = (AvgVolumeChartView) rootView.findViewById(R.id.avg_volume_chart_view);
            avg5dVolumeChartView = (AvgVolumeChartView) rootView.findViewById(R.id.avg5d_volume_chart_view);

            klineTopInfoView = (KlineTopInfoView) rootView.findViewById(R.id.kline_top_info_view);
            mainKlineChartView = (MainKlineChartView) rootView.findViewById(R.id.main_kline_chart_view);
            subKlineChartView = (SubKlineChartView) rootView.findViewById(R.id.sub_kline_chart_view);
            // The sub chart draws its index area with the same width as the main chart's. This
            // callback pushes each new main-chart width across so the two charts stay aligned.
            mainKlineChartView.setMainChartViewWidthChangedListener(new MainKlineChartView.MainChartViewWidthChangedListener() {
                @Override
                public void widthChanged(float v) {
                    subKlineChartView.setIndexWidth(v);
                }
            });
            layoutSubDismiss = (RelativeLayout) rootView.findViewById(R.id.layout_sub_view_dismiss);
            tvSubDismiss = (TextView) rootView.findViewById(R.id.tv_sub_dismiss);

            layoutSub = (RelativeLayout) rootView.findViewById(R.id.layout_sub);
            ivContainer = (ImageView) rootView.findViewById(R.id.layout_container);
            // A tap passes the current main and sub index names and whether the line type is daily
            // to showGkpAlert. The first callback routes a chosen indicator to the main container
            // and the second to the sub container.
            ivContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGkpAlert(mainKlineIndexContainer.getCurrentIndex(), subKlineIndexContainer.getCurrentIndex(), currentLineType == LineType.k1d, new IndicatorChooseListener() {
                        @Override
                        public void indicatorChoose(String indexName, boolean isMainK) {
                            mainKlineIndexContainer.setIndicatorByType(indexName, isMainK);
                        }
                    }, new IndicatorChooseListener() {
                        @Override
                        public void indicatorChoose(String indexName, boolean isMainK) {
                            subKlineIndexContainer.setIndicatorByType(indexName);
                        }
                    });
                }
            });
            llKLineIndexAndSettingContainer = (LinearLayout) rootView.findViewById(R.id.ll_kline_index_and_setting_container);
            mainKlineIndexContainer = (MainScrollKlineIndexContainer) rootView.findViewById(R.id.main_kline_index_container);
            subKlineIndexContainer = (SubKlineIndexContainer) rootView.findViewById(R.id.sub_kline_index_container);
            stubNetRemind = (ViewStub) rootView.findViewById(R.id.stub_net_remind);
            llAvgExtIndex = (LinearLayout) rootView.findViewById(R.id.ll_avg_ext_index);
            tablayAvgExtIndex = (XTabLayout) rootView.findViewById(R.id.tablay_avg_ext_index);
            rvTradeGrade = (RecyclerView) rootView.findViewById(R.id.rv_trade_grade);
            rvTradeDetail = (InterceptParentRecyclerView) rootView.findViewById(R.id.rv_trade_detail);
            llTradeFunds = (LinearLayout) rootView.findViewById(R.id.ll_trade_funds);
            pieChartTradeFunds = (PieChart) rootView.findViewById(R.id.pie_chart_trade_funds);
            rvTradeFunds = (RecyclerView) rootView.findViewById(R.id.rv_trade_funds);
            llBaseMore = (LinearLayout) this.rootView.findViewById(R.id.ll_base_more);

            tvBaseCurValue = (TextView) rootView.findViewById(R.id.tv_base_cur_value);
            tvBaseUpdrop = (TextView) rootView.findViewById(R.id.tv_base_updrop);
            tvBaseUpdropPercent = (TextView) rootView.findViewById(R.id.tv_base_updrop_percent);
            tvBaseHighValue = (TextView) rootView.findViewById(R.id.tv_base_high_value);
            tvBaseLowValue = (TextView) rootView.findViewById(R.id.tv_base_low_value);
            tvBaseOpenValue = (TextView) rootView.findViewById(R.id.tv_base_open_value);
            tvBaseTurnover = (TextView) rootView.findViewById(R.id.tv_base_turnover);
            tvBaseAmplitudeChangePercentTitle = (TextView) rootView.findViewById(R.id.tv_base_amplitude_change_percent_title);
            tvBaseAmplitudeChangePercent = (TextView) rootView.findViewById(R.id.tv_base_amplitude_change_percent);
            tvBaseVolumeRatio = (TextView) rootView.findViewById(R.id.tv_base_volume_ratio);

            // The legend is disabled both inside setPieChart and again here, so the pie ends up
            // with no legend either way.
            setPieChart(pieChartTradeFunds);
            pieChartTradeFunds.getLegend().setEnabled(false);
        }
    }

    /**
     * Goes through the container's click listener so a programmatic request takes the same path as
     * a tap. It does nothing until stepAllViews has bound ivContainer.
     */
    public void showGKPAlert(){
        if(ivContainer!=null){
            ivContainer.performClick();
        }
    }

    /**
     * EventBus delivers this on the main thread. Only the flag changes; charts and overlays pick
     * up the new value the next time an index or line type switches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGkpPermissionRefresh(GkpPermissionEntry entry){
        hasGKPPermission = entry.isHasPermision();
    }

    public void showGkpAlert(String title1, String title2, boolean isDay, final IndicatorChooseListener listener1, final IndicatorChooseListener listener2) {

    }

    /**
     * Sets the pie up for display only: values become percentages, rotation, tap highlight, entry
     * labels, description and center hole are all off, and the start angle is rotated by -90
     * degrees.
     */
    private void setPieChart(PieChart chart) {
        chart.setUsePercentValues(true);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.setExtraOffsets(0, 0, 0, 0);

        chart.setDrawHoleEnabled(false);
        chart.setTransparentCircleRadius(0);

        chart.getLegend().setEnabled(false);
        chart.setRotationAngle(-90);

        // 触摸时不要显示
        chart.highlightValues(null);

        chart.getLegend().setEnabled(false);
    }

    private void initActionBar() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity. With no
        // activity or no support action bar, the toolbar fields stay null.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);

                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // Inflated with a null parent. Its views are looked up here because they are
                // outside rootView.
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.product_toolbar, null);
                ivBack = (ImageView) customView.findViewById(R.id.iv_back);
                ivSearch = (ImageView) customView.findViewById(R.id.iv_search);
                tvProductName = (TextView) customView.findViewById(R.id.tv_product_name);
                ivRzrq = (ImageView) customView.findViewById(R.id.iv_rzrq);
                tvProductCode = (TextView) customView.findViewById(R.id.tv_product_code);
                ivPreProduct = (ImageView) customView.findViewById(R.id.iv_pre);
                ivNextProduct = (ImageView) customView.findViewById(R.id.iv_next);
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });

                ivSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleProtocolUtils.getBaseApp(getContext())
                                .agreementData.turn2Activity(getContext(), CircleEnum.STOCK_SEARCH, null);
                    }
                });

                // The order matters. The quote subscription for the old symbol is dropped before
                // updateProduct replaces symbol, the old product's tables and charts are cleared,
                // and only then does the new symbol subscribe and refresh. The arrow does nothing
                // at position 0.
                ivPreProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productPosition > 0) {
                            unSubscribeQuote();
                            updateProduct(productPosition - 1);
                            resetChartView();
                            subscribeQuote();
                            updateProductInfo();
                            updateChartData();
                            updateAdapter();
                        }
                    }
                });

                ivNextProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bounded on both null and the last index. With 3 products, position 2 is
                        // the last and a tap there is ignored.
                        if (productList != null && productPosition < productList.size() - 1) {
                            unSubscribeQuote();
                            updateProduct(productPosition + 1);
                            resetChartView();
                            subscribeQuote();
                            updateProductInfo();
                            updateChartData();
                            updateAdapter();
                        }
                    }
                });
                actionBar.setCustomView(customView, layoutParams);
                // The action bar wraps the custom view in a Toolbar. Zeroing its content insets
                // lets the custom view span the full width.
                Toolbar parent = (Toolbar) customView.getParent();
                if (parent != null) {
                    parent.setContentInsetsAbsolute(0, 0);
                }
            }
        }
    }

    /**
     * Clears the trade tables and all six chart views of the previous product. Each view is
     * null-checked because onDestroyView nulls the chart references.
     */
    private void resetChartView() {
        if (adpTradeGrade != null) {
            adpTradeGrade.clear(true);
        }
        if (adpTradeDetail != null) {
            adpTradeDetail.clear(true);
        }
        if (avgChartView != null) {
            avgChartView.clear();
        }
        if (avg5dChartView != null) {
            avg5dChartView.clear();
        }

        if (avgVolumeChartView != null) {
            avgVolumeChartView.clear();
        }

        if (avg5dVolumeChartView != null) {
            avg5dVolumeChartView.clear();
        }

        if (mainKlineChartView != null) {
            mainKlineChartView.clear();
        }

        if (subKlineChartView != null) {
            subKlineChartView.clear();
        }
    }

    protected void updateAdapter() {
    }

    /**
     * super.parseArgment runs first so fields such as symbol are set before the index containers
     * receive it. The receiver registered here is unregistered in onDestroy. The gesture listeners
     * are created before the init calls below, because those calls register chart views with them.
     */
    @Override
    protected void parseArgment(Bundle arguments) {
        super.parseArgment(arguments);
        //注册广播，接收指标排序结果
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ACTION_SORTED_INDEX");
        mContext.registerReceiver(myReceiver, filter);
        // An exception from a line-type switch is printed and swallowed, so one failing switch
        // does not crash the tab listener.
        lineTypeTabContainer.setOnLineTypeChangeListener((newLineType, oldLineType) -> {
            try {
                onChangeLineType(newLineType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        subKlineIndexContainer.setCategoryId(symbol);
        mainKlineIndexContainer.setCategoryId(symbol);
        llBaseMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });
        klineGestureListener = new KlineChartGestureListener(tapHandler);
        klineGestureListener.setPagingListener(this);
        avgGestureListener = new AvgChartGestureListener();
        avgGestureListener.setHandler(tapHandler);

        recyclerViewGestureListener = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int selectedTabPosition = tablayAvgExtIndex.getSelectedTabPosition();
                // Cycles through the three tabs added in initAvgExtIndexTab: from position 2, (2 +
                // 1) % 3 gives 0 and wraps back to the order-book tab.
                tablayAvgExtIndex.getTabAt((selectedTabPosition + 1) % 3).select();
                return true;
            }
        });
        // The init order matters: chart views register with the gesture listeners, the index
        // containers must be set up before charts read their current indexes, and the tabs and
        // adapters must exist before updateTradeInfo fills them.
        initAvgChartView();
        initAvgVolumeChartView();
        setUpMainKlineIndexContainer();
        setUpSubKlineIndexContainer();
        initKLineChartView();
        initSubKlineChartView();
        initAvgExtIndexTab();
        // Usually no snapshot exists yet at this point, so this builds ten blank order-book rows
        // and the table already fills its height.
        updateTradeInfo();
        setRecyclerViewGesture();
    }

    private void setRecyclerViewGesture() {
        // Each listener returns false, so the gesture detector only watches the touch stream and
        // the view still handles scrolling and clicks itself.
        rvTradeGrade.setOnTouchListener((view, motionEvent) -> {
            recyclerViewGestureListener.onTouchEvent(motionEvent);
            return false;
        });
        rvTradeDetail.setOnTouchListener((view, motionEvent) -> {
            recyclerViewGestureListener.onTouchEvent(motionEvent);
            return false;
        });
        pieChartTradeFunds.setOnTouchListener((view, motionEvent) -> {
            recyclerViewGestureListener.onTouchEvent(motionEvent);
            return false;
        });
        rvTradeFunds.setOnTouchListener((view, motionEvent) -> {
            recyclerViewGestureListener.onTouchEvent(motionEvent);
            return false;
        });
    }

    /**
     * Skipped while symbol is empty. A new presenter is built per call with the trade-detail
     * request body for the current symbol, and onCreated starts the request.
     */
    private void startRequestTradeDetail() {
        if (!TextUtils.isEmpty(symbol)) {
            presenter = new ChartPresenter(this, MessageType.AVG_EXT_INDEX_TRADE_DETAIL,
                    PostParamBuilder.buildTradeDetailDataRequestBody(symbol));
            presenter.onCreated();
        }
    }

    private void showAlert() {
        if (alertDlg == null) {
            // A-share and other securities use different dialog layouts. Each branch binds only
            // the fields that exist in its layout, and the shared fields are bound after the
            // branch.
            View view = getActivity().getLayoutInflater().inflate(isAStock ? R.layout.dlg_snap_info : R.layout.dlg_other_snap_info, null);
            if (isAStock) {
                tvAlertUpLimit = (TextView) view.findViewById(R.id.tv_alert_up_limit);
                tvAlertDownLimit = (TextView) view.findViewById(R.id.tv_alert_down_limit);
                tvAlertInnerDisk = (TextView) view.findViewById(R.id.tv_inner_disk);
                tvAlertOuterDisk = (TextView) view.findViewById(R.id.tv_outer_disk);
                tvAlertTotalStock = (TextView) view.findViewById(R.id.tv_alert_total_stock);
                tvAlertCirculationStock = (TextView) view.findViewById(R.id.tv_alert_circulation_stock);

                tvAlertPed = (TextView) view.findViewById(R.id.tv_alert_ped);
                tvAlertPb = (TextView) view.findViewById(R.id.tv_alert_pb);
                tvAlertPes = (TextView) view.findViewById(R.id.tv_alert_pes);
            } else {
                tvAlertRise = (TextView) view.findViewById(R.id.tv_alert_rise);
                tvAlertEqual = (TextView) view.findViewById(R.id.tv_alert_equal);
                tvAlertFall = (TextView) view.findViewById(R.id.tv_alert_fall);
            }
            tvAlertHighValue = (TextView) view.findViewById(R.id.tv_alert_high_value);
            tvAlertLowValue = (TextView) view.findViewById(R.id.tv_alert_low_value);
            tvAlertChangePercent = (TextView) view.findViewById(R.id.tv_alert_change_percent);
            tvAlertOpenValue = (TextView) view.findViewById(R.id.tv_alert_open_value);
            tvAlertAmplitude = (TextView) view.findViewById(R.id.tv_alert_amplitude);
            tvAlertPreCloseValue = (TextView) view.findViewById(R.id.tv_alert_pre_close_value);
            tvAlertVolumeRatio = (TextView) view.findViewById(R.id.tv_alert_volume_ratio);
            tvAlertTotalHand = (TextView) view.findViewById(R.id.tv_alert_total_hand);
            tvAlertCommittee = (TextView) view.findViewById(R.id.tv_alert_committee);
            tvAlertMoney = (TextView) view.findViewById(R.id.tv_alert_money);
            tvAlertTotalMarketValue = (TextView) view.findViewById(R.id.tv_alert_total_market_value);
            tvAlertCirculationValue = (TextView) view.findViewById(R.id.tv_alert_circulation_value);
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDlg.dismiss();
                }
            });
            alertDlg = new AlertDialog.Builder(getActivity(), R.style.transparent_dialog).create();
            alertDlg.setCanceledOnTouchOutside(true);
            alertDlg.setView(view);
        }
        // Every opening refreshes the dialog from the latest snapshot, even though the dialog
        // itself is created only once.
        alertDlg.show();
        updateAlertInfo();
    }

    /**
     * With an empty or null list, both arrows are hidden. A valid position moves productPosition
     * and takes symbol from that product's stock id. An out-of-range position leaves symbol
     * unchanged, and the current symbol, if not empty, is still passed on to
     * updateProduct(String).
     */
    @Override
    public void updateProduct(int position) {
        if (productList == null || productList.isEmpty()) {
            ViewUtils.setVisibility(ivPreProduct, View.INVISIBLE);
            ViewUtils.setVisibility(ivNextProduct, View.INVISIBLE);
        } else if (position >= 0 && productList.size() > position) {
            productPosition = position;
            symbol = String.valueOf(productList.get(productPosition).getStockId());
        }
        if (!TextUtils.isEmpty(symbol)) {
            updateProduct(symbol);
        }
    }

    /**
     * Called once stock info is known. Info-dependent UI is set first, including the order-book
     * tabs that only A-shares show. Then the trade-detail request, timer axis, normal fetch, tab
     * refresh and quote timer follow.
     */
    @Override
    protected void onRequestStockInfoCompleted() {
        updateProductInfo();
        tvBaseAmplitudeChangePercentTitle.setText(isAStock ? "" : "");
        ViewUtils.setVisibility(llAvgExtIndex, isAStock ? View.VISIBLE : View.GONE);
        startRequestTradeDetail();
        setTimerAxis();
        fetchNormal();
        notifyUserPermissionChanged();
        switchQuotePriceTimer();
    }

    /**
     * Does nothing when the fragment has no view. Compared with onRequestStockInfoCompleted, it
     * also switches the quote data center to the new symbol and reapplies saved index settings.
     */
    public void updateChartData() {
        if (getView() != null) {
            startRequestTradeDetail();
            setTimerAxis();
            switchQuoteDataCenter();
            fetchNormal();
            updateIndexSettingStatus(); //切换分时和k线如果用户曾今进行过指标设置，应用指标设置，否则按照默认指标参数计算
            switchQuotePriceTimer();
        }
    }

    private void updateProductInfo() {
        if (instCode != null) {
            DecimalTextUtils.setValueText(tvProductName, instCode.SecNm);
            // Drops the first two characters of Inst for display. substring throws if Inst is
            // shorter than two characters.
            DecimalTextUtils.setValueText(tvProductCode, instCode.Inst.substring(2));
            ViewUtils.setVisibility(ivRzrq, isAStock && isRzrq ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tabs are added in a fixed order, and the switch below relies on it: 0 is the order book, 1
     * is the trade detail and 2 is the fund flow.
     */
    private void initAvgExtIndexTab() {
        XTabLayout.Tab gradeTab = tablayAvgExtIndex.newTab();
        gradeTab.setCustomView(R.layout.simple_layout);
        ((TextView) gradeTab.getCustomView().findViewById(R.id.simple_text)).setText("");
        tablayAvgExtIndex.addTab(gradeTab);

        XTabLayout.Tab detailTab = tablayAvgExtIndex.newTab();
        detailTab.setCustomView(R.layout.simple_layout);
        ((TextView) detailTab.getCustomView().findViewById(R.id.simple_text)).setText("");
        tablayAvgExtIndex.addTab(detailTab);

        XTabLayout.Tab fundsDetailTab = tablayAvgExtIndex.newTab();
        fundsDetailTab.setCustomView(R.layout.simple_layout);
        ((TextView) fundsDetailTab.getCustomView().findViewById(R.id.simple_text)).setText("");
        tablayAvgExtIndex.addTab(fundsDetailTab);

        tablayAvgExtIndex.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // Leaving the fund-flow tab stops its 30-second poll, so polling only runs
                        // while that tab is shown.
                        stopRequestFundsDetailTask();
                        ViewUtils.setVisibility(rvTradeGrade, View.VISIBLE);
                        ViewUtils.setVisibility(rvTradeDetail, View.GONE);
                        ViewUtils.setVisibility(llTradeFunds, View.GONE);
                        break;
                    case 1:
                        stopRequestFundsDetailTask();
                        ViewUtils.setVisibility(rvTradeGrade, View.GONE);
                        ViewUtils.setVisibility(rvTradeDetail, View.VISIBLE);
                        ViewUtils.setVisibility(llTradeFunds, View.GONE);
                        break;
                    case 2:
                        // Starts the poll only when none is active, so reselecting the fund-flow
                        // tab never stacks a second interval.
                        if (fundsDetailDisposable == null || fundsDetailDisposable.isDisposed()) {
                            startRequestFundsDetailTask();
                        }
                        ViewUtils.setVisibility(rvTradeGrade, View.GONE);
                        ViewUtils.setVisibility(rvTradeDetail, View.GONE);
                        ViewUtils.setVisibility(llTradeFunds, View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        LinearLayoutManager gradeLayoutManager = new LinearLayoutManager(getActivity());
        rvTradeGrade.setLayoutManager(gradeLayoutManager);
        adpTradeGrade = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_GRADE);
        rvTradeGrade.setAdapter(adpTradeGrade);


        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(getActivity());
        rvTradeDetail.setLayoutManager(detailLayoutManager);
        // Asks the parent to stop intercepting touches, and nested scrolling is turned off, so
        // this list scrolls on its own inside the scrolling page.
        rvTradeDetail.getParent().requestDisallowInterceptTouchEvent(true);
        rvTradeDetail.setNestedScrollingEnabled(false);
        adpTradeDetail = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_DETAIL);
        rvTradeDetail.setAdapter(adpTradeDetail);

        LinearLayoutManager fundsLayoutManager = new LinearLayoutManager(getActivity());
        rvTradeFunds.setLayoutManager(fundsLayoutManager);
        adpTradeFunds = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_FUNDS);
        rvTradeFunds.setAdapter(adpTradeFunds);
    }

    @Override
    public void updateSnapData(Quote quoteData) {
        if (quoteData != null) {
            snapResult = quoteData;
            updateBaseInfo();
            updateAlertInfo();
            updateTradeInfo();
            updateSnapQuoteData();
        }
    }

    /**
     * Copies the snapshot prices into a QuoteData, narrowing each double to float. TotalVol
     * becomes the running total and TradeVol the volume of this snapshot. The object is flagged as
     * a quote price, unlike bars from history.
     */
    private QuoteData createQuotePrice(Quote snapResult) {
        QuoteData quoteData = new QuoteData();
        quoteData.symbol = snapResult.quoteId;
        quoteData.tradeDate = snapResult.TrdDy;
        quoteData.updateTime = snapResult.UpdTm;
        quoteData.open = (float) snapResult.OpPri;
        quoteData.close = (float) snapResult.LsPri;
        quoteData.high = (float) snapResult.HiPri;
        quoteData.low = (float) snapResult.LoPri;
        quoteData.avg = (float) snapResult.AvPri;
        quoteData.totalVolume = snapResult.TotalVol;
        quoteData.snapVolume = snapResult.TradeVol;
        quoteData.totalTuov = (float) snapResult.TotalTuov;
        quoteData.setQuotePrice(true);
        return quoteData;
    }

    /**
     * Does nothing while snapResult is null. The pre-close is handed to the one-day charts only
     * while theirs is still 0, so the first snapshot sets it and later ones leave it alone.
     */
    private void updateBaseInfo() {
        if (snapResult != null) {
            double lastPrice = snapResult.LsPri;
            preClosePrice = snapResult.PreClPri;
            if (avgChartView != null && avgChartView.getPreClosePrice() == 0) {
                avgChartView.setPreClosePrice(preClosePrice);
            }
            if (avgVolumeChartView != null && avgVolumeChartView.getPreClosePrice() == 0) {
                avgVolumeChartView.setPreClosePrice(preClosePrice);
            }
            DecimalTextUtils.setComparedText(tvBaseCurValue, lastPrice, preClosePrice, true);
            // Example: a last price of 10.5 and a pre-close of 10.0 give an up/down value of 0.5,
            // colored against 0. The same value divided by the pre-close gives the percent text,
            // which is left empty when divideText returns nothing.
            double updrop = lastPrice - preClosePrice;
            DecimalTextUtils.setComparedText(tvBaseUpdrop, updrop, 0, true);
            String updropPercent = DecimalTextUtils.divideText(updrop, preClosePrice);
            if (TextUtils.isEmpty(updropPercent)) {
                DecimalTextUtils.setValueText(tvBaseUpdropPercent, "");
            } else {
                DecimalTextUtils.setComparedTextPlain(tvBaseUpdropPercent, updropPercent, 0, true);
            }
            DecimalTextUtils.setComparedText(tvBaseHighValue, snapResult.HiPri, preClosePrice, true);
            DecimalTextUtils.setComparedText(tvBaseLowValue, snapResult.LoPri, preClosePrice, true);
            // An open price of zero or below is shown in a fixed color instead of being colored
            // against the pre-close.
            if (snapResult.OpPri > 0) {
                DecimalTextUtils.setComparedText(tvBaseOpenValue, snapResult.OpPri, preClosePrice, true);
            } else {
                DecimalTextUtils.setColoredText(tvBaseOpenValue, snapResult.OpPri, -13421773);
            }
            DecimalTextUtils.setAmountText(tvBaseTurnover, snapResult.TotalTuov);
            // For A-shares this slot shows the turnover rate times 100. For other securities it
            // shows the amplitude: the value QuoteUtil computes from high and low, divided by the
            // pre-close.
            if (isAStock) {
                DecimalTextUtils.setValueText(tvBaseAmplitudeChangePercent, DecimalTextUtils.setComparedTextDefault(null, snapResult.TuovRate * 100)+"");
            } else {
                double amplitude = QuoteUtil.computeUpdrop(snapResult.HiPri, snapResult.LoPri);
                String amplitudePercent = DecimalTextUtils.divideText(amplitude, snapResult.PreClPri);
                if (TextUtils.isEmpty(amplitudePercent)) {
                    DecimalTextUtils.setValueText(tvBaseAmplitudeChangePercent, "");
                } else {
                    DecimalTextUtils.setComparedTextPlain(tvBaseAmplitudeChangePercent, amplitudePercent, 0, false);
                }
            }
            DecimalTextUtils.setMoneyText(tvBaseVolumeRatio, snapResult.VolumeRatio);
        }
    }

    /**
     * Does nothing while snapResult is null. Some fields are rescaled before display: NP and WP
     * are divided by 100, total and circulating stock are multiplied by 10000, and the turnover,
     * committee and amplitude rates are multiplied by 100.
     */
    private void updateAlertInfo() {
        if (snapResult != null) {
            preClosePrice = snapResult.PreClPri;
            DecimalTextUtils.setComparedText(tvAlertHighValue, snapResult.HiPri, preClosePrice, true);
            DecimalTextUtils.setComparedText(tvAlertLowValue, snapResult.LoPri, preClosePrice,
                    true);

            if (isAStock) {
                // A negative limit price is shown as no value in one fixed color. Otherwise it is
                // shown in the color picked for that limit.
                DecimalTextUtils.setColoredText(tvAlertUpLimit, snapResult.ULP < 0 ? null : snapResult.ULP,
                        snapResult.ULP < 0 ? -13421773 : -909023);
                DecimalTextUtils.setColoredText(tvAlertDownLimit, snapResult.LLP < 0 ? null : snapResult.LLP,
                        snapResult.LLP < 0 ? -13421773 : -16735938);
                DecimalTextUtils.setAmountText(tvAlertInnerDisk, snapResult.NP / 100);
                DecimalTextUtils.setAmountText(tvAlertOuterDisk, snapResult.WP / 100);
                DecimalTextUtils.setAmountText(tvAlertTotalStock, snapResult.TotStock * 10000);
                DecimalTextUtils.setAmountText(tvAlertCirculationStock, snapResult.CirStock * 10000);
                DecimalTextUtils.setMoneyText(tvAlertPb, snapResult.NAV);
                DecimalTextUtils.setMoneyText(tvAlertPed, snapResult.PED);
                DecimalTextUtils.setMoneyText(tvAlertPes, snapResult.PES);
                DecimalTextUtils.setValueText(tvAlertChangePercent, DecimalTextUtils.setMoneyText(null, snapResult.TuovRate * 100)+"");
                DecimalTextUtils.setValueText(tvAlertCommittee, DecimalTextUtils.setMoneyText(null, snapResult.Committee * 100)+"");
                DecimalTextUtils.setAmountText(tvAlertCirculationValue, snapResult.CirVal);
                DecimalTextUtils.setAmountText(tvAlertTotalMarketValue, snapResult.TotVal);
            } else {
                // Non-A-share securities show the Z, P and D counts instead of the A-share-only
                // fields.
                DecimalTextUtils.setCountText(tvAlertRise, snapResult.Z);
                DecimalTextUtils.setCountText(tvAlertEqual, snapResult.P);
                DecimalTextUtils.setCountText(tvAlertFall, snapResult.D);
            }

            // tvAlertHighValue and tvAlertLowValue were already written near the top. The
            // setComparedTextDefault calls in this block run later, so they set the final text of
            // both.
            DecimalTextUtils.setComparedTextDefault(tvAlertOpenValue, snapResult.OpPri);
            DecimalTextUtils.setValueText(tvAlertAmplitude, DecimalTextUtils.setMoneyText(null, snapResult.SA * 100)+"");
            DecimalTextUtils.setComparedTextDefault(tvAlertHighValue, snapResult.HiPri);
            DecimalTextUtils.setMoneyText(tvAlertVolumeRatio, snapResult.VolumeRatio);
            DecimalTextUtils.setComparedTextDefault(tvAlertLowValue, snapResult.LoPri);
            DecimalTextUtils.setUnitText(tvAlertTotalHand, snapResult.TotalVol, 0);
            DecimalTextUtils.setAmountText(tvAlertMoney, snapResult.TotalTuov);
            DecimalTextUtils.setComparedTextDefault(tvAlertPreCloseValue, preClosePrice);
        }
    }

    /**
     * Builds the ten-row order book from the snapshot's price and volume lists. It also makes at
     * most one new trade-detail row from the change in inner and outer volume since the previous
     * snapshot that had trade volume.
     */
    private void updateTradeInfo() {
        List<?> bidPrices = null, askPrices = null;
        List<Long> bidVolums = null, askVolums = null;
        TradeGradeDetail tradeDetail = null;
        if (snapResult != null) {
            bidPrices = snapResult.BP;
            bidVolums = snapResult.BV;
            askPrices = snapResult.SP;
            askVolums = snapResult.SV;

            adpTradeGrade.setPreClPri(snapResult.PreClPri);
            adpTradeDetail.setPreClPri(snapResult.PreClPri);
            // Only snapshots with trade volume advance the np/wp baseline. Example: a previous NP
            // of 5000 and a current NP of 5600 give a row with an inner change of 600.
            if (snapResult.TradeVol > 0) {
                if (np != -1 && wp != -1) {
                    //内盘、外盘相对上一次快照的增量
                    tradeDetail = new TradeGradeDetail(snapResult.UpdTm,
                            String.valueOf(snapResult.LsPri), String.valueOf(snapResult.TradeVol / 100), snapResult.NP - np, snapResult.WP - wp);
                }
                np = snapResult.NP;
                wp = snapResult.WP;
            }
        }
        final List<TradeGradeDetail> gradeDetails = new ArrayList<>();

        // Each side uses the shorter of its price and volume lists, so a length mismatch never
        // indexes past either list. Volumes are divided by 100 before display.
        int askSize = Math.min(askPrices != null ? askPrices.size() : 0, askVolums != null ? askVolums.size() : 0);
        for (int i = 0; i < askSize; i++) {
            TradeGradeDetail gradeDetail = new TradeGradeDetail(
                    (i + 1) + "",
                    "" + (askPrices == null ? "" : askPrices.get(i)),
                    "" + (askVolums == null ? "" : (askVolums.get(i) / 100))
            );
            // Asks are inserted at the front, so level 1 ends up just above the bids. Example:
            // asks 1 to 3 are listed as 3, 2, 1, and the padding below adds levels 4 and 5 above
            // them.
            gradeDetails.add(0, gradeDetail);
        }
        int lastAskCount = gradeDetails.size();
        for (int i = 0; i < (5 - lastAskCount); i++) {//补足盘口的卖档，确保占据整个布局
            TradeGradeDetail gradeDetail = new TradeGradeDetail((lastAskCount + i + 1) + "", "", "");
            gradeDetails.add(0, gradeDetail);
        }
        int bidSize = Math.min(bidPrices != null ? bidPrices.size() : 0, bidVolums != null ? bidVolums.size() : 0);
        for (int i = 0; i < bidSize; i++) {
            TradeGradeDetail gradeDetail = new TradeGradeDetail(
                    (i + 1) + "",
                    "" + (bidPrices == null ? "" : bidPrices.get(i)),
                    "" + (bidVolums == null ? "" : (bidVolums.get(i) / 100))
            );
            gradeDetails.add(gradeDetail);
        }
        int lastBidCount = gradeDetails.size();
        // Bid rows are appended after the asks and padded until the list holds ten rows, so the
        // table always keeps its full height.
        for (int i = 0; i < (10 - lastBidCount); i++) {//补足盘口的买档，确保占据整个布局
            TradeGradeDetail gradeDetail = new TradeGradeDetail((i + 1) + "", "", "");
            gradeDetails.add(gradeDetail);
        }
        // Posted so rvTradeGrade has been laid out when its height is read. Row height is the list
        // height divided by the row count, for example 600 px / 10 = 60 px.
        rvTradeGrade.post(new Runnable() {
            @Override
            public void run() {
                if (!gradeDetails.isEmpty()) {
                    adpTradeGrade.setItemHeight(rvTradeGrade.getHeight() / gradeDetails.size());
                    adpTradeGrade.setItems(gradeDetails, true);
                }
            }
        });
        // Appends the single row built above, if there is one. A null row only scrolls the detail
        // list to its end.
        setTradeDetail(null, tradeDetail, true);
    }

    /**
     * Runs on rvTradeDetail's message queue. A non-empty list replaces the table and resets np/wp,
     * so the next snapshot only rebuilds the baseline. Otherwise a single row is appended. Either
     * way the list scrolls to its last item.
     */
    private void setTradeDetail(List<TradeGradeDetail> tradeDetails, TradeGradeDetail tradeDetail, boolean isSmoothScroll) {
        if (adpTradeDetail != null) {
            rvTradeDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (tradeDetails != null && !tradeDetails.isEmpty()) {
                        //初始化成交明细的时候重置np wp
                        np = -1;
                        wp = -1;
                        adpTradeDetail.clear(false);
                        adpTradeDetail.setItems(tradeDetails, isSmoothScroll);
                    } else if (tradeDetail != null) {
                        adpTradeDetail.addItem(tradeDetail, true, isSmoothScroll);
                    }
                    int itemCount = adpTradeDetail.getItemCount() - 1;
                    if (itemCount >= 0) {
                        rvTradeDetail.scrollToPosition(itemCount);
                    }
                }
            });
        }
    }

    private void updateSnapQuoteData() {
        // Snapshots with negative trade volume are not charted. Snapshots for a symbol other than
        // the one on screen are dropped, so a late push after a product switch cannot touch the
        // new charts.
        if (snapResult != null && snapResult.TradeVol >= 0) {
            QuoteData snapQuoteData = createQuotePrice(snapResult);
            //如果当前页面内容所属于的产品有变化，则不更新
            if (!isReady() || !symbol.equals(snapQuoteData.symbol)) {
                return;
            }
            // 1.Snapshot跨分钟合并
            List<QuoteData> lastQuoteDatas = QuoteDataProviderFactory
                    .getDataProvider(symbol, currentLineType).getQuoteDatas();
            if (lastQuoteDatas != null && !lastQuoteDatas.isEmpty()) {
                QuoteData lastQuoteData = lastQuoteDatas.get(lastQuoteDatas.size() - 1);
                // When mergeData succeeds, the snapshot is folded into the last bar of the current
                // line type and a copy of that bar moves on. Otherwise the snapshot time is
                // shifted one minute forward and stored in the intraday provider.
                QuoteData mergedQuoteData = mergeData(lastQuoteData, snapQuoteData);
                if (mergedQuoteData != null) {
                    snapQuoteData = mergedQuoteData.copy();
                } else {
                    // 2.Snapshot非跨分钟数据存入分时provider
                    snapQuoteData.updateTime = snapQuoteData.updateTime.plusMinutes(1);
                    QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).setLatestQuotePrice(snapQuoteData, LineType.avg);
                }
            }

            // 3.数据源已初始化时，按当前LineType计算并更新图表
            QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(symbol, currentLineType);
            // Nothing is drawn until the current provider holds its first data. The snapshot is
            // turned into the latest bar for currentLineType, and an intraday or K-line redraw
            // follows as a FUTURE update.
            if (dataProvider.isDataInitial()) {
                QuoteData quoteData = computeQuoteDataByLineType(snapQuoteData, symbol);
                if (quoteData != null) {
                    dataProvider.setLatestQuotePrice(quoteData, currentLineType);
                    if (LineType.isAvg(currentLineType)) {
                        updateAvgChartView(QueryType.FUTURE);
                    } else {
                        updateKlineChart(QueryType.FUTURE);
                    }
                }
            }
        }
    }

    /**
     * 初始化网络异常提示 layout
     */
    protected void initNetRemindView() {
        // The ViewStub is inflated only once per view. rlNetRemind is reset to null in
        // onDestroyView, so a recreated view inflates its own stub. The retry button hides the
        // banner and refetches.
        if (rlNetRemind == null) {
            View remindView = stubNetRemind.inflate();
            rlNetRemind = (RelativeLayout) remindView.findViewById(R.id.rl_net_remind);
            ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
            rlNetRemind.setBackgroundColor(kline.net_remind_background);
            if (isAdded()) {
                rlNetRemind.findViewById(R.id.tv_net_erro_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.setVisibility(rlNetRemind, View.GONE);
                        fetchNormal();
                    }
                });
            }
        }
    }

    /**
     * Both intraday charts take the theme colors, register with the same avgGestureListener and
     * report to one top info view, so highlights and the top info view follow whichever chart is
     * touched.
     */
    protected void initAvgChartView() {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        avgChartView.setBackgroundColor(kline.background);
        avgChartView.setGridColor(kline.grid_color);
        avgChartView.setBorderColor(kline.border_color);
        avgChartView.setHighLightColor(kline.high_light_color);
        avgGestureListener.registerObserver(avgChartView);
        avgChartView.setChartGestureListener(avgGestureListener);
        avgChartView.bindAvgTopInfoView(avgTopInfoView);

        avg5dChartView.setBackgroundColor(kline.background);
        avg5dChartView.setGridColor(kline.grid_color);
        avg5dChartView.setBorderColor(kline.border_color);
        avg5dChartView.setHighLightColor(kline.high_light_color);
        avgGestureListener.registerObserver(avg5dChartView);
        avg5dChartView.setChartGestureListener(avgGestureListener);
        avg5dChartView.bindAvgTopInfoView(avgTopInfoView);
    }

    protected void initAvgVolumeChartView() {
        avgVolumeChartView.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
        // A 5 px left offset and no other offsets, the same for the one-day and five-day volume
        // charts.
        avgVolumeChartView.setViewPortOffsets(5, 0, 0, 0);
        avgVolumeChartView.bindAvgTopInfoView(avgTopInfoView);
        avgGestureListener.registerObserver(avgVolumeChartView);
        avgVolumeChartView.setChartGestureListener(avgGestureListener);

        avg5dVolumeChartView.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
        avg5dVolumeChartView.setViewPortOffsets(5, 0, 0, 0);
        avg5dVolumeChartView.bindAvgTopInfoView(avgTopInfoView);
        avgGestureListener.registerObserver(avg5dVolumeChartView);
        avg5dVolumeChartView.setChartGestureListener(avgGestureListener);
    }

    protected void showAvgVolumeChartView() {
        // Registration is done only when the chart was hidden, so a visible chart is not
        // registered again.
        if (avgVolumeChartView.getVisibility() == View.GONE) {
            avgVolumeChartView.setVisibility(View.VISIBLE);
            avgGestureListener.registerObserver(avgVolumeChartView);
            avgVolumeChartView.setChartGestureListener(avgGestureListener);
        }
    }

    protected void showAvg5dVolumeChartView() {
        if (avg5dVolumeChartView.getVisibility() == View.GONE) {
            avg5dVolumeChartView.setVisibility(View.VISIBLE);
            avgGestureListener.registerObserver(avg5dVolumeChartView);
            avg5dVolumeChartView.setChartGestureListener(avgGestureListener);
        }
    }

    protected void updateAvgVolumeChart(QuoteDataProvider dataProvider) {
        // Skipped until the provider has data. The pre-close is reset on every update, unlike
        // updateBaseInfo, which only sets it while it is still 0.
        if (dataProvider.isDataInitial() && avgVolumeChartView != null) {
            avgVolumeChartView.setPreClosePrice(preClosePrice);
            avgVolumeChartView.setData(buildVolumeChartData(dataProvider));
        }
    }

    protected void updateAvg5dVolumeChart(QuoteDataProvider dataProvider) {
        if (dataProvider.isDataInitial() && avg5dVolumeChartView != null) {
            avg5dVolumeChartView.setPreClosePrice(preClosePrice);
            avg5dVolumeChartView.setData(build5dVolumeChartData(dataProvider));
        }
    }

    protected void setUpSubKlineIndexContainer() {
        // The sub container includes the volume index. Switching an index reapplies any stored
        // parameters before the sub chart recomputes. A settings change is saved per symbol, line
        // type and index, then pushed to the chart.
        subKlineIndexContainer.setHasVolumeIndex(true);
        subKlineIndexContainer.setSettingViewBackground(ThemeConfig.themeConfig.indexSetting.background);
        subKlineIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String oldIndexName, String indexName) {
                updateIndexSettingStatus();
                subKlineChartView.switchIndex(indexName, symbol, currentLineType);
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                if (mContext != null) {
                    PreferencesUtil.setIndexSetting(mContext, symbol, currentLineType, indexName,
                            IndexFactory.getIndexConfig(indexName).getIndexValues());
                    subKlineChartView.notifyIndexSettingChanged(indexName);
                }
            }
        });
        subKlineIndexContainer.initSettingButton(this);
    }

    public void showMainPre()
    {
        // Reapplies the last main index that onIndexSwitched accepted.
        mainKlineIndexContainer.setIndicatorByType(mainKLineIndex,false);
    }

    protected void setUpMainKlineIndexContainer() {
        // Restricted main indexes are offered only for the daily line type here. onChangeLineType
        // later also requires an A-share.
        mainKlineIndexContainer.setHasGKPIndex(currentLineType == LineType.k1d);
        mainKlineIndexContainer.setSettingViewBackground(ThemeConfig.themeConfig.indexSetting.background);
        mainKlineIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String oldIndexName, String indexName) {
                // When the name check passes or hasGKPPermission is true, the name is remembered,
                // its settings are reapplied, the data center is told and the main chart switches.
                // Otherwise only showMainGKPAlert runs, with the container's alertIndicator flag,
                // and the chart stays on its previous index.
                if (!indexName.equals("") && !indexName.equals("") || hasGKPPermission) {
                    mainKLineIndex = indexName;
                    updateIndexSettingStatus();
                    quoteDataCenter.withIndexName(indexName);
                    mainKlineChartView.switchIndex(indexName, symbol, currentLineType);
                } else {
                    showMainGKPAlert(mainKlineIndexContainer.alertIndicator);
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                if (mContext != null) {
                    PreferencesUtil.setIndexSetting(mContext, symbol, currentLineType, indexName,
                            IndexFactory.getIndexConfig(indexName).getIndexValues());
                    mainKlineChartView.notifyIndexSettingChanged(indexName);
                }
            }
        });
        mainKlineIndexContainer.initSettingButton(this);

    }

    public void jumpGKPH5() {
    }

    public void showMainGKPAlert(boolean gbbOrCjb) {
    }

    /**
     * Collects the saved indicator orders for this symbol, or built-in defaults when none are
     * stored, and opens DragSortActivity with them. The result comes back through myReceiver as a
     * broadcast.
     */
    @Override
    public void onSettingButtonClick(String changeIndex) {
        String[] sort = null;
        String[] subSort = null;
        List<String> subIndicatorIds = new ArrayList<>();
        List<String> mainIndicatorIds = new ArrayList<>();
        // The array stored under "kline_sort_" fills mainIndicatorIds and is sent as "sort_list".
        // The array under "kline_sort_main" fills subIndicatorIds and is sent as "sort_list_main".
        sort = PreferencesUtil.getStringArray(mContext, "kline_sort_" + symbol);
        subSort = PreferencesUtil.getStringArray(mContext, "kline_sort_main" + symbol);
        // A saved order counts only when its first entry is not empty. Otherwise the default list
        // is used.
        if (subSort.length > 0 && !TextUtils.isEmpty(subSort[0])) {
            subIndicatorIds.addAll(Arrays.asList(subSort));
        } else {
            subIndicatorIds.add("");
            subIndicatorIds.add("BOLL");
            subIndicatorIds.add("高控盘成本线");
            subIndicatorIds.add("高控盘通道线");
        }
        if (sort.length > 0&&!TextUtils.isEmpty(sort[0])) {
            mainIndicatorIds.addAll(Arrays.asList(sort));
            if (!mainIndicatorIds.contains("")){
                mainIndicatorIds.add("");
            }
            if (!mainIndicatorIds.contains("")){
                mainIndicatorIds.add("");
            }
        }else {
            mainIndicatorIds.add("VOLUME");
            mainIndicatorIds.add("MACD");
            mainIndicatorIds.add("");
            mainIndicatorIds.add("");
            mainIndicatorIds.add("BIAS");
            mainIndicatorIds.add("");
            mainIndicatorIds.add("");
        }
        Intent intent = new Intent(mContext, DragSortActivity.class);
        // The casts succeed because both lists were created as ArrayList above.
        intent.putStringArrayListExtra("sort_list", (ArrayList<String>) mainIndicatorIds);
        intent.putStringArrayListExtra("sort_list_main", (ArrayList<String>) subIndicatorIds);
        intent.putExtra("", symbol);
        intent.putExtra("line_type_value", currentLineType.value);
        startActivity(intent);
    }

    protected void initKLineChartView() {
        // Value labels are turned off, horizontal pinch-zoom is allowed, the viewport has no
        // offsets and only the bottom and left axes are drawn. The chart reports gestures to
        // klineGestureListener and is registered as its observer, so scrolling and zoom stay in
        // step with the sub chart.
        mainKlineChartView.setMaxVisibleValueCount(0);
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;

        mainKlineChartView.setPinchZoom(true);
        mainKlineChartView.setScaleYEnabled(false);
        mainKlineChartView.setDescription("");
        mainKlineChartView.setDrawGridBackground(true);
        mainKlineChartView.setDoubleTapToZoomEnabled(false);
        mainKlineChartView.setLogEnabled(false);
        mainKlineChartView.setViewPortOffsets(0, 0, 0, 0);
        mainKlineChartView.setGridBackgroundColor(kline.background);
        XAxis xAxis = mainKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(2);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(kline.grid_color);
        xAxis.setTextColor(kline.bottom_axis_label_color);
        xAxis.setAxisLineColor(kline.bottom_axis_line_color);
        xAxis.setAxisLineWidth(2F);
        xAxis.setGridLineWidth(1F);

        YAxis leftAxis = mainKlineChartView.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setGridColor(kline.grid_color);
        leftAxis.setTextColor(kline.left_axis_label_color);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridLineWidth(1F);

        YAxis rightAxis = mainKlineChartView.getAxisRight();
        rightAxis.setEnabled(false);
        mainKlineChartView.getLegend().setEnabled(false);
        mainKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(mainKlineChartView);
        mainKlineChartView.bindQuoteTopView(klineTopInfoView);
    }

    protected void initSubKlineChartView() {
        // Same setup as the main chart except the X labels are hidden, there are three Y labels
        // with two decimals and a 5 px bottom offset. Registering with the same
        // klineGestureListener keeps both charts on the same visible range.
        subKlineChartView.setMaxVisibleValueCount(0);
        subKlineChartView.setDescription("");

        subKlineChartView.setTouchEnabled(true);

        subKlineChartView.setDragDecelerationFrictionCoef(0.95f);

        subKlineChartView.setDragEnabled(true);
        subKlineChartView.setScaleEnabled(true);
        subKlineChartView.setDrawGridBackground(true);
        subKlineChartView.setHighlightPerDragEnabled(true);

        subKlineChartView.setPinchZoom(true);

        subKlineChartView.setScaleYEnabled(false);
        subKlineChartView.setViewPortOffsets(0, 0, 0, 5);
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        subKlineChartView.setGridBackgroundColor(kline.background);
        XAxis xAxis = subKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(kline.grid_color);
        xAxis.setTextColor(kline.bottom_axis_label_color);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(2);
        xAxis.setGridLineWidth(1F);
        YAxis leftAxis = subKlineChartView.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(3);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(kline.left_axis_label_color);
        leftAxis.setValueFormatter(new DigitsValueFormatter(2));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridColor(kline.grid_color);
        leftAxis.setGridLineWidth(1F);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = subKlineChartView.getAxisRight();
        rightAxis.setEnabled(false);
        subKlineChartView.getLegend().setEnabled(false);

        subKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(subKlineChartView);
        subKlineChartView.bindQuoteTopView(klineTopInfoView);
    }

    protected void onChangeLineType(LineType lineType) {
        // The network banner from an earlier failure is hidden before the new line type loads.
        ViewUtils.setVisibility(rlNetRemind, View.GONE);
        String currentIndex = subKlineIndexContainer.getCurrentIndex();
        // This check uses the new lineType before currentLineType is updated. When the sub index
        // matches one of the checked names, the user lacks permission and the switch is to daily,
        // an overlay covers the sub chart. Its text opens jumpGKPH5 and the overlay itself
        // advances to the next indicator.
        if ((currentIndex.equals("")||currentIndex.equals("")) && !hasGKPPermission && lineType == LineType.k1d) {
            if (currentIndex.equals("")) {
                layoutSubDismiss.setBackground(getResources().getDrawable(R.drawable.pic_gkp_gz));
            } else {
                layoutSubDismiss.setBackground(getResources().getDrawable(R.drawable.pic_gkp_zj));
            }
            layoutSubDismiss.setVisibility(View.VISIBLE);
            tvSubDismiss.setOnClickListener(view -> {
                jumpGKPH5();
            });
            layoutSubDismiss.setOnClickListener(view -> {
                subKlineIndexContainer.setNextIndicator();
            });
        } else {
            layoutSubDismiss.setVisibility(View.GONE);
        }
        currentLineType = lineType;
        // Restricted indexes are offered only on the daily line type and only for A-shares, in
        // both containers.
        mainKlineIndexContainer.setHasGKPIndex(currentLineType == LineType.k1d && isAStock);
        subKlineIndexContainer.setHasGKPIndex(currentLineType == LineType.k1d && isAStock);
        // Exactly one of three view groups is shown: five-day intraday, one-day intraday, or
        // K-line with its index and setting bar. The five-day test comes first, so it takes
        // precedence over the general intraday test.
        if (LineType.isAvg5d(currentLineType)) {
            ViewUtils.setVisibility(llAvg5dChartContainer, View.VISIBLE);
            ViewUtils.setVisibility(avg5dVolumeChartView, View.VISIBLE);
            ViewUtils.setVisibility(llAvgChartContainer, View.GONE);
            ViewUtils.setVisibility(avgVolumeChartView, View.GONE);
            ViewUtils.setVisibility(mainKlineChartView, View.GONE);
            ViewUtils.setVisibility(subKlineChartView, View.GONE);
            ViewUtils.setVisibility(layoutSub, View.GONE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.GONE);
        } else if (LineType.isAvg(currentLineType)) {
            ViewUtils.setVisibility(llAvgChartContainer, View.VISIBLE);
            ViewUtils.setVisibility(avgVolumeChartView, View.VISIBLE);
            ViewUtils.setVisibility(llAvg5dChartContainer, View.GONE);
            ViewUtils.setVisibility(avg5dVolumeChartView, View.GONE);
            ViewUtils.setVisibility(mainKlineChartView, View.GONE);
            ViewUtils.setVisibility(subKlineChartView, View.GONE);
            ViewUtils.setVisibility(layoutSub, View.GONE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.GONE);
        } else {
            ViewUtils.setVisibility(mainKlineChartView, View.VISIBLE);
            ViewUtils.setVisibility(subKlineChartView, View.VISIBLE);
            ViewUtils.setVisibility(layoutSub, View.VISIBLE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.VISIBLE);
            ViewUtils.setVisibility(llAvgChartContainer, View.GONE);
            ViewUtils.setVisibility(avgVolumeChartView, View.GONE);
            ViewUtils.setVisibility(llAvg5dChartContainer, View.GONE);
            ViewUtils.setVisibility(avg5dVolumeChartView, View.GONE);
        }
        // Index settings are reapplied before the data center switches and data is fetched, so the
        // new data is calculated with stored parameters. Any failure is printed, leaving the
        // visibility already changed above.
        try {

            updateIndexSettingStatus(); //切换分时和k线如果用户曾今进行过指标设置，应用指标设置，否则按照默认指标参数计算
            switchQuoteDataCenter();
            fetchNormal();
            switchQuotePriceTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateIndexSettingStatus() {
        // Intraday line types draw no indexes, so there is nothing to reapply.
        if (LineType.isAvg(currentLineType)) {
            return;
        }
        updateIndexSettingByCache(currentLineType);
    }

    protected void notifyUserPermissionChanged() {
        //按当前产品刷新LineTypeTab
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                lineTypeTabContainer.initTabsParams(symbol);
                lineTypeTabContainer.show(currentLineType);
            }
        });
    }

    protected void updateIndexSettingByCache(LineType lineType) {
        // For the current main and sub index, loads the parameters stored for this symbol and line
        // type, falling back to the defaults, and writes them into the shared IndexConfig that the
        // charts read. It returns early without a context.
        String indexNames[] = new String[]{mainKlineIndexContainer.getCurrentIndex(), subKlineIndexContainer.getCurrentIndex()};
        for (String indexName : indexNames) {
            if (IndexFactory.isValidIndexConfig(indexName)) {
                if (mContext == null) {
                    return;
                }
                int[] settings = PreferencesUtil.getIndexSetting(mContext, symbol,
                        lineType, indexName);

                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);

                if (settings == null) {
                    settings = indexConfig.getDefaultIndexValues();
                }

                indexConfig.setIndexValues(settings);

                // One index also pushes its parameters to the main chart as the MA labels.
                if ("".equals(indexName)) {
                    mainKlineChartView.setMaIndexLableValue(indexConfig.getIndexValues());
                }
            }
        }
    }

    protected void switchQuotePriceTimer() {
        // The previous schedule is always cancelled first, so at most one quote timer runs.
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        // Intraday and minute types poll through the intraday data center. Day-or-longer types
        // keep the existing scheduler reference, which is restarted below with the current
        // settings. Any other type throws IllegalStateException.
        if (LineType.isAvg(currentLineType) || LineType.isMinute(currentLineType)) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(symbol, LineType.avg);
        } else if (LineType.isRZY(currentLineType)) {
            //日、周、月、季、年
        } else {
            throw new IllegalStateException("switchQuotePriceTimer do not support the lineType: " + currentLineType);
        }
        // A null mContext makes this throw. The fragment is registered as the response listener of
        // the scheduler.
        quotePriceScheduler.withTradeDate(tradeDate)
                .withBondCategory(bondCategory)
                .withTradeDateInterval(tradeDateInterval)
                .withContext(mContext.getApplicationContext())
                .withResponseListener(this)
                .startQuotePriceSchedule();
    }

    private void stopRequestFundsDetailTask() {
        if (fundsDetailDisposable != null && !fundsDetailDisposable.isDisposed()) {
            fundsDetailDisposable.dispose();
        }
    }

    private void startRequestFundsDetailTask() {
        // The first request fires at once and then every 30 seconds. RxJava's interval emits on
        // its computation scheduler, so requestFundsDetail runs off the main thread.
        fundsDetailDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribe(aLong -> requestFundsDetail());
    }

    private void requestFundsDetail() {
        if (!TextUtils.isEmpty(symbol)) {
            if (view == null) {
                view = new DataLoadView<TradeFunds>() {
                    @Override
                    public void showLoading(LoadType loadType) {

                    }

                    @Override
                    public void showDatas(List<TradeFunds> datas, LoadType loadType) {
                    }

                    @Override
                    public void showData(TradeFunds tradeFunds, LoadType loadType) {
                    }

                    @Override
                    public void showEmpty(LoadType loadType) {
                    }

                    @Override
                    public void showError(LoadType loadType) {
                    }
                };
            }
            // The request runs on the IO scheduler and the result on the computation scheduler. An
            // unsuccessful result becomes a RuntimeException carrying errorMsg and goes to the
            // error consumer. Success with null data is reported as an error as well.
            ChartApiFactory.getChartDataApi().queryTradeFundsDetail(PostParamBuilder.buildTradeDetailDataRequestBody(symbol))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(result -> {
                        if (!result.isSuccess()) {
                            throw new RuntimeException(result.errorMsg);
                        }
                        return result.data;
                    })
                    .subscribe(tradeFunds -> {
                        if (view != null) {
                            if (tradeFunds == null) {
                                view.showError(LoadType.TYPE_LOAD_MORE);
                            } else {
                                view.showData(tradeFunds, LoadType.TYPE_LOAD_MORE);
                            }
                        }
                    }, throwable -> {
                        if (view != null) {
                            view.showError(LoadType.TYPE_LOAD_MORE);
                        }
                    });
        }
    }

    /**
     * Adds eight slices in the same order as TRADE_FUNDS_COLORS: buy max, big, mid and min orders,
     * then the same four for sell. Values are shown as percentages of the total but not drawn,
     * highlighting is cleared, and invalidate redraws.
     */
    public void setPieChartData(PieChart pieChart, TradeFunds tradeFunds) {
        List<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(tradeFunds.Buy.MaxOrd, ""));
        entries.add(new PieEntry(tradeFunds.Buy.BigOrd, ""));
        entries.add(new PieEntry(tradeFunds.Buy.MidOrd, ""));
        entries.add(new PieEntry(tradeFunds.Buy.MinOrd, ""));

        entries.add(new PieEntry(tradeFunds.Sell.MaxOrd, ""));
        entries.add(new PieEntry(tradeFunds.Sell.BigOrd, ""));
        entries.add(new PieEntry(tradeFunds.Sell.MidOrd, ""));
        entries.add(new PieEntry(tradeFunds.Sell.MinOrd, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setColors(Arrays.asList(TRADE_FUNDS_COLORS));
        dataSet.setSelectionShift(0f);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // 关闭图表的高亮部分
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a permission changed while the fragment was hidden is
        // picked up. A missing key counts as no permission.
        hasGKPPermission = PreferencesUtil.getBoolean(getActivity(), "gkp_permission", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Everything that runs in the background is stopped: the fund-flow poll, the quote timer
        // and any pending network-banner post. Otherwise they would keep firing while the fragment
        // is not visible.
        stopRequestFundsDetailTask();
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        mainThreadHandler.removeCallbacks(showNetRemindRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each chart is unregistered from its gesture listener and the reference is nulled. Null
        // checks elsewhere, such as in resetChartView and updateKlineChart, rely on this.
        rlNetRemind = null;
        if (avgVolumeChartView != null) {
            avgGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }
        if (avg5dVolumeChartView != null) {
            avgGestureListener.unregisterObserver(avg5dVolumeChartView);
            avg5dVolumeChartView = null;
        }
        if (avgChartView != null) {
            avgGestureListener.unregisterObserver(avgChartView);
            avgChartView = null;
        }
        if (avg5dChartView != null) {
            avgGestureListener.unregisterObserver(avg5dChartView);
            avg5dChartView = null;
        }

        if (mainKlineChartView != null) {
            klineGestureListener.unregisterObserver(mainKlineChartView);
            mainKlineChartView = null;
        }
        if (subKlineChartView != null) {
            klineGestureListener.unregisterObserver(subKlineChartView);
            subKlineChartView = null;
        }
        // Detaches this fragment from the listener's paging callback, so no history request starts
        // after the view is gone.
        klineGestureListener.removePagingListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quotePriceScheduler != null) {
            // The quote scheduler and the broadcast receiver live for the whole fragment, not just
            // its view. The receiver is nulled so it is unregistered only once.
            quotePriceScheduler.releaseResource();
        }
        if (myReceiver != null) {
            mContext.unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }


    @Override
    public void onQueryHistory() {
        // Called by klineGestureListener when paging reaches the start of the loaded data. It
        // shows progress and asks for older bars only when the data center allows another history
        // fetch.
        if (quoteDataCenter != null && quoteDataCenter.canFetchHistory()) {
            processProgressBar(true);
            quoteDataCenter.fetchHistory();
        }
    }

    @Override
    public void onQueryFuture() {
    }

    @Override
    protected QuoteDataCenter getQuoteDataCenter(String qSymbol, LineType qLineType) {
        // Passes the current main index to the data center, or null when the container is not
        // bound yet.
        String indexName = mainKlineIndexContainer == null ? null : mainKlineIndexContainer.getCurrentIndex();
        return super.getQuoteDataCenter(qSymbol, qLineType).withIndexName(indexName);
    }

    @Override
    protected void processErrorResponse(Throwable tr, QueryType type, LineType lineType) {
        super.processErrorResponse(tr, type, lineType);
        // After the base handling, the failure may show a banner or toast, history paging is
        // re-enabled if the failed query was a history fetch, and the chart for the failed line
        // type is cleared on a NORMAL query.
        showNetRemindIfNeed(type, tr);
        enableFetchHistoryIfNeed(type);
        if (LineType.isAvg(lineType)) {
            resetAvgChartView(type);
        } else {
            resetKlineChartView(type);
        }
    }

    @Override
    protected void updateQuoteDataOfProvider(QuoteDataList quoteDatas, String symbol, LineType newLineType, QueryType type) {
        //1.存数据
        super.updateQuoteDataOfProvider(quoteDatas, symbol, newLineType, type);
        //如果查询的数据所属与当前产品不同，则返回
        if (!symbol.equals(this.symbol)) {
            return;
        }
        //2.设置历史数据查询标志SwitcherOfQueryHistory
        setCanFetchHistory(symbol, newLineType, type);
        //3.没有数据返回时重新允许查询历史
        if (ChartHelper.listEmpty(quoteDatas)) {
            enableFetchHistoryIfNeed(type);
        }
        // History results only prepend old bars, so the latest snapshot bar is refreshed only for
        // NORMAL and FUTURE results.
        if (type != QueryType.HISTORY) {
            setLatestQuotePrice(symbol, newLineType);
        }
    }

    /**
     * 设置snap further 数据
     */
    protected void setLatestQuotePrice(String symbol, LineType lineType) {
        //1.取当前LineType的Provider
        QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, currentLineType);
        // Uses the provider of currentLineType, not the one for the lineType parameter, which only
        // decides whether the snapshot update applies.
        if (!provider.isDataInitial()) {
            //如果数据还没有初始化，则无需设置snap further 数据
            return;
        }
        if (isUselessDataForCurrentLineType(lineType)) {
            //如果新的LineType数据即不等于当前界面的lineType,也不需要进行
            // 实时行情查询，则无需更新Snapshot数据到注册的Provider
            return;
        }
        updateLatestQuotePrice(symbol, provider);
    }

    protected boolean isUselessDataForCurrentLineType(LineType newLineType) {
        // Example: with currentLineType k1d, a result for the intraday type is useful only if
        // quotePriceIntervalLineType contains the intraday type.
        return !isEqCurrentLineType(newLineType)
                && !quotePriceIntervalLineType.contains(newLineType);
    }

    protected void updateLatestQuotePrice(String symbol, QuoteDataProvider provider) {
        QuoteDataProvider avgProvider = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg);
        QuoteData avgQuoteDataWithQuotePrice = avgProvider.getLastQuoteDataWithQuotePrice();
        if (avgQuoteDataWithQuotePrice != null) {
            QuoteData currentLineTypeQuoteData = provider.getLastQuoteData();
            // Updates only when the intraday provider's latest quote-price bar is newer than the
            // current provider's last bar. A null result from the computation clears the
            // provider's latest quote price.
            if (avgQuoteDataWithQuotePrice.updateTime
                    .isAfter(currentLineTypeQuoteData.updateTime)) {
                //2.以分时结果为基础，执行多策略Snap更新
                QuoteData further = computeQuoteDataByLineType(avgQuoteDataWithQuotePrice, symbol);
                if (further != null) {
                    //3.更新最新数据到Provider
                    provider.setLatestQuotePrice(further, this.currentLineType);
                } else {
                    provider.clearLatestQuotePrice();
                }
            }
        }
    }

    /**
     * 按当前LineType由行情数据计算出最新一条数据.
     */
    protected QuoteData computeQuoteDataByLineType(QuoteData oldQuoteData, String symbol) {
        QuoteData newQuoteData = null;
        try {
            LineType lineType = currentLineType;
            // Minute and intraday types recompute the bar from the intraday provider's data since
            // the start of the current window. timerAxis gives that start from the bar time and
            // the line type's minutesOfAdjacentData.
            if (LineType.isMinute(lineType) || LineType.isAvg(lineType)) {
                QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg);
                if (provider.isDataInitial()) {
                    DateTime cuurentTime = oldQuoteData.updateTime;
                    int allMinutes = lineType.minutesOfAdjacentData;
                    DateTime startTime = timerAxis.getStartTime(cuurentTime, allMinutes);
                    List<QuoteData> rawQuoteData = provider.getQuoteDatasMinute(startTime);
                    List<QuoteData> quotePriceData = provider.getCompeleteQuoteDatas(startTime);
                    List<QuoteData> snapData = provider.getSnapQuoteDatas();
                    newQuoteData = ChartUtil.computeQuoteDataByQuotePrice(oldQuoteData, rawQuoteData, quotePriceData, snapData);
                }
            } else if (lineType == LineType.k1w) {
                //处理数据源1d的更新逻辑
                QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, LineType.k1d);
                if (provider.isDataInitial()) {
                    DateTime currentDate = oldQuoteData.updateTime;
                    // A weekly bar spans from Monday at 00:00 of the snapshot's week. For example,
                    // a Wednesday snapshot gathers the daily bars from that Monday, appends itself
                    // and combines them.
                    DateTime startDate = currentDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
                    List<QuoteData> rawQuoteData = provider.getQuoteDatasGe(startDate);
                    rawQuoteData.add(oldQuoteData);
                    newQuoteData = ChartUtil.computeQuoteDataByQuotePrice(oldQuoteData, rawQuoteData);
                }
            } else if (lineType == LineType.k1M) {
                //处理数据源1d的更新逻辑
                QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(symbol, LineType.k1d);
                if (provider.isDataInitial()) {
                    DateTime currentDate = oldQuoteData.updateTime;
                    // A monthly bar starts on the 1st of the month at 00:00 and is built from
                    // daily bars the same way as the weekly bar.
                    DateTime startDate = currentDate.withDayOfMonth(1).withTimeAtStartOfDay();
                    List<QuoteData> rawQuoteData = provider.getQuoteDatasGe(startDate);
                    rawQuoteData.add(oldQuoteData);
                    newQuoteData = ChartUtil.computeQuoteDataByQuotePrice(oldQuoteData, rawQuoteData);
                }
            } else {
                // Any other type uses the snapshot as the bar on its own, through onlyHasSnapData.
                newQuoteData = onlyHasSnapData(oldQuoteData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newQuoteData;
    }

    /**
     * @param result     其他数据源的最后一条数据
     * @param quoteDatas snap数据
     * @return 合并后的数据，不能合并时为null
     */
    private QuoteData mergeData(QuoteData result, QuoteData quoteDatas) {
        // Merges only when the snapshot is at or after the session end of timerAxis and the last
        // bar sits exactly on that end time. The close is replaced, high and low are adjusted by
        // comparison with the snapshot's, and snapVolume is added. result is changed in place,
        // which is why the caller takes a copy.
        if (timerAxis == null) {
            return null;
        }
        if (!quoteDatas.updateTime.isBefore(timerAxis.getEndTime()) &&
                result.updateTime.isEqual(timerAxis.getEndTime())) {
            result.close = quoteDatas.close;
            if (result.high > quoteDatas.high) {
                result.high = quoteDatas.high;
            }
            if (result.low < quoteDatas.low) {
                result.low = quoteDatas.low;
            }
            result.volume = result.volume + quoteDatas.snapVolume;
            return result;
        }
        return null;
    }

    public QuoteData onlyHasSnapData(QuoteData quoteData) {
        // A snapshot with zero high or zero low gives no bar. Otherwise the running totals become
        // the bar's volume and turnover, changing the passed object.
        if (quoteData.high == 0 || quoteData.low == 0) {
            return null;
        }
        quoteData.volume = quoteData.totalVolume;
        quoteData.Tuov = quoteData.totalTuov;
        return quoteData;
    }

    protected void setCanFetchHistory(String symbol, LineType newLineType, QueryType type) {
        //当前产品和LineType的非FUTURE查询后允许查询历史数据
        if (isValidData(newLineType, symbol) && type != QueryType.FUTURE) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    @Override
    protected void updateChart(String symbol, LineType lineType, QueryType type,
                               QuoteDataList result, boolean forceToUpdate) {

        if (getView() == null) {
            //视图未创建时不刷新UI
            return;
        }
        boolean needUpdate = false;
        // NORMAL results always redraw, even when empty, so an empty result clears the chart.
        // FUTURE and HISTORY results redraw only when they have data or forceToUpdate is set.
        if (type == QueryType.NORMAL) {
            needUpdate = true;
        } else {
            if (ChartHelper.listNotEmpty(result) || forceToUpdate) {
                needUpdate = true;
            }
        }

        if (!this.symbol.equals(symbol) || !needUpdate) {
            return;
        }
        if (isUselessDataForCurrentLineType(lineType)) {
            return;
        }
        // The snapshot is re-applied before drawing, so the newest price survives a provider
        // refresh. updateKlineChart returns early by itself for intraday types.
        updateSnapQuoteData();
        if (LineType.isAvg(currentLineType)) {
            updateAvgChartView(type);
        }
        updateKlineChart(type);
    }

    protected void updateAvgChartView(QueryType type) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(symbol, this.currentLineType);
        // No data yet means the intraday chart is cleared on a NORMAL query and left as it is
        // otherwise.
        if (!dataProvider.isDataInitial()) {
            resetAvgChartView(type);
            return;
        }
        if (LineType.isAvg5d(currentLineType)) {
            if (avg5dChartView != null) {
                AvgLineChartData createData = buildAvg5dChartData(dataProvider);
                avg5dChartView.setData(createData);
                updateAvg5dVolumeChart(dataProvider);
            }
        } else {
            if (avgChartView != null) {
                AvgLineChartData createData = buildAvgChartData(dataProvider);
                avgChartView.setData(createData);
                updateAvgVolumeChart(dataProvider);
            }
        }
    }

    protected void resetAvgChartView(QueryType type) {
        // Only a NORMAL query clears, because a failed or empty FUTURE or HISTORY update should
        // not wipe bars already drawn.
        if (type == QueryType.NORMAL) {
            if (avgChartView != null) {
                avgChartView.clear();
            }
            if (avg5dChartView != null) {
                avg5dChartView.clear();
            }
        }
    }

    protected void enableFetchHistoryIfNeed(QueryType type) {
        // A history request that failed or returned nothing re-allows paging, so the user can
        // scroll back and retry.
        if (type == QueryType.HISTORY) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    protected boolean isEqCurrentLineType(LineType lineType) {
        return lineType == currentLineType;
    }

    protected void updateKlineChart(QueryType type) {
        if (mainKlineChartView != null && subKlineChartView != null) {
            if (LineType.isAvg(currentLineType)) {
                Log.d(TAG, "wrong LineType!");
                return;
            }

            QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(symbol, this.currentLineType);
            if (!dataProvider.isDataInitial()) {
                resetKlineChartView(type);
                return;
            }

            if (type == QueryType.NORMAL) {
                // A full load sets the listener's data size, which fixes the visible start and end
                // indexes used by both charts.
                klineGestureListener.initDataSize(dataProvider.getDataSize());

                if (mainKlineChartView != null) {
                    mainKlineChartView.resetChartView();
                    mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                            mainKlineIndexContainer.getCurrentIndex(), currentLineType, symbol);
                }

                if (subKlineChartView != null) {
                    subKlineChartView.resetChartView();
                    String indexName = subKlineIndexContainer.getCurrentIndex();
                    String category = LineType.isAvg(currentLineType) ? "" : indexName;
                    subKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                            category, currentLineType, symbol);
                }
            } else if (type == QueryType.FUTURE) {
                // For pushed data the old size is passed on, so each chart can tell which bars are
                // new and update from there.
                int oldDataSize = klineGestureListener.getDataSize();
                klineGestureListener.fixDataSize(dataProvider.getDataSize());

                if (mainKlineChartView != null) {
                    mainKlineChartView.notifyHasLatestData(oldDataSize, symbol, currentLineType);
                }
                if (subKlineChartView != null) {
                    subKlineChartView.notifyHasLatestData(oldDataSize, symbol, currentLineType);
                }
            } else if (type == QueryType.HISTORY) {
                // History bars are prepended, so the listener shifts its indexes by the new size
                // before both charts redraw the same visible window.
                klineGestureListener.fixDataSizeForHistory(dataProvider.getDataSize());
                if (mainKlineChartView != null) {
                    mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                            mainKlineIndexContainer.getCurrentIndex(), currentLineType, symbol);
                }
                if (subKlineChartView != null) {
                    String indexName = subKlineIndexContainer.getCurrentIndex();
                    String category = LineType.isAvg(currentLineType) ? "" : indexName;
                    subKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(), category, currentLineType, symbol);
                }
            }
        } else {
            Log.d(TAG, "updateKlineChart 防止在inflate Kline chart的过程中收到一条推送导致的空指针异常");
        }
    }

    protected void resetKlineChartView(QueryType type) {
        // Only a full load clears the K-line charts and the shared index lines, because those
        // lines are cached in IndexFactory across charts.
        if (type == QueryType.NORMAL) {
            mainKlineChartView.clear();
            subKlineChartView.clear();
            clearIndexLineData();
        }
    }

    protected void clearIndexLineData() {
        for (String indexName : IndexFactory.getLineIndexNames()) {
            IndexFactory.getIndexLine(indexName).clear();
        }
    }

    protected AvgLineChartData buildAvgChartData(QuoteDataProvider dataProvider) {
        // Draws the bars including quote-price bars. For the two-day type, getTimerAxisByLineType
        // gives the two-day time axis.
        List<QuoteData> quoteDatas = dataProvider.getQuoteDatasWithQuotePrice();
        float preClose = dataProvider.getPreClose();
        AvgLineChartData data = ChartUtil.createAvgLineData(isAStock, quoteDatas, decimalDigits, preClose);
        data.setTimerAxis(getTimerAxisByLineType());
        AxisX bottomAxis = createBottomAxis(dataProvider);
        data.setAxisXBottom(bottomAxis);
        data.setLineType(currentLineType);
        return data;
    }

    protected AvgLineChartData buildAvg5dChartData(QuoteDataProvider dataProvider) {
        List<QuoteData> quoteDatas = dataProvider.getQuoteDatasWithQuotePrice();
        float preClose = dataProvider.getPreClose();
        AvgLineChartData data = ChartUtil.createAvgLineData(isAStock, quoteDatas, decimalDigits, preClose);
        data.setAxisXBottom(createBottomAxis(dataProvider));
        data.setLineType(currentLineType);
        // The five-day chart gets no timer axis but takes the empty index from the provider's
        // category info.
        data.setEmptyIndex(dataProvider.getCategoryInfo().emptyIndex);
        return data;
    }

    protected TimerAxis getTimerAxisByLineType() {
        if (currentLineType == LineType.avg) {
            return timerAxis;
        } else {
            // Any type other than plain intraday gets the two-day axis derived from timerAxis.
            return timerAxis.returnOrCreateAvg2d();
        }
    }

    protected AxisX createBottomAxis(QuoteDataProvider dataProvider) {
        AxisX bottomAxis = null;
        if (currentLineType == LineType.avg2d) {
            bottomAxis = ChartUtil.createBottomAxisOfAvg2d(dataProvider.getCategoryInfo().tradeDate, timerAxis.getOpenTime());
        } else if (currentLineType == LineType.avg5d) {
            bottomAxis = ChartUtil.createBottomAxisOfAvg5d(dataProvider.getTrade5DDates());
        } else {
            //未attach时不能调用getResources
            bottomAxis = isAdded() ? ChartUtil.createBottomAxisOfAvg(timerAxis, getResources()) : new AxisX(new ArrayList<>());
        }
        return bottomAxis;
    }

    protected VolumeChartData buildVolumeChartData(QuoteDataProvider dataProvider) {
        // One volume entry per quote bar, including quote-price bars, so the volume bars line up
        // with the price line.
        ImmutableList<VolumeDataEntry> volumeDataEntries = FluentIterable.from(dataProvider.getQuoteDatasWithQuotePrice())
                .transform((@Nullable QuoteData input) -> new VolumeDataEntry(input)).toList();
        VolumeChartData data = new VolumeChartData(volumeDataEntries);
        TimerAxis timerAxis = getTimerAxisByLineType();
        data.setTimerAxis(timerAxis);
        AxisX bottomAxis = createBottomAxis(dataProvider);
        data.setAxisXBottom(bottomAxis);

        AxisY axisYLeft = data.getAxisYLeft();
        axisYLeft.setFormatter(VolumeValueFormatter.DEFAULT_FORMATTER);
        axisYLeft.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        return data;
    }

    protected VolumeChartData build5dVolumeChartData(QuoteDataProvider dataProvider) {
        ImmutableList<VolumeDataEntry> volumeDataEntries = FluentIterable.from(dataProvider.getQuoteDatasWithQuotePrice())
                .transform((@Nullable QuoteData input) -> new VolumeDataEntry(input)).toList();
        VolumeChartData data = new VolumeChartData(volumeDataEntries);
        AxisX bottomAxis = createBottomAxis(dataProvider);
        data.setAxisXBottom(bottomAxis);

        AxisY axisYLeft = data.getAxisYLeft();
        axisYLeft.setFormatter(VolumeValueFormatter.DEFAULT_FORMATTER);
        axisYLeft.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        return data;
    }

    protected void showNetRemindIfNeed(QueryType type, Throwable tr) {
        // A failed NORMAL load shows the retry banner. Other failures only show a toast, and only
        // when the fragment is ready and the error counts as a network error.
        if (type == QueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else {
            if (isReady() && isNetworkException(tr)) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    protected boolean isNetworkException(Throwable tr) {
        // Only the simple class name is compared, so a subclass with another name, such as
        // SocketTimeoutException, still counts as a network error.
        return !tr.getClass().getSimpleName().equals("InterruptedIOException");
    }


    protected Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when the fragment is not ready, because the post may run after the view is
            // gone.
            if (isReady()) {
                initNetRemindView();
                ViewUtils.setVisibility(rlNetRemind, View.VISIBLE);
            }
        }
    };

    protected Handler tapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String className;
            switch (msg.what) {
                // Message 102 carries the tapped chart's class name in obj. If the K-line top info
                // is showing, the tap only hides it. Otherwise a tap on the sub chart moves to the
                // next indicator.
                case 102:
                    className = (String) msg.obj;
                    if (klineTopInfoView.getVisibility() == View.VISIBLE) {
                        ViewUtils.setVisibility(klineTopInfoView, View.GONE);
                        return;
                    }
                    //单击副图切换到下一个指标
                    if ("SubKlineChartView".equals(className)) {
                        subKlineIndexContainer.setNextIndicator();
                    }
                    break;

                // Message 202 hides the intraday top info view.
                case 202:
                    ViewUtils.setVisibility(avgTopInfoView, View.GONE);
                    break;
            }
        }
    };

    protected BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the new sub and main indicator orders, reapplies stored parameters and
            // switches both charts to whatever index each container now reports as current.
            ArrayList<String> sorts = intent.getStringArrayListExtra("EXTRA_SORTED_ARRAY");
            subKlineIndexContainer.updateSort(sorts);
            ArrayList<String> sortsMain = intent.getStringArrayListExtra("EXTRA_SORTED_ARRAY_MAIN");
            mainKlineIndexContainer.updateSort(sortsMain);
            updateIndexSettingStatus();
            mainKlineChartView.switchIndex(mainKlineIndexContainer.getCurrentIndex(), symbol, currentLineType);
            subKlineChartView.switchIndex(subKlineIndexContainer.getCurrentIndex(), symbol, currentLineType);
        }
    };

    @Override
    protected void setTimerAxis() {
        super.setTimerAxis();
        // Without a time axis neither the charts nor the bar merging can work, so the host
        // activity is closed.
        if (timerAxis == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected boolean isValidData(LineType lineType, String symbol) {
        // True only for data that matches both the line type and the symbol on screen.
        return lineType == this.currentLineType && this.symbol.equals(symbol);
    }

    @Override
    public void showLoading(LoadType loadType) {
    }

    @Override
    public void showError(LoadType loadType) {
    }

    @Override
    public void showEmpty(LoadType loadType) {
    }

    @Override
    public void showDatas(List<TradeDetail> tradeDetails, LoadType loadType) {
        List<TradeGradeDetail> tradeGradeDetails = new ArrayList<>();
        for (int i = tradeDetails.size() - 1; i >= 0; i--) {
            TradeDetail td = tradeDetails.get(i);
            if (td.vol > 0) {
                tradeGradeDetails.add(new TradeGradeDetail(td.time,
                        String.valueOf(td.pri), String.valueOf(td.vol / 100), td.NP, td.WP));
            }
        }
        setTradeDetail(tradeGradeDetails, null, true);
    }

    @Override
    public void showData(TradeDetail tradeDetail, LoadType loadType) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A returned LINE_TYPE extra makes the tab container show that line type. A failure is
            // printed and the current type stays.
            LineType newLineType = (LineType) data.getSerializableExtra("LINE_TYPE");
            if (newLineType != null) {
                try {
                    lineTypeTabContainer.show(newLineType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback used by showGkpAlert. isMainK is passed on to the main container, and the sub
     * container's callback ignores it.
     */
    public interface IndicatorChooseListener {
        void indicatorChoose(String indexName, boolean isMainK);
    }
}
