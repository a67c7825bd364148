/*
 * Shows a ranked money-flow list for one tab, chosen by the type string passed to newInstance, as
 * two linked lists: a fixed name column and a horizontally scrolling value column whose header
 * buttons pick the sort field and direction. Requests go from getData to the presenter, which
 * answers through the view callbacks showDatas, showError, showLoading and hideLoading. The "自选"
 * and "沪深" tabs sort by the allAEi field, the plate tabs "行业", "概念" and "地区" sort by rankKind, and
 * all of them share rankType for direction. getData does nothing until the view is built
 * (onActivityCreated) and the page is marked visible (setUserVisibleHint), so the first fetch
 * comes from whichever of the two runs last. Later fetches come from onResume, sort clicks, paging
 * and the refresh button.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.jalroto.gbs.home.adapter.FundsContentAdapter;
import com.jalroto.gbs.home.adapter.FundsNameAdapter;
import com.sina.lcs.aquote.home.presenter.FundsListPresenter;
import com.sina.lcs.aquote.home.view.IFundsView;
import com.sina.lcs.aquote.utils.DensityUtil;
import com.sina.lcs.aquote.widgets.LinkageHorizontalScrollView;
import com.jalroto.gbs.widgets.PartialLoadRecyclerView;
import com.sina.lcs.quotation.R;
import com.jalroto.javabean.plate.Finance;
import com.jalroto.javabean.StockRankBean;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view side of the presenter contract; paging window, sort state and total row
 * count are kept per instance and read by both the requests and the responses.
 */
@NBSInstrumented
public class FundsListFragment extends BaseFragment implements IFundsView{
    /**
     * Argument key under which newInstance stores the tab type and onCreate reads it back.
     */
    private static final String TYPE = "index";
    /**
     * Sort-field ids for the "自选" and "沪深" tabs; onRankBtnClicked stores the clicked one in
     * allAEi, which getData sends to the presenter.
     */
    private static final int EI_NET_MAX_ORD = 1000007;   // 大单净量
    private static final int EI_NET_MAIN_IN = 1000008;   // 主力净流入
    private static final int EI_MAIN_IN = 1000009;   // 主力流入
    private static final int EI_MAIN_OUT = 1000010;   // 主力流出
    private static final int EI_RATE = 1000011;   // 涨跌幅
    private static final int EI_LSPRI = 1000012;   // 最新价
    /**
     * Direction flag shared by every tab; figureRankType flips between these two values.
     */
    private static final int RANK_TYPE_UP = 0;   // 涨
    private static final int RANK_TYPE_DOWN = 1;   // 跌
    /**
     * Sort kinds for the plate tabs, kept in rankKind and sent with getPlateFinanceRank; they are
     * numbered separately from the EI_ ids above.
     */
    private static final int RANK_KIND_NET_MAX_ORD = 1;   // 大单净量
    private static final int RANK_KIND_NET_MAIN_IN = 2;   // 主力净流入
    private static final int RANK_KIND_MAIN_IN = 3;   // 主力流入
    private static final int RANK_KIND_MAIN_OUT = 4;   // 主力流出
    private static final int RANK_KIND_RATE = 5;   // 涨跌幅
    /**
     * Plate category passed as the first argument of getPlateFinanceRank, one per plate tab in
     * getData.
     */
    private static final int PLATE_TYPE_HANGYE = 1;   // 行业类别
    private static final int PLATE_TYPE_GAINIAN = 2;   // 概念类别
    private static final int PLATE_TYPE_AREA = 3;   //  地区类别
    /**
     * Page size: the size of the first request and the size restored on each sort click outside
     * "自选".
     */
    private static final int ITEM_COUNT_DEFAULT = 25;
    /**
     * Row total forced in showDatas for the "沪深" tab, replacing whatever total the presenter
     * reports.
     */
    private static final int HS_ITEMS_DEFAULT = 200;
    public NBSTraceUnit _nbs_trace;
    private String mFundsType;
    private FundsListPresenter mPresenter;
    private PartialLoadRecyclerView mNameRv;
    private PartialLoadRecyclerView mContentRv;
    private FundsNameAdapter mNameAdapter;
    private FundsContentAdapter mContentAdapter;
    private ImageView mEmptyView;
    private TextView mBtnNetMaxOrd;
    private TextView mBtnLsPri;
    private TextView mBtnRate;
    private TextView mBtnNetMainIn;
    private TextView mBtnMainIn;
    private TextView mBtnMainOut;
    private LinkageHorizontalScrollView mTitleHs;
    private LinkageHorizontalScrollView mContentHs;
    private LinearLayout mTitleLayout;
    private ProgressLayout mProgressWidget;
    /**
     * Header button that currently shows the selected arrow; setupDrawable resets it to the
     * unselected arrow when another button is picked, so it must be non-null before the first
     * setupDrawable call.
     */
    private TextView mRankView;

    //数据三大参数
    private long allAEi = EI_NET_MAX_ORD;   // 数据排序规则参数:用这个参数来区分按那项排序
    private int rankType = RANK_TYPE_UP;   // 上涨 or 下跌
    private int rankKind = RANK_KIND_NET_MAX_ORD;   // 行业板块排序规则参数：涨跌幅 or 净流入 or 主力流入 or 主力流出 or 主力净量
    /**
     * mStart and mSize hold the last requested window; showDatas, onResume and the refresh button
     * reuse them, and the paging listeners overwrite them.
     */
    private int mStart = 0;//起始点
    private int mSize = ITEM_COUNT_DEFAULT;//一页的数量
    /**
     * Set once onActivityCreated runs; until then getData returns early, because the lists and
     * adapters may not exist yet.
     */
    private  boolean isViewInitFinished ;
    /**
     * Mirrors the last setUserVisibleHint value; it stays false until the host marks this page
     * visible, and while false it blocks getData.
     */
    private boolean isVisibleToUser= false;
    /**
     * Row count given to both adapters and both lists; it starts at 25, or 0 for "自选", and
     * showDatas replaces it only when the reported total differs.
     */
    private int mTotalItems = ITEM_COUNT_DEFAULT;  //总数量
    /**
     * Cleared by the first request that passes getData's guard, so onActivityCreated and
     * setUserVisibleHint stop fetching after that.
     */
    private boolean isFirstGetData = true;

    public FundsListFragment(){
    }

    /**
     * 创建Fragment实例并设置参数
     *
     * @param type
     * @return
     */
    public static FundsListFragment newInstance(String type) {
        // The tab type goes into the argument bundle rather than a constructor parameter, so it
        // survives when the platform recreates the fragment.
        FundsListFragment fundsListFragment = new FundsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fundsListFragment.setArguments(bundle);
        return fundsListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing start and end calls wrap the lifecycle methods here and below; they do not
        // touch list or sort state.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // One presenter serves the fragment's whole lifetime and is handed its teardown in
        // onDestroy.
        mPresenter = new FundsListPresenter(this, this);
        //查询参数
        mFundsType = getArguments().getString(TYPE, "");
        //如果是自选显示大小应该是自选股票数量
        if (mFundsType.equals("自选")){
            // With 0 the adapters start with no rows on this tab; the first showDatas call sets
            // the real count.
            mTotalItems = 0;
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("234", "onActivityCreated");
        // Marks the view ready before fetching; if setUserVisibleHint already reported visible,
        // this call sends the first request.
        isViewInitFinished = true;
        if (isFirstGetData) {
            getData(mStart, mSize);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.lcs.aquote.home.fragment.FundsListFragment", container);
        // Only lookups happen here; the lists, adapters and listeners are wired later in
        // onViewCreated.
        View buildView = inflater.inflate(R.layout.quote_fragment_funds_list, container, false);
        initViews(buildView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.FundsListFragment");
        return buildView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("234", "onViewCreated");
        // Order matters: initAdapter must run before initListeners, which attaches click listeners
        // to the adapters it creates.
        initWidget();
        initAdapter(mTotalItems);
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        Log.i("234", "setUserVisibleHint---" + isVisibleToUser + "    " + mFundsType);
        // Stored before getData so the guard sees the new value; hiding the page sets it false and
        // stops later fetches, including those from onResume.
        this.isVisibleToUser = isVisibleToUser;
        if (isFirstGetData) {
            getData(mStart, mSize);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.lcs.aquote.home.fragment.FundsListFragment");
        super.onResume();
        // Refetches the current window on every resume; the getData guard drops the call while the
        // page is hidden or not yet built.
        getData(mStart, mSize);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.FundsListFragment");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private void initViews(View view){
        mBtnNetMaxOrd = view.findViewById(R.id.funds_net_max_ord);
        mBtnLsPri = view.findViewById(R.id.funds_lspri);
        mBtnRate = view.findViewById(R.id.funds_rate);
        mBtnNetMainIn = view.findViewById(R.id.funds_net_main_in);
        mBtnMainIn = view.findViewById(R.id.funds_main_in);
        mBtnMainOut = view.findViewById(R.id.funds_main_out);
        mNameRv = view.findViewById(R.id.mRvName);
        mContentRv = view.findViewById(R.id.mRvContent);
        mTitleHs = view.findViewById(R.id.mHSTitle);
        mContentHs = view.findViewById(R.id.mHSContent);
        mTitleLayout = view.findViewById(R.id.mTitleLayout);
        mEmptyView = view.findViewById(R.id.funds_empty_view);
        mProgressWidget = view.findViewById(R.id.progress_widget);
        // Starts in the content state, so the lists show rather than the empty or error panel.
        mProgressWidget.showContent();
        mRankView = mBtnNetMaxOrd; //初始选中就是大单净量
        // Hides the latest-price header on the plate tabs, for which no RANK_KIND value for price
        // exists.
        setLsPriView();

        //初始化右边的小箭头
        boolean isDrawable = true; //如果是true 则先把所有按钮设为未选中小箭头，false只切换选中的小箭头
        // Passing true first gives all six header buttons the unselected arrow, then marks
        // mBtnNetMaxOrd with the arrow for the current rankType (UP shows the down arrow).
        setupDrawable(mBtnNetMaxOrd, isDrawable);
    }

    private void initWidget() {
        // Nested scrolling is off for both lists, so each list handles its own vertical scroll.
        mNameRv.setNestedScrollingEnabled(false);
        mContentRv.setNestedScrollingEnabled(false);
        // Each list is linked to the other so that the name column and the value column stay on
        // the same rows.
        mNameRv.setLinkageRecyclerView(mContentRv);
        mContentRv.setLinkageRecyclerView(mNameRv);
        // No item animators, so changed rows appear at once in both columns.
        mNameRv.setItemAnimator(null);
        mContentRv.setItemAnimator(null);
        // The header strip and the content strip are linked both ways so the column titles move
        // with the values; both also get the name list.
        mTitleHs.setLinkageView(mContentHs);
        mContentHs.setLinkageView(mTitleHs);
        mContentHs.setRecyclerView(mNameRv);
        mTitleHs.setRecyclerView(mNameRv);
    }

    private void initAdapter(int totalSize) {
        // Both adapters start with the same total, the seed list from Finance.init() and the tab
        // type; they must stay row-aligned because clicks in either column resolve through
        // mNameAdapter's data.
        mNameAdapter = new FundsNameAdapter(getContext(), totalSize, Finance.init(),  mFundsType);
        mContentAdapter = new FundsContentAdapter(getContext(), totalSize, Finance.init(), mFundsType);
        mNameRv.setAdapter(mNameAdapter);
        mNameRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRv.setAdapter(mContentAdapter);
        mContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListeners() {
        // A horizontal scroll of either the header strip or the value strip calls
        // removeScrollListener on both lists.
        mTitleHs.setOnScrollListener((l, t, oldL, oldT) -> {
            mNameRv.removeScrollListener();
            mContentRv.removeScrollListener();
        });
        mContentHs.setOnScrollListener((l, t, oldL, oldT) -> {
            mNameRv.removeScrollListener();
            mContentRv.removeScrollListener();
        });
        // A row click in either column goes to goToDetail with the same position.
        mNameAdapter.setOnItemClickListener((view, pos) -> goToDetail(pos));
        mContentAdapter.setOnItemClickListener((view, pos) -> goToDetail(pos));
        // Paging: the requested window is recorded in mStart and mSize before fetching, so
        // showDatas places the response with that same window; both lists register the same
        // handler.
        mContentRv.setLoadDataListener((start, size) -> {
            mStart = start;
            mSize = size;
            getData(start, size);
        });
        mNameRv.setLoadDataListener((start, size) -> {
            mStart = start;
            mSize = size;
            getData(start, size);
        });
        // A touch-down on the name column stops any running horizontal fling of the value strip;
        // returning false still lets the list handle the touch.
        mNameRv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mContentHs.fling(0);
            }
            return false;
        });
        // The latest-price header is visible only on "自选" and "沪深", so it always passes an EI_ id.
        mBtnLsPri.setOnClickListener(v -> {
            onRankBtnClicked(EI_LSPRI, mBtnLsPri);

            if (mFundsType.equals("沪深")) {
                //主力资金详情页_沪深tab_最新价
                new AppClickEvent().setElementContent("主力资金详情页_沪深tab_最新价").send();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each header handler picks its id set by tab: EI_ ids for "自选" and "沪深", RANK_KIND_
        // values for the plate tabs, along with an analytics click event. A tab string outside the
        // five cases only gets the view-click tracking.
        mBtnNetMaxOrd.setOnClickListener(v -> {
            switch (mFundsType) {
                case "自选"://自选
                    onRankBtnClicked(EI_NET_MAX_ORD, mBtnNetMaxOrd);
                    break;
                case "沪深"://沪深
                    //主力资金详情页_沪深tab_大单净量
                    new AppClickEvent().setElementContent("主力资金详情页_沪深tab_大单净量").send();
                    onRankBtnClicked(EI_NET_MAX_ORD, mBtnNetMaxOrd);
                    break;
                case "行业"://行业
                    //主力资金详情页_行业tab_大单净量
                    new AppClickEvent().setElementContent("主力资金详情页_行业tab_大单净量").send();
                    onRankBtnClicked(RANK_KIND_NET_MAX_ORD, mBtnNetMaxOrd);
                    break;
                case "概念"://概念
                    //主力资金详情页_概念tab_大单净量
                    new AppClickEvent().setElementContent("主力资金详情页_概念tab_大单净量").send();
                    onRankBtnClicked(RANK_KIND_NET_MAX_ORD, mBtnNetMaxOrd);
                    break;
                case "地区"://地区
                    //主力资金详情页_地区tab_大单净量
                    new AppClickEvent().setElementContent("主力资金详情页_地区tab_大单净量").send();
                    onRankBtnClicked(RANK_KIND_NET_MAX_ORD, mBtnNetMaxOrd);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnRate.setOnClickListener(v -> {
            switch (mFundsType) {
                case "自选"://自选
                    onRankBtnClicked(EI_RATE, mBtnRate);
                    break;
                case "沪深"://沪深
                    onRankBtnClicked(EI_RATE, mBtnRate);
                    new AppClickEvent().setElementContent("主力资金详情页_沪深tab_涨跌幅").send();

                    break;
                case "行业"://行业
                    onRankBtnClicked(RANK_KIND_RATE, mBtnRate);

                    //主力资金详情页_行业tab_涨跌幅
                    new AppClickEvent().setElementContent("主力资金详情页_行业tab_涨跌幅").send();
                    break;
                case "概念"://概念
                    //主力资金详情页_概念tab_涨跌幅
                    onRankBtnClicked(RANK_KIND_RATE, mBtnRate);
                    new AppClickEvent().setElementContent("主力资金详情页_概念tab_涨跌幅").send();
                    break;
                case "地区"://地区
                    onRankBtnClicked(RANK_KIND_RATE, mBtnRate);
                    //主力资金详情页_地区tab_涨跌幅
                    new AppClickEvent().setElementContent("主力资金详情页_地区tab_涨跌幅").send();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnNetMainIn.setOnClickListener(v -> {
            switch (mFundsType) {
                case "自选"://自选
                    //主力资金详情页_自选tab_主力净流入
                    new AppClickEvent().setElementContent("主力资金详情页_自选tab_主力净流入").send();
                    onRankBtnClicked(EI_NET_MAIN_IN, mBtnNetMainIn);
                    break;
                case "沪深"://沪深
                    //主力资金详情页_沪深tab_主力净流入
                    new AppClickEvent().setElementContent("主力资金详情页_沪深tab_主力净流入").send();
                    onRankBtnClicked(EI_NET_MAIN_IN, mBtnNetMainIn);
                    break;
                case "行业"://行业
                    //主力资金详情页_行业tab_主力净流入
                    new AppClickEvent().setElementContent("主力资金详情页_行业tab_主力净流入").send();
                    onRankBtnClicked(RANK_KIND_NET_MAIN_IN, mBtnNetMainIn);
                    break;
                case "概念"://概念
                    //主力资金详情页_概念tab_主力净流入
                    new AppClickEvent().setElementContent("主力资金详情页_概念tab_主力净流入").send();
                    onRankBtnClicked(RANK_KIND_NET_MAIN_IN, mBtnNetMainIn);
                    break;
                case "地区"://地区
                    //主力资金详情页_地区tab_主力净流入
                    new AppClickEvent().setElementContent("主力资金详情页_地区tab_主力净流入").send();
                    onRankBtnClicked(RANK_KIND_NET_MAIN_IN, mBtnNetMainIn);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnMainIn.setOnClickListener(v -> {
            switch (mFundsType) {
                case "自选"://自选
                    //主力资金详情页_自选tab_主力流入
                    new AppClickEvent().setElementContent("主力资金详情页_自选tab_主力流入").send();
                    onRankBtnClicked(EI_MAIN_IN, mBtnMainIn);
                    break;
                case "沪深"://沪深
                    //主力资金详情页_沪深tab_主力流入
                    new AppClickEvent().setElementContent("主力资金详情页_沪深tab_主力流入").send();
                    onRankBtnClicked(EI_MAIN_IN, mBtnMainIn);
                    break;
                case "行业"://行业
                    //主力资金详情页_行业tab_主力流入
                    new AppClickEvent().setElementContent("主力资金详情页_行业tab_主力流入").send();
                    onRankBtnClicked(RANK_KIND_MAIN_IN, mBtnMainIn);
                    break;
                case "概念"://概念
                    //主力资金详情页_概念tab_主力流入
                    new AppClickEvent().setElementContent("主力资金详情页_概念tab_主力流入").send();
                    onRankBtnClicked(RANK_KIND_MAIN_IN, mBtnMainIn);
                    break;
                case "地区"://地区
                    //主力资金详情页_地区tab_主力流入
                    new AppClickEvent().setElementContent("主力资金详情页_地区tab_主力流入").send();
                    onRankBtnClicked(RANK_KIND_MAIN_IN, mBtnMainIn);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBtnMainOut.setOnClickListener(v -> {
            switch (mFundsType) {
                case "自选"://自选
                    //主力资金详情页_自选tab_主力流出
                    new AppClickEvent().setElementContent("主力资金详情页_自选tab_主力流出").send();
                    onRankBtnClicked(EI_MAIN_OUT, mBtnMainOut);
                    break;
                case "沪深"://沪深
                    //主力资金详情页_沪深tab_主力流出
                    new AppClickEvent().setElementContent("主力资金详情页_沪深tab_主力流出").send();
                    onRankBtnClicked(EI_MAIN_OUT, mBtnMainOut);
                    break;
                case "行业"://行业
                    //主力资金详情页_行业tab_主力流出
                    new AppClickEvent().setElementContent("主力资金详情页_行业tab_主力流出").send();
                    onRankBtnClicked(RANK_KIND_MAIN_OUT, mBtnMainOut);
                    break;
                case "概念"://概念
                    //主力资金详情页_概念tab_主力流出
                    new AppClickEvent().setElementContent("主力资金详情页_概念tab_主力流出").send();
                    onRankBtnClicked(RANK_KIND_MAIN_OUT, mBtnMainOut);
                    break;
                case "地区"://地区
                    //主力资金详情页_地区tab_主力流出
                    new AppClickEvent().setElementContent("主力资金详情页_地区tab_主力流出").send();
                    onRankBtnClicked(RANK_KIND_MAIN_OUT, mBtnMainOut);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Retry from the error panel repeats the last requested window with the current sort.
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            getData(mStart, mSize);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * @desc  切换rank的标志
     */
    private void figureRankType() {
        // Only two values are in use, so any value other than UP becomes UP.
        if (rankType == RANK_TYPE_UP) {
            rankType = RANK_TYPE_DOWN;
        } else {
            rankType = RANK_TYPE_UP;
        }
    }

    /**
     * @des 点击排名按钮
     * @rankKind 点击的那个排名按钮
     * @param clickedView 点击的按钮对象
     * @return 无
     */
    private void onRankBtnClicked(int rankKind, TextView clickedView){
        // "自选" and "沪深" compare the click against allAEi, the plate tabs against the rankKind
        // field; the parameter carries either kind of id, depending on the tab. Example on "沪深":
        // from EI_NET_MAX_ORD and UP, clicking 大单净量 flips the order to DOWN, then clicking 涨跌幅
        // sets EI_RATE and resets the order to UP.
        switch (mFundsType) {
            case "自选"://自选
            case "沪深"://沪深
                if (allAEi == (long) rankKind) { //当前点击的排序跟上次的排序一样
                    //自选 or 沪深分为正序或者反序
                   figureRankType();
                } else {
                    //初始化成正序
                    allAEi = (long) rankKind;
                    rankType = RANK_TYPE_UP;
                }
                break;
            case "行业"://行业
            case "概念"://概念
            case "地区"://地区
                // this.rankKind is needed because the parameter shadows the field. The field
                // starts as RANK_KIND_NET_MAX_ORD, so on a plate tab the first click on 大单净量 flips
                // the default order instead of selecting that sort afresh.
                if (this.rankKind == rankKind) {
                    //同一排序再次点击时切换正序和反序
                    figureRankType();
                } else {
                    //初始化成正序
                    this.rankKind = rankKind;
                    rankType = RANK_TYPE_UP;
                }
                break;
        }

        //滚动到最初始位置
        mNameRv.scrollToPosition(0);
        // Both lists jump to the top because the new sort order starts again at row 0.
        mContentRv.scrollToPosition(0);

        //每次点击重置mStart
        mStart = 0;
        //重新请求还是25个 自选除外
        mSize = mFundsType .equals("自选") ? mSize : ITEM_COUNT_DEFAULT;

        // setupDrawable below draws its arrow from the rankType set above, so the arrow always
        // matches the order just requested.
        getData(mStart, mSize);
        //变化 label 样式
        setupDrawable(clickedView, false);
    }

    /**
     * @param mStart 表单数据起始行数
     * @param mSize 表单数据数量
     * @desc 数据请求
     */
    private void getData(int mStart, int mSize) {
        // Both flags are required: the view must be built and the page visible. A dropped call is
        // not queued, so the next lifecycle or click event has to fetch again.
        if (!isViewInitFinished || !isVisibleToUser) {
            return;
        }

        if (mFundsType != null) {
            switch (mFundsType) {
                case "自选"://自选
                    // "自选" sends no window, only the sort id and direction, so the paging values
                    // are not used for it.
                    mPresenter.getCustomStockFundsRank(allAEi, rankType);
                    break;
                case "沪深"://沪深
                    mPresenter.getStockFundsRank(allAEi, rankType, mStart, mSize);
                    break;
                case "行业"://行业
                    mPresenter.getPlateFinanceRank(PLATE_TYPE_HANGYE, rankType, rankKind, mStart, mSize);
                    break;
                case "概念"://概念
                    mPresenter.getPlateFinanceRank(PLATE_TYPE_GAINIAN, rankType, rankKind, mStart, mSize);
                    break;
                case "地区"://地区
                    mPresenter.getPlateFinanceRank(PLATE_TYPE_AREA, rankType, rankKind, mStart, mSize);
                    break;
            }
            // Reached only after the guard passes; a tab string that matches no case still clears
            // the flag without sending a request.
            isFirstGetData = false;
        }
    }

    /**
     * @param position 点击的项目在数据源中的位置
     * @return 无
     * @desc 前往个股详情
     */
    private void goToDetail(int position) {
        switch (mFundsType) {
            case "自选"://自选
            case "沪深"://沪深
                // Position indexes mNameAdapter's data even for clicks in the value column; the
                // stock tabs open stock detail by security code.
                StockDetailNavHelper.startStockDetailActivity(getActivity(), mNameAdapter.getDatas().get(position).getSecurityCode());
                break;
            case "行业"://行业
            case "概念"://概念
            case "地区"://地区
                // Plate tabs open the in-plate ranking screen and pass the plate's security code
                // under "plate_key".
                Intent intent = new Intent(getActivity(), InPlateRankActivity.class);
                intent.putExtra("plate_key", mNameAdapter.getDatas().get(position).getSecurityCode());
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置最新价按钮是否可用
     */
    private void setLsPriView(){
        // A tab string outside the five cases leaves the button's layout visibility unchanged.
        switch (mFundsType) {
            case "自选"://自选
            case "沪深"://沪深
                mBtnLsPri.setVisibility(View.VISIBLE);
                break;
            case "行业"://行业
            case "概念"://概念
            case "地区"://地区
                mBtnLsPri.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * @desc 数据转化，跳转到个股详情需要用到
     * @Param 需要转化的数据
     * @return 转化后的数据
     */
    private List<StockRankBean> convert(List<Finance> list) {
        // Builds one StockRankBean per entry that has a non-null security code, carrying only the
        // stock id; entries without a code are skipped, so the result can be shorter than the
        // input and its indexes need not match.
        List<StockRankBean> res = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StockRankBean bean = new StockRankBean();
            if (list.get(i).getSecurityCode() != null) {
                bean.setStockId(list.get(i).getSecurityCode());
                res.add(bean);
            }
        }
        return res;
    }

    // 显示出空View
    public void showEmptyView() {
        // Switches the progress layout to its empty state; the next showDatas call switches it
        // back to content.
        mProgressWidget.showEmpty();
    }
    //初始化text的箭头
    private void initTextArrow(Drawable drawable) {
        // Observable.fromArray emits synchronously with no scheduler, so all six buttons are
        // updated before this method returns.
        Observable.fromArray(new TextView[]{
                mBtnNetMaxOrd, mBtnLsPri, mBtnRate, mBtnNetMainIn, mBtnMainIn, mBtnMainOut
        }).forEach(textView -> {
            textView.setCompoundDrawables(null, null, drawable, null);
        });
    }

    /**
     * @param view textview 当前点击的textview
     * @param isInit 是否是第一次初始化下拉箭头
     * @desc 将这个textView 的背景切换成下拉背景
     * 并将上一个点击view 的小三角背景改为未点击时状态
     */
    private void setupDrawable(TextView view, boolean isInit) {
        // Arrow bounds are 8 by 10 dp converted to pixels; setCompoundDrawables uses bounds
        // already set on each drawable, so both drawables get them below.
        int drawableWidth = DensityUtil.convertDpToPx(getActivity(), 8);
        int drawableHeight = DensityUtil.convertDpToPx(getActivity(), 10);
        Drawable drawableNormal = ContextCompat.getDrawable(getContext(), R.mipmap.quote_list_arrow_unselected);
        Drawable drawable;
        // UP shows the down arrow and DOWN the up arrow; this runs after rankType changes, so the
        // arrow shows the new order.
        if (rankType == RANK_TYPE_UP) {
            drawable = getResources().getDrawable(R.mipmap.quote_list_arrow_down);
        } else {
            drawable = getResources().getDrawable(R.mipmap.quote_list_arrow_up);
        }
        drawableNormal.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        if (isInit) {
            //第一次将所有的textview的箭头都赋值为unselected
            initTextArrow(drawableNormal);
        }
        // Only the previous selection is reset; when the same button is clicked again, only its
        // arrow changes direction.
        if (view != mRankView) {
            //将上一个点击的textView的highlight变成normal的resource
            mRankView.setCompoundDrawables(null, null, drawableNormal, null);
        }
        //将当前点击view的drawable变成focused的drawable
        view.setCompoundDrawables(null, null, drawable, null);

        //替换mRankView
        mRankView = view;
    }

    @Override
    public void showLoading() {
        // Loading and hiding use a dialog tied to the host activity, separate from the progress
        // layout's states.
        ProgressDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtil.dismiss(getActivity());
    }

    @Override
    public void showDatas(List<Finance> datas, int total) {
        mProgressWidget.showContent();
        // "沪深" ignores the reported total and uses 200, so both lists are sized for 200 rows.
        if (mFundsType.equals("沪深")) {
            total = HS_ITEMS_DEFAULT;
        }
        // Counts are pushed to all four views only when they change. Example: "自选" starts at 0, so
        // a first response with total 12 sets 12 everywhere, and later pages with total 12 skip
        // this block.
        if (mTotalItems != total) {
            mTotalItems = total;
            mNameAdapter.setTotalItemCounts(mTotalItems);
            mContentAdapter.setTotalItemCounts(mTotalItems);
            mNameRv.setTotalItemCount(mTotalItems);
            mContentRv.setTotalItemCount(mTotalItems);
        }

        // The data is placed with the current mStart and mSize fields, which a paging listener or
        // a sort click set before the request.
        mNameAdapter.setData(datas, mStart, mSize);
        mContentAdapter.setData(datas, mStart, mSize);
    }

    @Override
    public void showError(String msg) {
        // The message is not shown; the error panel offers the refresh button wired in
        // initListeners.
        mProgressWidget.showError();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.FundsListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.FundsListFragment");
    }
}
