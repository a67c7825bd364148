/*
 * Shows a stock's intraday trading panel with up to three tabs: order-book levels, a list of
 * single trades and, outside the isHkUsHsgt() category, a fund-flow pie chart with a table. For
 * isHkUsHsgt() stocks, order-book levels arrive as MmpEvent posts on EventBus and trades come from
 * a SocketApi tick history followed by incremental tick requests, all started and stopped around
 * onResume and onPause. For other stocks a ChartPresenter feeds showDatas, and snapshots come in
 * through updateTradeInfo. The funds tab runs a 30-second Rx timer only while it is selected.
 * State shared across these paths is the last snapshot in snapResult, the running np/wp values
 * that turn cumulative figures into per-row differences, and the trade-detail adapter's last id,
 * which decides between a full reload and an append.
 */
package com.sina.lcs.stock_chart.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stat.StatBuilder;
import com.stat.StatReporter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotationui.events.MmpEvent;
import com.sina.lcs.lcs_quote_service.fd.MainUICallback;
import com.lorneza.data.Mmp;
import com.lorneza.data.Tick;
import com.jalroto.javabean.Result;
import com.prisalio.gbs.quote.model.TradeDetail;
import com.jalroto.javabean.entity.TradeFunds;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.sina.lcs.lcs_quote_service.provider.SocketApi;
import com.sina.lcs.lcs_quote_service.provider.SocketSubscription;
import com.lorneza.httpprovider.ApiFactory;
import com.sina.lcs.quotation.R;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TradeGradeDetail;
import com.nortevio.chart.presenter.ChartPresenter;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.ChartUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.base.widget.InterceptParentRecyclerView;
import com.nortevio.chart.adapter.TradeGradeDetailAdp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @Type AvgExtFragment
 * @Desc 分时盘口
 */
@NBSInstrumented
public class AvgExtFragment extends Fragment implements View.OnClickListener, DataLoadView<TradeDetail> {
    /**
     * Bundle keys written by buildFragment and read back in setArguments; both sides must use the
     * same constants.
     */
    private static final String KEY_CATEGORY_INFO = "AvgExtFragment_category_info";
    private static final String KEY_PRE_CLOSE = "pre_close";
    public NBSTraceUnit _nbs_trace;
    /**
     * Created lazily by requestFundsDetail and reused for every later fund-flow response. Only its
     * showData does work, and it runs on an Rx computation thread, so every UI change inside it is
     * posted to a view.
     */
    private DataLoadView view;

    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread; it
     * schedules dynaTickRun, and that work is removed in onPause and onDestroyView.
     */
    private Handler handler = new Handler();

    RecyclerView rvTradeFunds;
    /**
     * Eight slice colors, applied by index to the eight pie entries built in setPieChartData: four
     * buy sizes, then four sell sizes. Reordering either list changes which slice gets which
     * color.
     */
    private static final Integer[] TRADE_FUNDS_COLORS = {
            Color.parseColor("#FFFF7575"),
            Color.parseColor("#FFFF4B4B"),
            Color.parseColor("#FFEB3838"),
            Color.parseColor("#FFD62727"),
            Color.parseColor("#FF52EB79"),
            Color.parseColor("#FF23C34B"),
            Color.parseColor("#FF0DA332"),
            Color.parseColor("#FF078226")
    };
    private LinearLayout llAvgExtIndex;
    PieChart pieChartTradeFunds;
    private TextView tvUsBuyPrice;
    private TextView tvUsBuyNum;
    private TextView tvUsSellPrice;
    private TextView tvUsSellNum;

    private LinearLayout usBuy;
    private LinearLayout usSell;

    private View root;

    private RecyclerView rvTradeGrade;
    private InterceptParentRecyclerView rvTradeDetail;
    private LinearLayout llTradeFunds;
    private TextView fiveOrderText;
    private TextView detailText;
    private TextView bigOrderText;
    private View bigIndicator;
    private LinearLayout tabContainer;
    private LinearLayout tabIndicator;
    /**
     * Socket request for the full tick history; it is cancelled once its data is shown, and also
     * on pause, on destroy and before every new subscribeTick.
     */
    private SocketSubscription tickHistorySub;
    /**
     * Socket request for ticks newer than the adapter's last detail id; each requestDynaTick
     * cancels the previous one before replacing it.
     */
    private SocketSubscription tickSub;

    // 昨收价
    private double preClPrice;

    protected TradeGradeDetailAdp adpTradeGrade;
    /**
     * Besides showing trades, this adapter reports getHKAndUSLastDetailId(); a negative value
     * means no ticks are loaded yet, which onResume and showTick use to choose between a full
     * history load and an append.
     */
    protected TradeGradeDetailAdp adpTradeDetail;
    protected TradeGradeDetailAdp adpTradeFunds;

    private CategoryInfo categoryInfo;
    /**
     * Timer subscription from startRequestFundsDetailTask; it is null until the funds tab is first
     * selected.
     */
    private Subscription fundsDetailDisposable;

    protected ChartPresenter presenter;
    protected GestureDetector recyclerViewGestureListener;
    /**
     * Last snapshot kept between updates. For isHkUsHsgt() stocks, snapshots and order-book pushes
     * are merged into this object, so each kind of update keeps the other's fields.
     */
    protected QuoteData snapResult;

    /**
     * Builds the fragment with its arguments. This is the path that fills categoryInfo and
     * preClPrice, which onCreateView and initView dereference without null checks.
     */
    public static AvgExtFragment buildFragment(CategoryInfo categoryInfo,double preClPrice) {
        AvgExtFragment fragment = new AvgExtFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CATEGORY_INFO, categoryInfo);
        bundle.putDouble(KEY_PRE_CLOSE, preClPrice);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments as soon as they are set, so the fields are ready before onCreate or
     * onCreateView run. args must be non-null, because getDouble is called on it directly.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        preClPrice = args.getDouble(KEY_PRE_CLOSE);
        categoryInfo = getArguments().getParcelable(KEY_CATEGORY_INFO);
    }

    /**
     * -1 means no tab is selected yet, so the first onTabClicked(0) from initView is not skipped
     * by the same-index check.
     */
    private int selectedIndex = -1;
    /**
     * Content views indexed in step with the tab views in tabContainer; onTabClicked shows entry i
     * when tab i is selected.
     */
    private ArrayList<View> contentViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
        root = inflater.inflate(R.layout.fragment_avg_ext_index, container ,false);
        // initView must run before the data requests below, because their callbacks post to
        // rvTradeGrade and rvTradeDetail and read the adapters it creates.
        initView();
        // isHkUsHsgt() stocks get order-book levels from a socket MMP request plus ticks; all
        // other stocks load their trade list through ChartPresenter.
        if (categoryInfo.isHkUsHsgt()) {
            SocketApi.requestMMPOfHQ(categoryInfo.getStock(), true, null);
            subscribeTick();
        } else {
            startRequestTradeDetail();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
        return root;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
        super.onResume();
        // EventBus registration is paired with the unregister in onPause, so MmpEvent posts reach
        // onMmpEvent only while the fragment is resumed.
        if (categoryInfo.isHkUsHsgt()) {
            EventBus.getDefault().register(this);
            // Restarts the tick requests that onPause cancelled.
            if (tickStopped) {
                tickStopped = false;
                // A negative last id means no tick was loaded before the pause, so the full
                // history is requested again; otherwise only ticks after that id are fetched and
                // appended.
                if (adpTradeDetail.getHKAndUSLastDetailId() < 0) {
                    subscribeTick();
                } else {
                    requestDynaTick();
                }
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Stops every tick source and the pending dynaTickRun, and sets tickStopped so onResume
        // knows it must restart them.
        if (categoryInfo.isHkUsHsgt()) {
            handler.removeCallbacks(dynaTickRun);
            EventBus.getDefault().unregister(this);
            tickStopped = true;
            if (tickHistorySub != null) {
                tickHistorySub.unsubscribe();
            }
            if (tickSub != null) {
                tickSub.unsubscribe();
            }
        }
    }

    /**
     * Last NP and WP values seen from the snapshot or the trade list; each new row stores its
     * value minus these. For example, a stored np of 100 and a new NP of 130 give a row value of
     * 30. While either field is -1, updateTradeInfo builds no snapshot row but still stores the
     * new values.
     */
    protected double np = 0;
    protected double wp = 0;
    /**
     * True when onPause cancelled the tick requests and onResume must start them again.
     */
    private boolean tickStopped = false;
    /**
     * Deferred entry point for requestDynaTick, so the handler can schedule it and removeCallbacks
     * can cancel it.
     */
    private Runnable dynaTickRun = new Runnable() {
        @Override
        public void run() {
            requestDynaTick();
        }
    };

    /**
     * 请求动态tick
     */
    private void requestDynaTick() {
        // Drops any pending scheduled call first, so a direct call and a delayed one do not both
        // issue a request.
        handler.removeCallbacks(dynaTickRun);
        if (tickSub != null) {
            tickSub.unsubscribe();
        }
        // Asks for ticks after the adapter's last detail id, so only new trades come back; the
        // reply is appended, never replacing the list.
        tickSub = SocketApi.requestTick(categoryInfo.getStock(), adpTradeDetail.getHKAndUSLastDetailId(), new MainUICallback<List<Tick>>() {
            @Override
            public void success(List<Tick> data) {
                // The list is reversed here, and getTradeGradeDetails walks it back to front, so
                // the rows end up in the order dfToTradeDetails returned them, minus any
                // zero-volume ticks.
                List<com.nortevio.stock.chart.model.TradeDetail> tradeDetails = Lists.reverse(ChartUtil.dfToTradeDetails(data));
                if (tradeDetails == null || tradeDetails.isEmpty()) {
                    return;
                }
                List<TradeGradeDetail> newDatas = getTradeGradeDetails(tradeDetails);
                if (newDatas.isEmpty()) {
                    return;
                }
                addTradeDetail(newDatas, true);
            }
        });
    }

    /**
     * Binds the views, builds the tab/content mapping for the stock's category, creates the three
     * adapters, and then selects tab 0 and renders any snapshot that arrived before the view
     * existed.
     */
    private void initView() {
        llAvgExtIndex = (LinearLayout) root.findViewById(R.id.ll_avg_ext_index);
        rvTradeGrade = (RecyclerView) root.findViewById(R.id.rv_trade_grade);
        rvTradeDetail = (InterceptParentRecyclerView) root.findViewById(R.id.rv_trade_detail);
        llTradeFunds = (LinearLayout) root.findViewById(R.id.ll_trade_funds);
        pieChartTradeFunds = (PieChart) root.findViewById(R.id.pie_chart_trade_funds);
        rvTradeFunds = (RecyclerView) root.findViewById(R.id.rv_trade_funds);
        tabContainer = (LinearLayout) root.findViewById(R.id.ll_tab_container);
        tabIndicator = (LinearLayout) root.findViewById(R.id.ll_tab_indicator);
        fiveOrderText = (TextView) root.findViewById(R.id.tv_five_order);
        detailText = (TextView) root.findViewById(R.id.tv_detail);
        bigOrderText = (TextView) root.findViewById(R.id.tv_big_order);
        bigIndicator = root.findViewById(R.id.view_indicator_fund);
        // initView can run again when the view is recreated, so the list and the selection are
        // reset before the content views are added again in tab order.
        contentViews.clear();
        selectedIndex = -1;
        contentViews.add(rvTradeGrade);
        contentViews.add(rvTradeDetail);
        contentViews.add(llTradeFunds);

        usBuy = (LinearLayout) root.findViewById(R.id.layout_us_buy);
        usSell = (LinearLayout) root.findViewById(R.id.layout_us_sell);
        tvUsBuyNum = (TextView) root.findViewById(R.id.tv_buy_amount);
        tvUsBuyPrice = (TextView) root.findViewById(R.id.tv_buy_price);
        tvUsSellNum = (TextView) root.findViewById(R.id.tv_sell_amount);
        tvUsSellPrice = (TextView) root.findViewById(R.id.tv_sell_price);

        fiveOrderText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        bigOrderText.setOnClickListener(this);

        // isHkUsHsgt() stocks drop the funds tab and its indicator, which leaves two tabs:
        // order-book levels and trade details.
        if (categoryInfo.isHkUsHsgt()) {
            bigOrderText.setVisibility(View.GONE);
            bigIndicator.setVisibility(View.GONE);
            tabContainer.removeView(bigOrderText);
            tabIndicator.removeView(bigIndicator);
            contentViews.remove(rvTradeFunds);
            // For isUsHsgt() stocks the tab bar is hidden and rvTradeGrade leaves contentViews, so
            // index 0 maps to rvTradeDetail. The first buy and sell level are shown instead in the
            // usBuy and usSell text views.
            if (categoryInfo.isUsHsgt()) {
                root.findViewById(R.id.layout_ext_tab).setVisibility(View.GONE);
                contentViews.remove(rvTradeGrade);
                usBuy.setVisibility(View.VISIBLE);
                usSell.setVisibility(View.VISIBLE);
                rvTradeGrade.setVisibility(View.GONE);
                rvTradeDetail.setVisibility(View.VISIBLE);
            }
        } else {
            bigOrderText.setVisibility(View.VISIBLE);
            bigIndicator.setVisibility(View.VISIBLE);
        }

        setPieChart(pieChartTradeFunds);
        pieChartTradeFunds.getLegend().setEnabled(false);

        // A single tap on any content area moves to the next tab. With three tabs it cycles 0 to 1
        // to 2 and back to 0. For isHkUsHsgt() stocks that are not US, it toggles between 0 and 1.
        // For isUsHsgt() stocks nothing changes.
        recyclerViewGestureListener = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(!categoryInfo.isHkUsHsgt()) {
                    int nextIndex;
                    if (selectedIndex != 2) {
                        nextIndex = selectedIndex + 1;
                    }else{
                        nextIndex = 0;
                    }
                    AvgExtFragment.this.onTabClicked(nextIndex);
                } else {
                    if (!categoryInfo.isUsHsgt()) {
                        int nextIndex;
                        if (selectedIndex != 1) {
                            nextIndex = 1;
                        }else{
                            nextIndex = 0;
                        }
                        AvgExtFragment.this.onTabClicked(nextIndex);
                    }
                }
                return true;
            }
        });

        LinearLayoutManager tradeGradeLayoutManager = new LinearLayoutManager(getActivity());
        rvTradeGrade.setLayoutManager(tradeGradeLayoutManager);
        adpTradeGrade = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_GRADE);
        adpTradeGrade.setHKUS(categoryInfo.isHkUsHsgt());
        adpTradeGrade.setPreClPri(preClPrice);
        rvTradeGrade.setAdapter(adpTradeGrade);

        LinearLayoutManager tradeDetailLayoutManager = new LinearLayoutManager(getActivity()) ;
        rvTradeDetail.setLayoutManager(tradeDetailLayoutManager);
        // Asks the parent not to intercept touches and turns off nested scrolling, so the trade
        // list scrolls on its own inside a scrolling parent.
        rvTradeDetail.getParent().requestDisallowInterceptTouchEvent(true);
        rvTradeDetail.setNestedScrollingEnabled(false);
        adpTradeDetail = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_DETAIL);
        adpTradeDetail.setPreClPri(preClPrice);
        adpTradeDetail.setHKUS(categoryInfo.isHkUsHsgt());
        rvTradeDetail.setAdapter(adpTradeDetail);

        LinearLayoutManager usSellLayoutManager = new LinearLayoutManager(getActivity());
        rvTradeFunds.setLayoutManager(usSellLayoutManager);
        adpTradeFunds = new TradeGradeDetailAdp(getActivity(), MessageType.AVG_EXT_INDEX_TRADE_FUNDS);
        rvTradeFunds.setAdapter(adpTradeFunds);
        setRecyclerViewGesture();
        // Selecting tab 0 sets visibility for every content view; for non-isHkUsHsgt() stocks it
        // also stops the funds timer, which has not started yet.
        onTabClicked(0);
        // Renders a snapshot that updateTradeInfo stored before the view existed; if none was
        // stored, snapResult is null and the call returns at once.
        updateTradeInfo(snapResult);
    }

    /**
     * Sets up a static, full pie: percentage values, no rotation, no tap highlight, no hole, no
     * labels or legend, and the first slice starting at -90 degrees.
     */
    private void setPieChart(PieChart pieChart) {
        pieChart.setUsePercentValues(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setExtraOffsets(0, 0, 0, 0);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleRadius(0);
        pieChart.getLegend().setEnabled(false);
        pieChart.setRotationAngle(-90);
        pieChart.highlightValues(null);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Snapshot entry point for callers; false marks the data as a full snapshot, not an order-book
     * push.
     */
    public void updateTradeInfo(QuoteData snapResult) {
        updateTradeInfo(snapResult, false);
    }

    /**
     * Merges the incoming data into snapResult and rebuilds the order-book rows. For
     * non-isHkUsHsgt() stocks it also appends one trade row derived from the snapshot. It returns
     * early when the fragment is detached, when the input is null, or when the view is not created
     * yet; in the last case the merged data is kept for initView.
     */
    public void updateTradeInfo(QuoteData snapResult, boolean isHKorUS) {
        if (getActivity() == null) {
            return;
        }

        if (snapResult == null) {
            return;
        }

        // 港美股：快照更新时沿用已有的买卖档，盘口推送时只更新买卖档
        if (categoryInfo.isHkUsHsgt()) {
            // Snapshot path: SP, BP, SV and BV from the stored snapshot replace those in the new
            // one before it is stored, so order-book values from MMP pushes survive.
            if (!isHKorUS) {
                if (rvTradeGrade == null) {
                    if (this.snapResult == null) {
                        this.snapResult = snapResult;
                    } else {
                        snapResult.SP = this.snapResult.SP;
                        snapResult.BP = this.snapResult.BP;
                        snapResult.SV = this.snapResult.SV;
                        snapResult.BV = this.snapResult.BV;
                        this.snapResult = snapResult;
                    }
                    return;
                } else {
                    if (this.snapResult == null) {
                        this.snapResult = snapResult;
                    } else {
                        snapResult.SP = this.snapResult.SP;
                        snapResult.BP = this.snapResult.BP;
                        snapResult.SV = this.snapResult.SV;
                        snapResult.BV = this.snapResult.BV;
                        this.snapResult = snapResult;
                    }
                }
            } else {
                // Push path: only SP, BP, SV and BV are copied into the stored snapshot, so its
                // other fields remain from the last full snapshot.
                if (rvTradeGrade == null) {
                    if (this.snapResult != null) {
                        this.snapResult.SP = snapResult.SP;
                        this.snapResult.BP = snapResult.BP;
                        this.snapResult.SV = snapResult.SV;
                        this.snapResult.BV = snapResult.BV;
                    } else {
                        this.snapResult = snapResult;
                    }
                    return;
                } else {
                    if (this.snapResult != null) {
                        this.snapResult.SP = snapResult.SP;
                        this.snapResult.BP = snapResult.BP;
                        this.snapResult.SV = snapResult.SV;
                        this.snapResult.BV = snapResult.BV;
                    } else {
                        this.snapResult = snapResult;
                    }
                }
            }
        } else {
            // Other markets store each snapshot whole, with no merging.
            this.snapResult = snapResult;
            if (rvTradeGrade == null) {
                return;
            }
        }

        List<Double> buyPrices = null;
        List<Double> sellPrices = null;
        List<Long> buyVol = null;
        List<Long> sellVol = null;
        TradeGradeDetail tradeDetail = null;
        if (this.snapResult != null) {
            buyPrices = this.snapResult.BP;
            buyVol = this.snapResult.BV;
            sellPrices = this.snapResult.SP;
            sellVol = this.snapResult.SV;
            // Only a snapshot with positive TradeVol yields a trade row; its NP and WP become
            // differences from the previous np and wp, and TradeVol is divided by 100 and
            // truncated, so 2550 gives "25".
            if (this.snapResult.TradeVol > 0) {
                if(np != -1 && wp != -1) {
                    tradeDetail = new TradeGradeDetail(this.snapResult.tradeDate, String.valueOf(this.snapResult.LsPri),
                            String.valueOf((long) (this.snapResult.TradeVol / 100)), this.snapResult.NP - np, this.snapResult.WP - wp);
                }

                np = this.snapResult.NP;
                wp = this.snapResult.WP;
            }
        }

        // Builds ten rows with sell levels on top. Each sell level is inserted at index 0, so 3
        // sells give 卖3, 卖2, 卖1; the padding loop then inserts 卖4 and 卖5 above them. Buy levels
        // are appended below and padded with empty rows until the list holds ten.
        List<TradeGradeDetail> priceLevelList = new ArrayList<>();
        // Only indexes present in both the price list and the volume list are used, so a shorter
        // volume list cuts off the extra prices.
        int sellCount = Math.min(sellPrices != null ? sellPrices.size() : 0, sellVol != null ? sellVol.size() : 0);
        for (int i = 0; i < sellCount; i++) {
            // Volumes are shown as stored for isHkUsHsgt() stocks and divided by 100 for other
            // markets.
            priceLevelList.add(0, new TradeGradeDetail("卖" + (i + 1),
                    "" + (sellPrices == null ? "" : sellPrices.get(i)),
                    "" + (sellVol == null ? "" : categoryInfo.isHkUsHsgt() ? sellVol.get(i) : sellVol.get(i) / 100)));
        }
        sellCount = priceLevelList.size();
        for (int i = 0; i < (5 - sellCount); i++) {
            priceLevelList.add(0, new TradeGradeDetail("卖" + (sellCount + i + 1), "", ""));
        }
        int buyCount = Math.min(buyPrices != null ? buyPrices.size() : 0, buyVol != null ? buyVol.size() : 0);
        for (int i = 0; i < buyCount; i++) {
            priceLevelList.add(new TradeGradeDetail("买" + (i + 1),
                    "" + (buyPrices == null ? "" : buyPrices.get(i)),
                    "" + (buyVol == null ? "" : categoryInfo.isHkUsHsgt() ? buyVol.get(i) : buyVol.get(i) / 100)));
        }
        int levelCount = priceLevelList.size();
        // levelCount counts sells plus buys, so for example 5 sells and 2 buys leave 3 padding
        // rows, labelled 买3 to 买5.
        for (int i = 0; i < (10 - levelCount); i++) {
            priceLevelList.add(new TradeGradeDetail("买" + (buyCount + i + 1), "", ""));
        }

        if (categoryInfo.isUsHsgt()) {// 美股只显示买一卖一
            if (buyPrices != null && !buyPrices.isEmpty() && buyVol != null && !buyVol.isEmpty() && sellPrices != null && !sellPrices.isEmpty() && sellVol != null && !sellVol.isEmpty()) {
                // These views are filled only when all four lists have at least one entry. Prices
                // use 3 decimals when the data came from an MMP push and 2 for a snapshot.
                DataHelper.setNum(tvUsBuyPrice, tvUsBuyPrice, buyPrices.get(0), isHKorUS ? 3 : 2,
                        preClPrice, true, 1, 0, 2);
                DataHelper.setFormatBigNum(tvUsBuyNum, buyVol.get(0), 0);
                DataHelper.setNum(tvUsSellPrice, tvUsSellPrice, sellPrices.get(0), isHKorUS ? 3 : 2,
                        preClPrice, true, 1, 0, 2);
                DataHelper.setFormatBigNum(tvUsSellNum, sellVol.get(0), 0);
                tvUsSellNum.setTextColor(getResources().getColor(R.color.tab_trade));
                tvUsBuyNum.setTextColor(getResources().getColor(R.color.tab_trade));
            }
        } else {
            // 五档盘口
            rvTradeGrade.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after layout, because setTradeGrade divides rvTradeGrade's
                    // height by the row count.
                    setTradeGrade(priceLevelList);
                }
            });
        }

        // isHkUsHsgt() stocks build their trade list from ticks, so only other markets add the
        // snapshot row here; a null tradeDetail just scrolls to the end.
        if (!categoryInfo.isHkUsHsgt()) {
            setTradeDetail(null, tradeDetail, true);
        }
    }

    /**
     * 请求历史tick，之后轮询最新tick
     */
    private void subscribeTick() {
        // Resets tickStopped and cancels both tick requests before starting over, so repeated
        // calls never leave two requests running.
        tickStopped = false;
        if (tickHistorySub != null){
            tickHistorySub.unsubscribe();
        }
        if (tickSub != null) {
            tickSub.unsubscribe();
        }
        // An id of 0 asks for the whole history. On success the history is shown, and 1 second
        // later dynaTickRun asks for ticks after the last id.
        tickHistorySub = SocketApi.requestTickHistory(categoryInfo.getStock(), 0L, new MainUICallback<List<Tick>>() {
            @Override
            public void success(List<Tick> data) {
                showTick(Lists.reverse(ChartUtil.dfToTradeDetails(data)));
                if (tickHistorySub != null) {
                    tickHistorySub.unsubscribe();
                }
                handler.postDelayed(dynaTickRun, 1000L);
            }

            @Override
            protected void onError() {
                super.onError();
                // On failure the incremental request starts at once; with no loaded ticks, the
                // last id is still negative.
                handler.post(dynaTickRun);
            }
        });
    }

    /**
     * 显示tick
     */
    private void showTick(List<com.nortevio.stock.chart.model.TradeDetail> tickDatas) {
        // The first batch, when the adapter has no last id, replaces the list; later batches are
        // appended.
        if (tickDatas == null || tickDatas.isEmpty()) {
            return;
        }
        List<TradeGradeDetail> newDatas = getTradeGradeDetails(tickDatas);
        if (newDatas.isEmpty()) {
            return;
        }
        if (adpTradeDetail.getHKAndUSLastDetailId() < 0) {
            setTradeDetail(newDatas, null, true);
        } else {
            addTradeDetail(newDatas, true);
        }
    }

    @NonNull
    private List<TradeGradeDetail> getTradeGradeDetails(List<com.nortevio.stock.chart.model.TradeDetail> tickDatas) {
        // Converts ticks into trade rows, skipping any tick with volume 0 or less. A tick whose
        // type matches Type.BUY sets the buy flag and one matching Type.SELL sets the sell flag;
        // any other type leaves both flags at 0.
        List<TradeGradeDetail> newDatas = new ArrayList<>();
        int size = tickDatas.size();
        // Only hours and minutes are parsed from the tick time, so the resulting DateTime carries
        // only that clock time; a tick time that cannot be parsed falls back to the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        for (int i = size - 1; i >= 0; i --) {
            com.nortevio.stock.chart.model.TradeDetail tickData = tickDatas.get(i);
            if (tickData.volume <= 0) {
                continue;
            }
            DateTime dateTime;
            int buyFlag = 0;
            int sellFlag = 0;
            if (com.nortevio.stock.chart.model.TradeDetail.Type.BUY.getValue().equals(tickData.type.getValue())) {
                buyFlag = 1;
            } else if (com.nortevio.stock.chart.model.TradeDetail.Type.SELL.getValue().equals(tickData.type.getValue())) {
                sellFlag = 1;
            }
            try {
                Date date = sdf.parse(tickData.getTime());
                dateTime = new DateTime(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                dateTime = new DateTime();
            }
            // Volume is divided by 100 and truncated, so 150 becomes "1". The tick id is kept on
            // the row, and the adapter later reports it as the last detail id.
            newDatas.add(new TradeGradeDetail(dateTime, String.valueOf(tickData.price),
                    String.valueOf((long) (tickData.volume / 100)), sellFlag, buyFlag, tickData.id));
        }
        return newDatas;
    }

    /**
     * All four content views pass their touches to the shared tap detector. They return false, so
     * each view still handles its own scrolling.
     */
    private void setRecyclerViewGesture() {
        rvTradeGrade.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerViewGestureListener.onTouchEvent(event);
                return false;
            }
        });
        rvTradeDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerViewGestureListener.onTouchEvent(event);
                return false;
            }
        });
        pieChartTradeFunds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerViewGestureListener.onTouchEvent(event);
                return false;
            }
        });
        rvTradeFunds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerViewGestureListener.onTouchEvent(event);
                return false;
            }
        });
    }

    // 停止请求资金流向详情
    private void stopRequestFundsDetailTask() {
        // Cancels only a live subscription, so calling this before the timer was ever started, or
        // twice in a row, does nothing.
        if (fundsDetailDisposable != null && !fundsDetailDisposable.isUnsubscribed()) {
            fundsDetailDisposable.unsubscribe();
        }
    }

    // 开始请求交易信息详情
    private void startRequestTradeDetail() {
        // No request is made when the stock code is empty. This fragment is passed as the
        // presenter's DataLoadView.
        if (!TextUtils.isEmpty(categoryInfo.code)) {
            presenter = new ChartPresenter(this, MessageType.AVG_EXT_INDEX_TRADE_DETAIL,
                    PostParamBuilder.buildTradeDetailDataRequestBody(categoryInfo.code));
            presenter.onCreated();
        }
    }

    // 开始定时任务获取资金流向详情
    private void startRequestFundsDetailTask() {
        // Fires at once and then every 30 seconds. onTabClicked starts it only when switching to
        // tab 2 and stops it when leaving, and onDestroyView stops it too.
        fundsDetailDisposable = Observable.interval(0L, 30L, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        requestFundsDetail();
                    }
                });
    }

    // 资金流向详情
    private void requestFundsDetail() {
        if (!TextUtils.isEmpty(categoryInfo.code)) {
            if (view == null) {
                // Created once; later timer ticks reuse it. Only showData does work, and showError
                // and the other callbacks are empty.
                view = new DataLoadView<TradeFunds>() {
                    @Override
                    public void showLoading(LoadType loadType) {

                    }

                    @Override
                    public void showError(LoadType loadType) {

                    }

                    @Override
                    public void showEmpty(LoadType loadType) {

                    }

                    @NonNull
                    @Override
                    public void showDatas(List<TradeFunds> datas, LoadType loadType) {

                    }

                    @NonNull
                    @Override
                    public void showData(final TradeFunds data, LoadType loadType) {
                        // Runs on the Rx computation thread chosen by observeOn, so the chart
                        // update is posted to the chart's view.
                        pieChartTradeFunds.post(new Runnable() {
                            @Override
                            public void run() {
                                setPieChartData(pieChartTradeFunds, data);
                            }
                        });

                        final List<TradeGradeDetail> tradeFundsDetails = new ArrayList<>();
                        TradeFunds.BuyBean buyBean = data.Buy;
                        // The total sums all eight buy and sell values, and each row is passed to
                        // calculatePercent with this shared total. For example, buys of 30, 20, 10
                        // and 0 with sells of 20, 10, 5 and 5 give a total of 100. Rows are added
                        // as four buy sizes, then four sell sizes, the same order as the pie
                        // entries.
                        long total = buyBean.MaxOrd + buyBean.BigOrd + buyBean.MidOrd + buyBean.MinOrd;
                        TradeFunds.SellBean sellBean = data.Sell;
                        total += sellBean.MaxOrd + sellBean.BigOrd + sellBean.MidOrd + sellBean.MinOrd;
                        tradeFundsDetails.add(new TradeGradeDetail("特大", buyBean.MaxOrd,
                                DataHelper.calculatePercent(buyBean.MaxOrd, total, 0), true));
                        tradeFundsDetails.add(new TradeGradeDetail("大单", buyBean.BigOrd,
                                DataHelper.calculatePercent(buyBean.BigOrd, total, 0), true));
                        tradeFundsDetails.add(new TradeGradeDetail("中单", buyBean.MidOrd,
                                DataHelper.calculatePercent(buyBean.MidOrd, total, 0), true));
                        tradeFundsDetails.add(new TradeGradeDetail("小单", buyBean.MinOrd,
                                DataHelper.calculatePercent(buyBean.MinOrd, total, 0), true));
                        tradeFundsDetails.add(new TradeGradeDetail("特大", sellBean.MaxOrd,
                                DataHelper.calculatePercent(sellBean.MaxOrd, total, 0), false));
                        tradeFundsDetails.add(new TradeGradeDetail("大单", sellBean.BigOrd,
                                DataHelper.calculatePercent(sellBean.BigOrd, total, 0), false));
                        tradeFundsDetails.add(new TradeGradeDetail("中单", sellBean.MidOrd,
                                DataHelper.calculatePercent(sellBean.MidOrd, total, 0), false));
                        tradeFundsDetails.add(new TradeGradeDetail("小单", sellBean.MinOrd,
                                DataHelper.calculatePercent(sellBean.MinOrd, total, 0), false));
                        rvTradeFunds.post(new Runnable() {
                            @Override
                            public void run() {
                                setTradeFunds(tradeFundsDetails);
                            }
                        });
                    }
                };
            }

            // The network call is subscribed on the io scheduler; the unwrap step and the result
            // handler then run on the computation scheduler.
            ApiFactory.getCaiXun99Api().queryTradeFundsDetail(
                    PostParamBuilder.buildTradeDetailDataRequestBody(categoryInfo.code))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Func1<Result<TradeFunds>, TradeFunds>() {
                        @Override
                        public TradeFunds call(Result<TradeFunds> result) {
                            // A failed Result becomes an exception, so it reaches the error action
                            // instead of showData.
                            if (!result.isSuccess()) {
                                throw new RuntimeException(result.errorMsg);
                            }
                            return result.data;
                        }
                    })
                    .subscribe(new Action1<TradeFunds>() {
                        @Override
                        public void call(TradeFunds fundsData) {
                            // A null payload in a successful Result is also treated as an error.
                            if (view != null) {
                                if (fundsData == null) {
                                    view.showError(LoadType.TYPE_LOAD_MORE);
                                } else {
                                    view.showData(fundsData, LoadType.TYPE_LOAD_MORE);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                view.showError(LoadType.TYPE_LOAD_MORE);
                            }
                        }
                    });
        }
    }

    /**
     * Builds eight entries, four buy sizes then four sell sizes, matching TRADE_FUNDS_COLORS by
     * index. Values are not drawn on the slices, so the formatter and text settings only apply if
     * drawing is turned on.
     */
    public void setPieChartData(PieChart pieChart, TradeFunds data) {
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(data.Buy.MaxOrd, "特大"));
        entries.add(new PieEntry(data.Buy.BigOrd, "大单"));
        entries.add(new PieEntry(data.Buy.MidOrd, "中单"));
        entries.add(new PieEntry(data.Buy.MinOrd, "小单"));
        entries.add(new PieEntry(data.Sell.MaxOrd, "特大"));
        entries.add(new PieEntry(data.Sell.BigOrd, "大单"));
        entries.add(new PieEntry(data.Sell.MidOrd, "中单"));
        entries.add(new PieEntry(data.Sell.MinOrd, "小单"));

        PieDataSet dataSet = new PieDataSet(entries, "今日资金");
        dataSet.setDrawIcons(false);
        dataSet.setColors(Arrays.asList(TRADE_FUNDS_COLORS));
        dataSet.setSelectionShift(0f);
        dataSet.setDrawValues(false);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Each row gets one eighth of the list's current height so all eight rows fill it; the later
     * setItemHeight call replaces the fixed 80.
     */
    private void setTradeFunds(List<TradeGradeDetail> tradeFundsDetails) {
        if (!tradeFundsDetails.isEmpty()) {
            adpTradeFunds.setItemHeight(80);
            adpTradeFunds.setItemHeight(rvTradeFunds.getHeight() / 8);
            adpTradeFunds.setItems(tradeFundsDetails, true);
        }
    }

    /**
     * Row height is the list height split evenly over the rows, normally ten, so all levels fit
     * without scrolling.
     */
    private void setTradeGrade(List<TradeGradeDetail> priceLevelList) {
        if (!priceLevelList.isEmpty()) {
            adpTradeGrade.setItemHeight(rvTradeGrade.getHeight() / priceLevelList.size());
            adpTradeGrade.setItems(priceLevelList, true);
        }
    }

    /**
     * Posted to the list's thread. A non-empty newDatas replaces the list; tradeDetail, if given,
     * is appended; then the list scrolls to the last row. The null, empty and single-row cases can
     * all be combined in one call.
     */
    private void setTradeDetail(final List<TradeGradeDetail> newDatas, final TradeGradeDetail tradeDetail, final boolean pushMode) {
        if (adpTradeDetail != null) {
            rvTradeDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (newDatas != null && !newDatas.isEmpty()) {
                        adpTradeDetail.clear(false);
                        adpTradeDetail.setItems(newDatas, pushMode);
                    }
                    if (tradeDetail != null) {
                        adpTradeDetail.addItem(tradeDetail, true, pushMode);
                    }
                    int position = adpTradeDetail.getItemCount() - 1;
                    if (position >= 0) {
                        rvTradeDetail.scrollToPosition(position);
                    }
                }
            });
        }
    }

    /**
     * Appends without clearing, used for tick batches after the first, and keeps the view scrolled
     * to the newest row.
     */
    private void addTradeDetail(final List<TradeGradeDetail> newDatas, final boolean pushMode) {
        if (adpTradeDetail != null) {
            rvTradeDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (newDatas != null) {
                        adpTradeDetail.addItems(newDatas, true, pushMode);
                    }
                    int position = adpTradeDetail.getItemCount() - 1;
                    if (position >= 0) {
                        rvTradeDetail.scrollToPosition(position);
                    }
                }
            });
        }
    }

    /**
     * The presenter's loading, error and empty states leave the current view unchanged.
     */
    @Override
    public void showLoading(LoadType loadType) {

    }

    @Override
    public void showError(LoadType loadType) {

    }

    @Override
    public void showEmpty(LoadType loadType) {

    }

    /**
     * Releases the same tick resources as onPause, and also the funds timer, which onPause leaves
     * running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(dynaTickRun);
        stopRequestFundsDetailTask();
        if (tickHistorySub != null) {
            tickHistorySub.unsubscribe();
        }
        if (tickSub != null) {
            tickSub.unsubscribe();
        }
    }

    /**
     * Handles order-book pushes while registered (between onResume and onPause). The work is
     * posted to rvTradeGrade, so it runs on that view's thread.
     */
    @Subscribe
    public void onMmpEvent(final MmpEvent event) {
        if (event != null) {
            rvTradeGrade.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores events that lack a market code or data, or that belong to another
                    // stock.
                    if (!Strings.isNullOrEmpty(event.marketCode)
                            && event.mmp != null
                            && TextUtils.equals(event.marketCode, categoryInfo.getStock().getMarketCode())) {
                        final Mmp mmp = event.mmp;
                        // An empty QuoteData is created first, so a push that arrives before any
                        // snapshot still has an object to fill.
                        if (snapResult == null) {
                            snapResult = new QuoteData();
                        }

                        // A push without buy levels is dropped entirely, even if it has sell
                        // levels.
                        if (mmp.buyDatas == null || mmp.buyDatas.isEmpty()) {
                            return;
                        }

                        List<Double> buyPrices = getDoubles(mmp.buyDatas);
                        snapResult.BP = buyPrices;
                        List<Double> sellPrices = getDoubles(mmp.sellDatas);
                        snapResult.SP = sellPrices;
                        List<Long> buyVol = getVolDoubles(mmp.buyDatas);
                        List<Long> sellVol = getVolDoubles(mmp.sellDatas);
                        snapResult.BV = buyVol;
                        snapResult.SV = sellVol;

                        // true routes the merge through the push path, which writes only the four
                        // order-book lists.
                        updateTradeInfo(snapResult, true);

                    }

                }
            });

        }
    }

    @NonNull
    private List<Double> getDoubles(List<Mmp.Data> datas) {
        // Takes at most the first five levels; null entries are skipped, so the result can be
        // shorter than the input, and updateTradeInfo pairs prices with volumes only up to the
        // shorter list.
        List<Double> prices = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            if (i < datas.size()) {
                Mmp.Data buyData = datas.get(i);
                if (buyData == null) {
                    continue;
                }
                prices.add(buyData.price);
            }
        }
        return prices;
    }

    @NonNull
    private List<Long> getVolDoubles(List<Mmp.Data> datas) {
        // Same five-level rule as getDoubles, with each level's volume cast to long.
        List<Long> vols = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            if (i < datas.size()) {
                Mmp.Data buyData = datas.get(i);
                if (buyData == null) {
                    continue;
                }
                vols.add((long) buyData.volume);
            }
        }
        return vols;
    }

    /**
     * Receives the presenter's trade list and replaces the detail list with it. Zero-volume trades
     * are dropped and volume is divided by 100.
     */
    @Override
    public void showDatas(List<TradeDetail> datas, LoadType loadType) {
        List<TradeGradeDetail> tradeDetails = new ArrayList<>();
        // Walks from the last entry to the first, turning cumulative NP and WP into per-row
        // differences. With np starting at 0, NP values of 100 then 130 give rows of 100 and 30.
        // The last values seen are left in np and wp for the next snapshot row.
        for (int i = datas.size() - 1; i >= 0; i--) {
            TradeDetail tradeDetail = datas.get(i);
            if (tradeDetail.vol > 0) {
                double np_delta = tradeDetail.NP - np;
                double wp_delta = tradeDetail.WP - wp;
                np = tradeDetail.NP;

                wp = tradeDetail.WP;
                tradeDetails.add(new TradeGradeDetail(tradeDetail.time, String.valueOf(tradeDetail.pri),
                        String.valueOf((long) (tradeDetail.vol / 100)), np_delta, wp_delta));
            }
        }
        setTradeDetail(tradeDetails, null, true);
    }

    @NonNull
    @Override
    public void showData(TradeDetail data, LoadType loadType) {

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Any clicked view that is neither of the first two tabs maps to index 2.
        int index = view.getId() == fiveOrderText.getId() ? 0 : view.getId() == detailText.getId() ? 1 : 2;
        onTabClicked(index);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tab 0 reports no event; tab 1 and tab 2 each report their own event.
     */
    private void statistic(int index) {
        if (index == 1) {
            StatReporter.report(new StatBuilder().setEvent("个股详情页_交易信息_点击明细"));
        } else if (index == 2) {
            StatReporter.report(new StatBuilder().setEvent("个股详情页_交易信息_点击统计"));
        }
    }

    /**
     * Statistics are reported before the same-index check, so re-clicking the current tab still
     * reports an event.
     */
    private void onTabClicked(int index) {
        statistic(index);
        if (index == selectedIndex) {
            return;
        }
        // Only non-isHkUsHsgt() stocks have a funds tab, so only they start or stop the timer
        // here.
        if(!categoryInfo.isHkUsHsgt()) {
            if (index == 2) {
                startRequestFundsDetailTask();
            } else {
                stopRequestFundsDetailTask();
            }
        }

        selectedIndex = index;
        // Tab i, content view i and indicator i are updated together, so the three lists must stay
        // in the same order. Unselected indicators become INVISIBLE and keep their space, while
        // unselected content views become GONE.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            int textColor = i == selectedIndex ? ThemeConfig.themeConfig.individualDetailConfig.tabTextColorChecked
                    : ThemeConfig.themeConfig.individualDetailConfig.tabTextColorNormal;
            int bgColor = i == selectedIndex ? ThemeConfig.themeConfig.individualDetailConfig.tabBackGroundNormal
                    : ThemeConfig.themeConfig.individualDetailConfig.tabBacgGroundChecked;
            tab.setTextColor(textColor);
            tab.setBackgroundColor(bgColor);

            int show = i == selectedIndex ? View.VISIBLE : View.GONE;
            View dataView = contentViews.get(i);
            if (dataView != null) {
                dataView.setVisibility(show);
            }

            View indicator = tabIndicator.getChildAt(i);
            if (indicator != null) {
                indicator.setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Wraps the framework call with the tracing start and creation-end hooks; the work itself is
     * done by super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Brackets super.onStart with fragment session hooks; there is no other start-up logic.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.stock_chart.fragment.AvgExtFragment");
    }
}
