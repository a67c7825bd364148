/*
 * Builds the Shanghai–Shenzhen market screen: a pager of quotes for three index symbols, a header
 * of shortcut entries that depends on the target app, and an expandable list of stock rankings
 * under a pull-to-refresh layout. On resume, a 5-second timer re-queries the ranking of every
 * expanded group on the UI thread, and a socket subscription for the index symbols is opened. Each
 * pushed quote is re-posted as a HomeEvent on the event bus. Expanding a group queries it at once
 * and collapsing it cancels its request. On pause, the timer, the ranking requests and the
 * subscription are stopped, and pull-to-refresh arms a one-shot toast that reports the next
 * ranking result.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.FundsListActivity;
import com.sina.lcs.aquote.home.HotStocksForesightActivity;
import com.sina.lcs.aquote.home.StockCloudPlateActivity;
import com.sina.lcs.aquote.home.adapter.QuotesPricePagerAdapter;
import com.sina.lcs.aquote.home.entity.HomeEvent;
import com.sina.lcs.aquote.home.entity.StockRankWrapper;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.aquote.quote.adapter.StockRankExpandableListAdapter;
import com.sina.lcs.aquote.quote.enums.HSRankType;
import com.sina.lcs.aquote.quote.widget.AnimatedExpandableListView;
import com.sina.lcs.aquote.utils.AppUtil;
import com.sina.lcs.aquote.utils.BusProvider;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.astock.model.AResult;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.AllStockRankRsult;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.commonuilib.view.IndicatorPageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class HSFragment extends BaseFragment {

    private static final String TAG = "HSFragment";

    public NBSTraceUnit _nbs_trace;

    /**
     * Root layout, inflated only while null, so the header, adapter and bus registration are set
     * up once per fragment instance even if onCreateView runs again.
     */
    SmartRefreshLayout contentView;

    AnimatedExpandableListView rankExpandableListView;

    StockRankExpandableListAdapter rankExpandableListAdapter;

    private static final String AI_URL = "http://quotes.example/wap2/tthxg0020/index.html?bid=110687";
    private static final String SIMILAR_URL = "http://quotes.example/wap2/tthxg0020/index.html?bid=110685";

    /**
     * One wrapper per HSRankType in enum order, so list index equals group position; ranking
     * responses are written back by that same index.
     */
    ArrayList<StockRankWrapper> stockRankData = new ArrayList<>();
    IndicatorPageView chooseView;

    private static final String[] MAIN_PLATES_TYPE = {"I", "I", "I", "I", "I", "I", "I", "I"};
    private static final String[] MAIN_PLATES_SYMBOL = {"sh000001", "sz399001", "sz399006"};

    CompositeDisposable compositeDisposable;
    private Disposable timerDisposable;

    /**
     * Keyed by group position, holding the latest ranking request of each group so a collapse can
     * cancel it and a new query can replace it.
     */
    private SparseArray<Disposable> expandDisposables = new SparseArray<>();

    /**
     * Rebuilt by prepareJson on every subscribe; unSubscribeQuote reuses the last one and does
     * nothing while it is still null.
     */
    private SubArrayNew mSubArray;

    private LinearLayout lcs_header;
    private LinearLayout lcs_tj_header;
    private boolean isVipApp;

    /**
     * Ranking queries ask for rows from offset 0 with a limit of 10.
     */
    final private int DEFAULT_QUERY_START = 0;
    final private int DEFAULT_QUERY_LIMIT = 10;
    /**
     * Replaced by the three index symbols in onCreateView; the pager content, the subscribe calls
     * and quote forwarding all require it to be non-empty.
     */
    List<String> mCustomQuotes = new ArrayList<>();
    /**
     * Set by pull-to-refresh; onComplete or onError of a ranking request shows a toast and
     * finishes the refresh only while it is set, clearing it inside the posted runnable.
     */
    AtomicBoolean isToast = new AtomicBoolean(false);
    /**
     * Placeholder position until the posted measurement fills it; element 1, the y coordinate, is
     * passed to the toast.
     */
    int[] locationOnScreen = new int[]{1000, 1000};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.lcs.aquote.home.fragment.HSFragment");
        // The layout is kept across view recreation, so everything inside this block runs once and
        // a later call just returns the same view.
        if (contentView == null) {
            contentView = (SmartRefreshLayout) inflater.inflate(R.layout.quote_fragment_hs, container, false);
            contentView.setNestedScrollingEnabled(true);
            rankExpandableListView = contentView.findViewById(R.id.exlist_rank);
            BusProvider.getInstance().register(this);
            // Arrays.asList gives a fixed-size list backed by the symbol array; it must be set
            // before initExpand, which hands it to the pager adapter.
            mCustomQuotes = Arrays.asList(MAIN_PLATES_SYMBOL);
            initExpand();

            // Posting defers the call until after the first layout pass, when the view has a real
            // screen position.
            contentView.post(() -> contentView.getLocationOnScreen(locationOnScreen));
            contentView.setEnableLoadMore(false);
            // A pull starts another interval timer through refreshDataTask and resends the quote
            // subscription, and it arms the toast for the next ranking result.
            contentView.setOnRefreshListener(refreshlayout -> {
                isToast.set(true);
                refreshDataTask();
                if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
                    subscribeQuote();
                }
            });
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.sina.lcs.aquote.home.fragment.HSFragment");
        return contentView;
    }

    /**
     * Creates the request container and one empty wrapper per rank type, then builds the header
     * and pager and wires the group listeners. Expanding group 0 at the end triggers its first
     * ranking query.
     */
    private void initExpand() {
        compositeDisposable = new CompositeDisposable();
        for (int i = 0; i < HSRankType.values().length; i++) {
            StockRankWrapper stockRankWrapper = new StockRankWrapper();
            stockRankWrapper.setRankType(HSRankType.values()[i]);
            stockRankWrapper.setRankBeanList(new ArrayList<>());
            stockRankData.add(stockRankWrapper);
        }
        rankExpandableListAdapter = new StockRankExpandableListAdapter(getActivity(), stockRankData);

        View mHeaderGridview = View.inflate(getContext(), R.layout.quote_header_hs_list, null);
        chooseView = mHeaderGridview.findViewById(R.id.quote_choose_view);
        lcs_tj_header = mHeaderGridview.findViewById(R.id.lcs_tj_header);
        lcs_header = mHeaderGridview.findViewById(R.id.lcs_header);
        // Target app value 1 selects the header with more shortcut entries; any other value shows
        // the shorter header.
        isVipApp = LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getTargetApp() == 1;

        if (isVipApp) {
            lcs_tj_header.setVisibility(View.VISIBLE);
            lcs_header.setVisibility(View.GONE);
            mHeaderGridview.findViewById(R.id.tv_header_similar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    AppUtil.turnToAiTrendActivity(getActivity(), 1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mHeaderGridview.findViewById(R.id.tv_header_ai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    AppUtil.turnToAiTrendNewActivity(getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mHeaderGridview.findViewById(R.id.tv_header_cloud).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    StockCloudPlateActivity.startAction(getActivity(), 0, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mHeaderGridview.findViewById(R.id.tv_header_fund).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    clickFunds();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mHeaderGridview.findViewById(R.id.tv_header_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ChooseStockFragmentNew.JumpToChooseStockFragment(getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mHeaderGridview.findViewById(R.id.tv_header_hot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  NBSActionInstrumentation.onClickEventEnter(view, this);
                  startActivity(new Intent(getActivity(), HotStocksForesightActivity.class));
                  AppUtil.buriedPoint(getActivity(), "click_rgqz");
                  NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            lcs_tj_header.setVisibility(View.GONE);
            lcs_header.setVisibility(View.VISIBLE);
            mHeaderGridview.findViewById(R.id.lcs_header_fund).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    clickFunds();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mHeaderGridview.findViewById(R.id.lcs_header_cloud).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    StockCloudPlateActivity.startAction(getActivity(), 0, 0);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mHeaderGridview.findViewById(R.id.lcs_header_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ChooseStockFragmentNew.JumpToChooseStockFragment(getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mHeaderGridview.findViewById(R.id.lcs_header_forecast).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    AppUtil.turnToTrendForceastActivity(getActivity(), 2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The pager gets the same symbol list that subscribeQuote subscribes to, so pushed quotes
        // match the pages.
        QuotesPricePagerAdapter quotesPricePagerAdapter = new QuotesPricePagerAdapter(getActivity(), getChildFragmentManager());
        quotesPricePagerAdapter.setContent(mCustomQuotes);

        chooseView.setAdapter(quotesPricePagerAdapter);

        // Returning true consumes the click so the list's default toggle does not run; the
        // animated expand or collapse is used in its place.
        rankExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (rankExpandableListView.isGroupExpanded(groupPosition)) {
                    rankExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    rankExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        // The group position is passed straight to the query as its rank index.
        rankExpandableListView.setOnGroupExpandListener(groupPosition -> queryExpandRankData(groupPosition));
        rankExpandableListView.setOnGroupCollapseListener(groupPosition -> {
            Log.i(TAG, "rankExpandableListView第---" + groupPosition + "---onGroupCollapse");
            // The disposed request stays in compositeDisposable until the next query for this
            // group replaces it or stopDataTask clears it.
            Disposable disposable = expandDisposables.get(groupPosition);
            if (disposable != null) {
                disposable.dispose();
            }
        });

        rankExpandableListView.setDivider(null);
        rankExpandableListView.setDividerHeight(1);
        // The header is added before setAdapter, so it sits above all groups; group positions
        // passed to the listeners do not count it.
        rankExpandableListView.addHeaderView(mHeaderGridview);
        rankExpandableListView.setAdapter(rankExpandableListAdapter);
        rankExpandableListView.setGroupIndicator(null);

        // expandGroup fires the expand listener, so the first group's ranking is requested as soon
        // as the view is built.
        if (rankExpandableListView.getExpandableListAdapter().getGroupCount() > 0) {
            rankExpandableListView.expandGroup(0);
        }
    }


    /**
     * Opens the fund list with the CURRENT_TYPE extra set to the 沪深 market; both header variants
     * use it.
     */
    public void clickFunds() {
        Intent intent = new Intent(getContext(), FundsListActivity.class);
        intent.putExtra("CURRENT_TYPE", "沪深");
        startActivity(intent);
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.lcs.aquote.home.fragment.HSFragment");
        // The interval has no initial delay, so expanded groups are queried at once, then every 5
        // seconds until onPause.
        refreshDataTask();
        super.onResume();
        if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
            subscribeQuote();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.HSFragment");
    }

    /**
     * Rebuilds the payload, registers mQuoteListener, then sends the subscribe packet; nothing is
     * sent if the payload could not be built.
     */
    private void subscribeQuote() {
        prepareJson();
        if (mSubArray != null) {
            String subJson = mSubArray.toJson();
            AQuoteManager.getInstance().addMessageListener(mQuoteListener);
            AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subJson));
        }
    }

    /**
     * The payload lists the three index symbols under the Cn field.
     */
    private void prepareJson() {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean subAryBeans = new SubArrayNew.SubAryBean();
        subAryBeans.setCn(Arrays.asList(MAIN_PLATES_SYMBOL));
        mSubArray.setSubAry(subAryBeans);
    }

    /**
     * Sent with the same command as subscribe, only the renamed key differs; the listener is
     * removed afterwards so no further quotes reach the bus.
     */
    private void unSubscribeQuote() {
        if (mSubArray != null) {
            // The unsubscribe request is the subscribe JSON with its key renamed
            String unSubJson = mSubArray.toJson().replace("SubAry", "UnSubAry");
            AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unSubJson));
            AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
        }
    }

    /**
     * Pushed quotes are dropped once the fragment has no view; otherwise they are posted to the
     * view's message queue, so bus subscribers get them on the main thread.
     */
    MessageListener mQuoteListener = new MessageListener() {
        @Override
        public void onProcess(int code, AQuote _data) {
            Log.d(TAG, "onProcess");
            if (mCustomQuotes != null && mCustomQuotes.size() > 0 && getView() != null) {
                getView().post(() -> {
                    BusProvider.getInstance().post(new HomeEvent.NewQuoteEvent(_data));
                });
            }
        }

        // Socket failures are ignored, so the pager keeps its last quotes.
        @Override
        public void onFailure(Throwable _error) {
        }
    };

    /**
     * Group 1 is queried with FALL as the second argument and every other group with RISE, while
     * the query parameter comes from HSRankType.getFromType(type); for example group 0 gets RISE
     * and group 1 gets FALL.
     */
    private void queryExpandRankData(final int type) {
        Parameter params = type == 1 ? PostParamBuilder.buildStockRankParameter(HSRankType.getFromType(type).getQueryParam(), HSRankType.FALL.getType(), DEFAULT_QUERY_START, DEFAULT_QUERY_LIMIT) :
                PostParamBuilder.buildStockRankParameter(HSRankType.getFromType(type).getQueryParam(), HSRankType.RISE.getType(), DEFAULT_QUERY_START, DEFAULT_QUERY_LIMIT);
        DisposableSubscriber<AResult<AllStockRankRsult>> subscriber = ApiFactory.getCommonApi()
                .queryStockRank(params)
                .subscribeWith(new DisposableSubscriber<AResult<AllStockRankRsult>>() {

                    @Override
                    public void onNext(AResult<AllStockRankRsult> allStockRankAResult) {
                        // A response arriving after the view is gone is discarded, so the adapter
                        // is not refreshed for a detached list.
                        if (getView() == null) {
                            return;
                        }
                        // If data or Datas is null, the group keeps its previous rows and the
                        // adapter is not refreshed.
                        if (allStockRankAResult != null && allStockRankAResult.data != null && allStockRankAResult.data.Datas != null) {
                            stockRankData.get(type).setRankBeanList(allStockRankAResult.data.Datas);
                            rankExpandableListAdapter.refreshData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a pull-to-refresh result shows a toast; a failed timer query is
                        // just logged.
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                LcsToast.getInstance(getContext()).show(getContext(), "更新失败", locationOnScreen[1], 1000, 500);
                                contentView.finishRefresh();
                            });
                        }
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Success also ends the refresh animation, with a different message.
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                LcsToast.getInstance(getContext()).show(getContext(), "已为您获取最新内容", locationOnScreen[1], 1000, 500);
                                contentView.finishRefresh();
                            });
                        }
                    }
                });
        // Each request is recorded for its group and added to compositeDisposable, replacing and
        // disposing the group's earlier request.
        Disposable previous = expandDisposables.get(type);
        if (previous != null) {
            compositeDisposable.remove(previous);
        }
        expandDisposables.put(type, subscriber);
        compositeDisposable.add(subscriber);
    }

    private void refreshDataTask() {
        // Each call stores a new subscription in timerDisposable. Ticks arrive off the main
        // thread, so each one is posted to the list before it reads expansion state and sends
        // queries.
        timerDisposable = Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(aLong -> rankExpandableListView.post(this::quertAllData));
    }

    /**
     * Only expanded groups are queried, so collapsed rankings are not fetched while they are
     * hidden.
     */
    private void quertAllData() {
        for (int i = 0; i < HSRankType.values().length; i++) {
            if (rankExpandableListView.isGroupExpanded(i)) {
                queryExpandRankData(i);
            }
        }
    }

    /**
     * clear disposes every ranking request but keeps the container usable for the next resume;
     * expandDisposables still holds the disposed entries.
     */
    private void stopDataTask() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        compositeDisposable.clear();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        // Polling and pending requests stop before unsubscribing, so no ranking results or quotes
        // keep arriving while paused.
        stopDataTask();
        super.onPause();
        unSubscribeQuote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bus registration made when the layout was first inflated in onCreateView.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.lcs.aquote.home.fragment.HSFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.HSFragment");
    }
}
