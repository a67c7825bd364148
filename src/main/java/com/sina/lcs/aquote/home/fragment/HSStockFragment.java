/*
 * Shows a stock-market quote tab as a pull-to-refresh list whose sections are drawn by view
 * holders built ahead of time and stored in a map keyed by section type. On resume a deferred
 * runnable builds the adapter once with placeholder sections, records the visit and starts the
 * first load. Each successful load builds the remaining holders, copies the strong-stock list into
 * any "stock_signal" entries, updates the adapter, and then fetches a second content model that is
 * bound straight into the "beixiang" holder. A periodic runner repeats the load during trading
 * hours, and scrolling to the last item shows a push-guide dialog once.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.bean.MultiQuotationHsModel;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.home.IndexAllActivity;
import com.sina.lcs.aquote.home.PlateRankActivity;
import com.sina.lcs.aquote.home.adapter.QuotationHsAdapter;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.sina.lcs.aquote.viewholder.AdvertisementVH;
import com.sina.lcs.aquote.viewholder.HandicapChangeVH;
import com.sina.lcs.aquote.viewholder.HotPlateVH;
import com.sina.lcs.aquote.viewholder.HsQuoteIndexBlocksVH;
import com.sina.lcs.aquote.viewholder.MarketChanceViewHolder;
import com.sina.lcs.aquote.viewholder.MarketCommentVH;
import com.sina.lcs.aquote.viewholder.MarketSurveyVH3;
import com.sina.lcs.aquote.viewholder.QuotationCommentPublishVH;
import com.sina.lcs.aquote.viewholder.StockRankVH;
import com.sina.lcs.aquote.viewholder.StrongStockVH;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.fragment.BaseStockFragment;
import com.sina.lcs.quotation.model.MarketContentModel;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.model.NStockModel;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.util.DateUtil;
import com.sina.lcs.utils.LcsTimeUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.PeriodicRunner;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.TaskScheduler;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * 行情-沪深
 */
public class HSStockFragment extends BaseStockFragment {
    private final String TAG = "HSStockFragment";
    private SmartRefreshLayout content_view;
    private RecyclerView rcList;
    private LinearLayoutManager layoutManager;
    private QuotationHsAdapter quotationHsAdapter;
    /**
     * Set after the first load starts from the resume runnable, so later resumes do not fetch
     * again; after that, new data comes only from the periodic runner or a refresh.
     */
    private boolean isLoadData = false;
    /**
     * True only while a pull-down refresh is waiting for its response. The first callback to see
     * it clears it and finishes the refresh animation, and only then does a failure show a toast.
     */
    private AtomicBoolean isToast = new AtomicBoolean(false);

    private long startTime;
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();
    /**
     * Once true, the scroll listener never offers the push-guide dialog again for this fragment
     * instance.
     */
    private boolean hasShowDialog = false;
    private DialogFragment mDialogFragment = null;

    boolean isInitAdapter = false;
    /**
     * Holders keyed by section type string. The adapter receives this map instance in its
     * constructor, and holders for later sections are added to the same map afterwards.
     */
    private HashMap<String, RecyclerView.ViewHolder> viewHolderHashMap = new HashMap<>();
    /**
     * Scratch list used only to hand the placeholder sections to the adapter before any response
     * arrives.
     */
    List<MultiQuotationHsModel> hsModels;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_plate_fragment2;
    }

    @Override
    public void initData() {
        // Runs every 30 * 1000 ms = 30 s and skips the tick when offline, hidden, or outside hours
        // 9 to 15. For example, 8:59 gives hour 8 and is skipped, 15:40 gives hour 15 and loads,
        // and 16:05 is skipped. It passes false, so the adapter update is not treated as a
        // refresh.
        TaskScheduler.schedule(this, new PeriodicRunner(() -> {
            if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                return;
            }

            if (!isVisible()) {
                return;
            }
            final int hour = DateUtil.getHourOfDay(null);
            if (hour < 9 || hour > 15) {
                return;
            }
            loadData(false, 0, "all");
        }, 30 * 1000));

        initView();
    }

    private void initView() {
        // The layout root must be a SmartRefreshLayout, or this cast fails.
        content_view = (SmartRefreshLayout) rootView;
        content_view.setEnableRefresh(true);
        // Only pull-down refresh is used; the list has no paging.
        content_view.setEnableLoadMore(false);
        content_view.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
        rcList = rootView.findViewById(R.id.rc_list);
        rcList.setHasFixedSize(true);
        // Returning the screen height makes the manager lay out about one extra screen of items
        // beyond the viewport, so lower sections are bound before they scroll into view.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return ScreenUtil.getScreenHeight(getActivity());
            }
        };
        rcList.setLayoutManager(layoutManager);
        rcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The dialog is offered when scrolling stops with the last adapter item visible.
                // For example, with 9 items it needs position 8. A last visible position of 0 is
                // excluded, so a single visible first item never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前停止状态
                    if (hasShowDialog) return;
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    if (quotationHsAdapter == null) return;
                    if (lastPosition == 0) return;

                    if (lastPosition == quotationHsAdapter.getItemCount() - 1) {
                        // The flag is set before the call, so later idle events never retry, even
                        // if showPushGuideDialog returns early.
                        hasShowDialog = true;
                        showPushGuideDialog();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Live quote subscriptions for these three holder types start when their view enters the
        // window and stop when it leaves. A null holder fails every instanceof check, so nothing
        // happens for it.
        rcList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull @NotNull View view) {
                int pos = rcList.getChildAdapterPosition(view);
                RecyclerView.ViewHolder viewHolder = rcList.findViewHolderForAdapterPosition(pos);
                if (viewHolder instanceof HotPlateVH) {
                    ((HotPlateVH) viewHolder).subscribeStockInfo();
                }

                if (viewHolder instanceof MarketChanceViewHolder) {
                    ((MarketChanceViewHolder) viewHolder).subscribeStockInfo();
                }

                if (viewHolder instanceof StrongStockVH) {
                    ((StrongStockVH) viewHolder).subscribeStockInfo();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull @NotNull View view) {
                int pos = rcList.getChildAdapterPosition(view);
                RecyclerView.ViewHolder viewHolder = rcList.findViewHolderForAdapterPosition(pos);

                if (viewHolder instanceof HotPlateVH) {
                    ((HotPlateVH) viewHolder).unSubscribeStockInfo();
                }

                if (viewHolder instanceof MarketChanceViewHolder) {
                    ((MarketChanceViewHolder) viewHolder).unSubscribeStockInfo();
                }

                if (viewHolder instanceof StrongStockVH) {
                    ((StrongStockVH) viewHolder).unSubscribeStockInfo();
                }
            }
        });
    }

    /**
     * 懒加载-仅当显示时初始化
     */
    private void initViewHolderAndAdapterIfNedd() {
        // This runs once, from the first resume or the first response. The adapter is built only
        // when the tab is first shown.
        if (isInitAdapter) return;
        // The flag is set first, so the resume runnable and the load callback, whichever comes
        // second, do nothing here.
        isInitAdapter = true;

        //初始化第一步的VH-直接显示的VH-最上面的5个
        initViewHolderStepup1();

        quotationHsAdapter = new QuotationHsAdapter(viewHolderHashMap);
        // The holders from initViewHolderStepup1 must already be in the map, because the adapter
        // is built from it here.
        rcList.setAdapter(quotationHsAdapter);

        //配置默认显示的数据
        initDefaultData();

        //先刷新默认数据
        quotationHsAdapter.updateData(hsModels,true);
        hsModels.clear();

    }

    private void initDefaultData() {
        // Four placeholders are added in the order index, market overview, hot plate, strong
        // stock. Their type strings are the section keys.
        if (hsModels == null) hsModels = new ArrayList<>();
        hsModels.clear();

        MultiQuotationHsModel model1 = new MultiQuotationHsModel();
        model1.type = "market_index";
        hsModels.add(model1);

        MultiQuotationHsModel model2 = new MultiQuotationHsModel();
        model2.type = "market";
        hsModels.add(model2);

        MultiQuotationHsModel model3 = new MultiQuotationHsModel();
        model3.type = "hot_plate";
        hsModels.add(model3);

        MultiQuotationHsModel model4 = new MultiQuotationHsModel();
        model4.type = "strong_stock";
        hsModels.add(model4);
    }

    private void initViewHolderStepup1() {
        // Clears the map and registers five top-section holders created against rcList. The click
        // listeners are fields, so they already exist when this runs.
        viewHolderHashMap.clear();
        viewHolderHashMap.put("market_index", new HsQuoteIndexBlocksVH(rcList, toStockDetailActivityListener, null));
        viewHolderHashMap.put("market_banner", new AdvertisementVH(rcList));
        viewHolderHashMap.put("market_comment", new MarketCommentVH(rcList.getContext(), getChildFragmentManager()));
        viewHolderHashMap.put("market", new MarketSurveyVH3(rcList.getContext(), toFundPlateListener, toUDCompareH5ActivityListener));
        viewHolderHashMap.put("hot_plate", new HotPlateVH(rcList.getContext(), toMoreConceptPlateListener, toConceptStockListListener));
    }

    //初始化其他的VH
    private boolean otherVHInit = false;

    private void initOtherViewHolderIfNeed() {
        // Runs once, after the first successful response. Each containsKey guard keeps any holder
        // already stored under that key.
        if (otherVHInit) return;
        otherVHInit = true;

        if (!viewHolderHashMap.containsKey("beixiang")) {
            viewHolderHashMap.put("beixiang", new QuotationCommentPublishVH(rcList));
        }

        if (!viewHolderHashMap.containsKey("plate_changes")) {
            viewHolderHashMap.put("plate_changes", new HandicapChangeVH(rcList));
        }

        if (!viewHolderHashMap.containsKey("stock_signal")) {
            viewHolderHashMap.put("stock_signal", new MarketChanceViewHolder(rcList));
        }

        if (!viewHolderHashMap.containsKey("stock_ranking")) {
            viewHolderHashMap.put("stock_ranking", StockRankVH.Companion.getViewHolder(rcList, 10));
        }
    }

    /*****************************下拉刷新******************************/
    private void refreshData() {
        // The flag is set before loading so the callback finishes the refresh animation and, on
        // failure, shows a toast. The ranking holder reloads through its own refresh call rather
        // than through the adapter update.
        isToast.set(true);
        loadData(true, 0, "all");
        //刷新涨幅榜
        refreshStockRank();
    }

    /*************************自动刷新（隐藏时返回不刷）*******************/
    public void refreshWithAnim(boolean anim) {
        // Does nothing when detached, before initView, or hidden.
        if (getContext() == null || content_view == null || !isVisible()) return;
        // With animation the list jumps to the top first, so the refresh header can be shown.
        if (anim && rcList != null) {
            rcList.stopScroll();
            rcList.scrollToPosition(0);
        }

        // After 100 ms, the animated path calls autoRefresh, which runs the refresh listener and
        // so refreshData. The other path calls refreshData directly with no header animation.
        content_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anim) {
                    //显示动画-下拉刷新
                    content_view.autoRefresh();
                } else {
                    //没有动画
                    refreshData();
                }
            }
        }, 100);

    }

    /****************************PV,UV统计开始-懒加载*********************************/
    private boolean isResume = false;
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending runnable means a pause within 50 ms of a resume skips that
        // deferred visit and load. Each pause also sends a leave event with the visit time.
        isResume = false;
        mHandler.removeCallbacks(mRunnable);
        String visitStringTime = lcsTimeUtils.getVisitStringTime();
        EventSender.sendEvent(new AppLeaveEvent().setElementContent("行情_沪深tab离开").setRemain(visitStringTime));
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        mHandler.removeCallbacks(mRunnable);
        // The earlier post is removed first, so at most one deferred runnable is pending.
        mHandler.postDelayed(mRunnable, 50);
    }

    private Handler mHandler = new Handler();
    /**
     * The adapter is built even if the fragment paused in the meantime. The visit and the first
     * load happen only while resumed and online, and when offline the visit timer is not started.
     */
    private Runnable mRunnable = () -> {
        //懒加载-仅当显示时初始化-初始化adapter
        initViewHolderAndAdapterIfNedd();

        if (isResume) {
            if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                return;
            }

            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("行情_沪深tab访问"));

            if (!isLoadData) {
                loadData(false, 0, "all");
                isLoadData = true;
            }
        }
    };
    /**********************************PV,UV统计结束*****************************************************/

    private void loadData(boolean isRefresh, int totalRank, String get_type) {
        //交给工作线程去执行连接
        DataViewModel.build(getActivity())
                .loadAutoSwitchThread(RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                        .getHSStockQuotationNew(get_type, totalRank + "",
                                0, 0, 0,
                                1, 5, 1), new LoadCallback<List<MultiQuotationHsModel>, DataWrapper<List<MultiQuotationHsModel>>>() {
                    // This callback and onSuccess below handle the section-list request. Failures
                    // from the first load or from periodic loads are silent; only a pending
                    // pull-down refresh gets a toast and has its animation finished.
                    @Override
                    public void onError(int crCode, String errorMsg) {
                        // Every callback returns early once the host activity is gone or
                        // finishing, so no views are touched after teardown.
                        if (!isActivate()) return;

                        if (isToast.get()) {
                            ToastUtil.showNetworkError();
                            isToast.set(false);
                            content_view.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MultiQuotationHsModel>> wrapper) {
                        if (!isActivate()) return;

                        if (isToast.get()) {
                            isToast.set(false);
                            content_view.finishRefresh();
                        }

                        // The calls below build the holders and adapter as needed, so a response
                        // can arrive before or after the resume runnable.
                        initViewHolderAndAdapterIfNedd();

                        //初始化其他VH在获取到数据之后
                        initOtherViewHolderIfNeed();

                        // The strong-stock list is shared into stock_signal entries. For example,
                        // the response [strong_stock(list A), stock_signal] leaves
                        // stock_signal.strong_stock pointing at A. Without a strong_stock entry,
                        // those entries get null.
                        if (wrapper != null && wrapper.isSuccessful() && wrapper.data != null) {
                            //把强势股的数据填充到stock_signal的项里
                            List<NStockModel> strongStocks = getNStockModels(wrapper.data);
                            for(int i = 0; i < wrapper.data.size(); i++){
                                if ("stock_signal".equals(wrapper.data.get(i).type)) {
                                    wrapper.data.get(i).strong_stock = strongStocks;
                                }
                            }

                            quotationHsAdapter.updateData(wrapper.data, isRefresh);

                            //刷新笔象数据
                            loadBeixiangData();
                        }
                    }
                });
    }

    /**
     * 加载笔象数据
     */
    private void loadBeixiangData() {
        //交给工作线程去执行连接
        DataViewModel.build(getActivity())
                .loadAutoSwitchThread(RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                        .getMarketContentDistribution(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams()), new LoadCallback<MarketContentModel, DataWrapper<MarketContentModel>>() {
                    @Override
                    public void onError(int crCode, String errorMsg) {
                        if (!isActivate()) return;

                        // 给默认值

                        refreshBeiXiang(new MarketContentModel());
                    }

                    @Override
                    public void onSuccess(DataWrapper<MarketContentModel> wrapper) {
                        if (!isActivate()) return;

                        // An unsuccessful or empty response leaves the holder's current content as
                        // it is.
                        if (wrapper != null && wrapper.isSuccessful() && wrapper.data != null) {
                            refreshBeiXiang(wrapper.data);
                        }
                    }
                });
    }

    private boolean isActivate() {
        // Returns false when there is no activity or it is finishing or destroyed.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return false;
        }
        return true;
    }

    //刷新笔象数据
    private void refreshBeiXiang(MarketContentModel data) {
        // Binds directly on the stored holder instead of going through the adapter. This does
        // nothing until initOtherViewHolderIfNeed has registered it.
        if (viewHolderHashMap.containsKey("beixiang")) {
            RecyclerView.ViewHolder viewHolder = viewHolderHashMap.get("beixiang");
            if (viewHolder != null && viewHolder instanceof QuotationCommentPublishVH) {
                QuotationCommentPublishVH beiXiangVH = ((QuotationCommentPublishVH) viewHolder);
                beiXiangVH.onBind(data);
            }
        }
    }

    //刷新涨幅榜的数据
    private void refreshStockRank() {
        // Does nothing before the first successful response, because the ranking holder is
        // registered only then.
        if (viewHolderHashMap.containsKey("stock_ranking")) {
            RecyclerView.ViewHolder viewHolder = viewHolderHashMap.get("stock_ranking");
            if (viewHolder != null && viewHolder instanceof StockRankVH) {
                StockRankVH stockRankVH = ((StockRankVH) viewHolder);
                stockRankVH.refresh();
            }
        }
    }

    //显示推送开关引导dialog
    private void showPushGuideDialog() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;

        // The dialog is created once through the navigator and reused; showing is skipped while it
        // is already visible.
        if (mDialogFragment == null) {
            mDialogFragment = QuotationHelper.getInstance().getNavigator().createPushGuideDialog(getActivity());
        }

        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            return;
        }

        QuotationHelper.getInstance().getNavigator().showPushGuideDialog(getActivity(), getActivity().getSupportFragmentManager(), mDialogFragment);
    }

    private HsQuoteIndexBlocksVH.OnItemClickListener<QuoteLogic.Result> toStockDetailActivityListener = (c, data) -> {
        // Maps five index symbols to indexes 0–4 and then to a tracking name. For example,
        // "sz399006" gives index 2 and the third name. An unknown symbol leaves index -1, and the
        // event is still sent with null content.
        int index = -1;
        final String symbol = data.getSymbol();
        switch (symbol) {
            case "sh000001":
                index = 0;
                break;
            case "sz399001":
                index = 1;
                break;
            case "sz399006":
                index = 2;
                break;
            case "sh000300":
                index = 3;
                break;
            case "sh000016":
                index = 4;
                break;
        }
        String modulesName = null;
        switch (index) {
            case 0:
                modulesName = "行情首页沪深tab_上证指数";
                break;
            case 1:
                modulesName = "行情首页沪深tab_深证指数";
                break;
            case 2:
                modulesName = "行情首页沪深tab_创业板指";
                break;
            case 3:
                modulesName = "行情首页沪深tab_沪深300";
                break;
            case 4:
                modulesName = "行情首页沪深tab_上证50";
                break;
        }
        EventSender.sendEvent(new AppClickEvent().setElementContent(modulesName));

        // A footer-tagged item opens the full index list and sends a second event; any other item
        // opens the detail page for its symbol.
        if ("TYPE_ITEM_TYPE_FOOTER".equals(data.getTag())) {
            c.startActivity(new Intent(c, IndexAllActivity.class));
            new AppClickEvent().setElementContent("行情_沪深_更多指数").send();
        } else {
            StockDetailNavHelper.startStockDetailActivity(c, data.getSymbol());
        }
    };

    private View.OnClickListener toFundPlateListener = v -> {
        Intent intent = new Intent(v.getContext(), FundsListActivity.class);
        // The target list screen reads this extra to pick the market.
        intent.putExtra("CURRENT_TYPE", "沪深");
        v.getContext().startActivity(intent);

        new AppClickEvent().setElementContent("行情首页沪深tab_资金净流入").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toUDCompareH5ActivityListener = v -> {
        String url = "http://h5.example/lcs/wap/marketSituation.html#/marketSituation/priceContrast";
        // Opens a fixed web page through the navigator, then records the click.
        QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), url);

        new AppClickEvent().setElementContent("行情首页沪深tab_涨跌停对比").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toMoreConceptPlateListener = v -> {
        new AppClickEvent().setElementContent("行情首页沪深tab_热点板块_查看全部").send();
        Intent intent = new Intent(v.getContext(), PlateRankActivity.class);
        // Opens the plate ranking screen, set to the concept type through the extra.
        intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
        v.getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private View.OnClickListener toConceptStockListListener = v -> {
        // The plate entry comes from the view's tag. With no tag, nothing opens, but the click is
        // still tracked.
        NHSStockModel.PlateBean.DataBean data = (NHSStockModel.PlateBean.DataBean) v.getTag();
        if (data != null) {
            //点击前三板块的板块名字，埋点
            new AppClickEvent().setElementContent("行情首页沪深tab_热点板块_前三板块").send();

            //盘面详情-股票
            String url = "http://h5.example/FE_vue_wap/plateIndexPage.html#/plateIndexPage?plate_id=" + data.getPlate_code();
            QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(v.getContext(), url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Returns the strong_stock list of the first entry typed "strong_stock", or null when there is
     * no such entry.
     */
    private List<NStockModel> getNStockModels(List<MultiQuotationHsModel> data) {
        for (int i = 0; i < data.size();i++) {
            if ("strong_stock".equals(data.get(i).type)) {
                return data.get(i).strong_stock;
            }
        }

        return null;
    }
}
