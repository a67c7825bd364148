/*
 * Shows a market screen with a header of index quote pages and shortcut entries above an
 * expandable list of stock ranking groups, one group per HSRankType value. Expanding a group
 * fetches its top rows over the common API. While the fragment is resumed, a five-second timer
 * refetches every expanded group, and each group's latest request is tracked so that collapsing or
 * pausing cancels it. On resume it also subscribes to live quotes for three index symbols through
 * QuoteProxy and forwards each pushed Quote to the event bus as a NewQuoteEvent, undoing that
 * subscription on pause. The view and list are built once and reused by later onCreateView calls.
 */
package com.jalroto.gbs.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.gbs.R;
import com.jalroto.gbs.application.BaseFragment;
import com.jalroto.gbs.home.adapter.QuotesPricePagerAdapter;
import com.jalroto.gbs.home.entity.StockRankWrapper;
import com.jalroto.gbs.home.entity.SubArrayNew;
import com.jalroto.gbs.quote.adapter.StockRankExpandableListAdapter;
import com.jalroto.gbs.quote.enums.HSRankType;
import com.jalroto.gbs.quote.widget.AnimatedExpandableListView;
import com.jalroto.gbs.stock.fragment.PopSimilarOrDiagnosisWindowFragment;
import com.jalroto.gbs.widgets.QuotePagerView;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.quote.AllStockRankRsult;
import com.jalroto.provider.ApiProvider;
import com.jalroto.util.EventBusHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*沪深*/
public class HSFragment extends BaseFragment
{

    private static final String TAG = "HSFragment";
    private View contentView;
    private StockRankExpandableListAdapter rankExpandableListAdapter;
    /**
     * Periodic refresh ticker, started in onResume and disposed in onPause.
     */
    private Disposable timerDisposable;


    //大盘类型
    private static final String[] MAIN_PLATES_TYPE = new String[]{"I", "I", "I","I", "I", "I","I", "I"};
    //大盘代码
    private static final String[] MAIN_PLATES_SYMBOL = new String[]{"sh000001", "sz399001", "sz399006"};

    /**
     * Holds one wrapper per HSRankType in enum order and is shared with the list adapter; index i
     * is both the group position and the slot that group's rank response overwrites.
     */
    private ArrayList<StockRankWrapper> stockRankData = new ArrayList<>();

    /**
     * Keyed by group position, it keeps only the latest rank request per group so a collapse can
     * cancel that group's pending fetch.
     */
    private SparseArray<Disposable> expandDisposables = new SparseArray<>();

    AnimatedExpandableListView rankExpandableListView;

    private static final String AI_URL = "http://quotes.example/wap2/tthxg0020/index.html?bid=110687";
    private static final String SIMILAR_URL = "http://quotes.example/wap2/tthxg0020/index.html?bid=110685";

    /**
     * Rank queries always ask for the first ten rows, starting at offset 0.
     */
    private final int DEFAULT_QUERY_START = 0;
    private final int DEFAULT_QUERY_LIMIT = 10;

    QuotePagerView chooseView;

    private SubArrayNew mSubArray;

    /**
     * Index symbols shown in the header pager; subscription and quote forwarding run only while
     * this list is non-empty.
     */
    List<String> mCustomQuotes = new ArrayList<>();

    /**
     * Tracks every in-flight rank request so stopDataTask can cancel them together; it is created
     * once, in initExpand.
     */
    io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated and wired only the first time, and later calls return the cached
        // view, so event-bus registration and list setup also happen once.
        if (contentView == null)
        {
            contentView = inflater.inflate(R.layout.fragment_hs, container, false);

            rankExpandableListView = ((AnimatedExpandableListView) this.contentView.findViewById(R.id.exlist_rank));

            //注册事件
            EventBusHolder.getBus().register(this);

            //默认大盘数据
            mCustomQuotes = Arrays.asList(MAIN_PLATES_SYMBOL);

            // Runs after rankExpandableListView and mCustomQuotes are set, since both are used
            // inside.
            initExpand();
        }
        return contentView;
    }

    private void initExpand() {

        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        //init expand data
        for (int i = 0; i < HSRankType.values().length; i++)
        {
            // Every group starts with an empty list so the adapter can render it before its first
            // response arrives.
            StockRankWrapper stockRankWrapper = new StockRankWrapper();
            stockRankWrapper.setRankType(HSRankType.values()[i]);
            stockRankWrapper.setRankBeanList(new ArrayList<>());

            stockRankData.add(stockRankWrapper);
        }

        rankExpandableListAdapter = new StockRankExpandableListAdapter(getActivity(), stockRankData);

        //页面头部整体承载View
        View header = View.inflate(getContext(), R.layout.header_hs_list, null);

        //大盘指数
        chooseView = ((QuotePagerView) header.findViewById(R.id.quote_choose_view));

        //header操作绑定事件
        header.findViewById(R.id.tv_header_similar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Each header click handler is wrapped in the tracing engine's enter and exit
                // calls.
                NBSEventTraceEngine.onClickEventEnter(view, this);

                // The similar entry passes 2 and the AI entry below passes 1 to the same activity
                // opener.
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToAiAndTrendActivity(getContext(), 2);

                //埋点
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.SIMILAR);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        header.findViewById(R.id.tv_header_ai).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToAiAndTrendActivity(getContext(), 1);

                //埋点
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.AI);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        header.findViewById(R.id.tv_header_cloud).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                //打开行情云图页面
                StockCloudPlateActivity.startAction(getActivity(), 0, 0);

                //埋点
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEvent(PlanSensorCodes.CLOUD);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        /**
         * 谋事基金入口
         */
        header.findViewById(R.id.tv_header_fund).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);

                //跳转基金列表
                clickFunds();

                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The pager receives the three index symbols set in onCreateView.
        QuotesPricePagerAdapter pagerAdapter = new QuotesPricePagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setContent(mCustomQuotes);
        chooseView.setAdapter(pagerAdapter);

        // Returning true consumes the click, so the list's default non-animated toggle does not
        // also run.
        rankExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (rankExpandableListView.isGroupExpanded(groupPosition))
            {
                rankExpandableListView.collapseGroupWithAnimation(groupPosition);
            } else
            {
                rankExpandableListView.expandGroupWithAnimation(groupPosition);
            }
            return true;
        });

        // Every expansion, whether from a tap or from expandGroup below, starts a fresh fetch for
        // that group.
        rankExpandableListView.setOnGroupExpandListener(groupPosition -> {
            queryExpandRankData(groupPosition);
        });

        rankExpandableListView.setOnGroupCollapseListener(groupPosition ->
        {
            Log.i(TAG,"rankExpandableListView第---" + groupPosition + "---onGroupCollapse");
            // Only the pending request is cancelled; rows already loaded stay in stockRankData.
            Disposable disposable = expandDisposables.get(groupPosition);
            if (disposable != null) disposable.dispose();
        });


        rankExpandableListView.setDivider(null);
        rankExpandableListView.setDividerHeight(1);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        rankExpandableListView.addHeaderView(header);
        rankExpandableListView.setAdapter(rankExpandableListAdapter);
        rankExpandableListView.setGroupIndicator(null);

        // Expanding group 0 without animation still fires the expand listener, so the first
        // ranking loads as soon as the list is built.
        if (rankExpandableListView.getExpandableListAdapter().getGroupCount() > 0)
        {
            rankExpandableListView.expandGroup(0);
        }
    }

    /**
     * 基金列表
     */
    public void clickFunds()
    {
        // The CURRENT_TYPE extra passes the market label "沪深" to the funds list screen.
        Intent intent = new Intent (getContext (), FundsListActivity.class);
        intent.putExtra("CURRENT_TYPE","沪深");
        startActivity (intent);
    }

    private void showWxDialog(String bidCode, String tip2) {
        // The dialog dismisses itself when its listener reports the action as done; arguments are
        // attached before show so the fragment can read them.
        PopSimilarOrDiagnosisWindowFragment wxFrag = new PopSimilarOrDiagnosisWindowFragment();
        wxFrag.setListener(new PopSimilarOrDiagnosisWindowFragment.AlreadyDoneListener()
        {
            @Override
            public void alreadyDone() {
                wxFrag.dismiss();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE1, "添加下方微信");
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.POP_TITLE2, tip2);
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.JUMP_WX_ACTION, PlanSensorCodes.WX_JUMP);
        bundle.putString(PopSimilarOrDiagnosisWindowFragment.BID_CODE, bidCode);

        wxFrag.setArguments(bundle);
        wxFrag.show(getChildFragmentManager(), "");
    }

    @Override
    public void onResume() {

        // The timer starts before super.onResume and its first tick fires at once, so expanded
        // groups refresh right away.
        refreshDataTask();

        super.onResume();

        if (mCustomQuotes != null && mCustomQuotes.size() > 0)
        {
            subscribeQuote();
        }

    }


    private void subscribeQuote() {
        // prepareJson rebuilds mSubArray from MAIN_PLATES_SYMBOL on every call, so it is always
        // set by the time of the check below.
        prepareJson();
        if (mSubArray != null) {
            String SubArrayPacket = mSubArray.toJson ();
            // The listener is attached before the subscribe packet is sent, so it is in place when
            // pushes answering it arrive.
            QuoteProxy.getInstance().addListener(mQuoteListener);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, SubArrayPacket), null);
        }
    }


    private void prepareJson() {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean subArrayBean = new SubArrayNew.SubAryBean();
        subArrayBean.setCn (Arrays.asList(MAIN_PLATES_SYMBOL));
        mSubArray.setSubAry(subArrayBean);
    }


    private void unSubscribeQuote() {
        // Does nothing unless subscribeQuote has built mSubArray earlier.
        if (mSubArray != null)
        {
            // The unsubscribe request reuses the subscribe JSON with every "SubAry" text renamed
            // to "UnSubAry" and goes out under the same SUBSCRIBE_QUOTE command; the listener is
            // removed only after sending.
            String jsonStr = mSubArray.toJson().replace ("SubAry","UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, jsonStr), null);
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }

    QuoteListener mQuoteListener = new QuoteListener() {
        @Override
        public void onProcess(Command command, Quote quote) {
            Log.d(TAG, "onProcess");
            if(mCustomQuotes != null && mCustomQuotes.size() > 0) {
                if(getView() != null) {
                    // The bus event is posted through View.post onto the view's thread, and quotes
                    // that arrive after the view is gone are dropped.
                    getView().post(() -> EventBusHolder.getBus().post(new HomeEvent.NewQuoteEvent(quote)));
                }
            }
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    private void queryExpandRankData(int groupPosition) {
        // For groupPosition 1 the request pairs getFromType(1)'s query param with the FALL type,
        // offset 0 and limit 10; groupPosition 0 or 2 pairs its own param with RISE and the same
        // range.
        Parameter parameter;
        //第二组查询跌幅
        if (groupPosition == 1)
        {
            parameter = PostParamBuilder.buildStockRankParameter(
                    HSRankType.getFromType(groupPosition).getQueryParam(),
                    HSRankType.FALL.getType(),
                    DEFAULT_QUERY_START,
                    DEFAULT_QUERY_LIMIT
            );

        } else
        {
            //其它都是涨的
            parameter = PostParamBuilder.buildStockRankParameter(
                    HSRankType.getFromType(groupPosition).getQueryParam(),
                    HSRankType.RISE.getType(),
                    DEFAULT_QUERY_START,
                    DEFAULT_QUERY_LIMIT
            );
        }
        Disposable disposable = ApiProvider.getCommonApi().queryStockRank(parameter)
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Result<AllStockRankRsult>>()
                {
                    @Override
                    public void onNext(Result<AllStockRankRsult> t)
                    {
                        // A response is ignored once the view is gone or when any level of the
                        // result is null; otherwise the group's rows are replaced wholesale and
                        // the adapter redraws.
                        if (getView() != null && t != null && t.data != null && t.data.Datas != null)
                        {
                            stockRankData.get(groupPosition).setRankBeanList(t.data.Datas);
                            rankExpandableListAdapter.refreshData();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Errors are only logged, leaving the group's previous rows on screen.
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
        // Each request is stored for its group and added to compositeDisposable, replacing and
        // disposing the group's earlier request.
        Disposable previous = expandDisposables.get(groupPosition);
        if (previous != null)
        {
            // Because remove also disposes, an older and slower response for this group cannot
            // overwrite rows from the newer request.
            compositeDisposable.remove(previous);
        }
        expandDisposables.put(groupPosition, disposable);
        compositeDisposable.add(disposable);
    }

    private void refreshDataTask() {
        // interval emits at 0 s and then every 5 s on RxJava's computation scheduler, so each tick
        // is posted to the list view to run quertAllData on the UI thread.
        timerDisposable = io.reactivex.Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribe(aLong -> rankExpandableListView.post(this::quertAllData));
    }

    private void quertAllData() {
        // Only expanded groups are re-queried: with groups 0 and 2 expanded, each tick sends two
        // requests and collapsed groups send none.
        for (int i = 0; i < HSRankType.values().length; i++)
        {
            if (rankExpandableListView.isGroupExpanded(i))
            {
                queryExpandRankData(i);
            }
        }
    }

    private void stopDataTask() {
        if (timerDisposable != null)
        {
            timerDisposable.dispose();
        }
        // clear disposes every tracked rank request but, unlike dispose, leaves the composite
        // usable for requests added after the next resume.
        compositeDisposable.clear();
    }

    @Override
    public void onPause() {

        // Polling and pending fetches stop first, then the quote subscription is dropped, undoing
        // onResume.
        stopDataTask();
        super.onPause();
        unSubscribeQuote();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBusHolder.getBus().unregister(this);
    }

}
