/*
 * Drives the plate screen: the first time its view is inflated it sets up three plate rank panels,
 * a fund-flow pager and three tree-map child fragments. While resumed, a five-second RxJava timer
 * re-queries the plate finance data and the industry, concept and area plate ranks, and pushes
 * each result into its panel on the main thread. A quote listener registered with the shared
 * QuoteProxy reposts pushed quotes to the event bus, and the subscription is sent as a
 * comma-joined id list. onResume starts polling and subscribing, onPause disposes the tracked
 * requests and unsubscribes, and the bus registration from onCreateView is undone in
 * onDestroyView.
 */
package com.jalroto.gbs.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.EventTracker;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.gbs.R;
import com.jalroto.gbs.application.BaseFragment;
import com.jalroto.gbs.home.adapter.MainNetInflowPagerAdapter;
import com.jalroto.gbs.home.entity.StockRankWrapper;
import com.jalroto.gbs.home.entity.SubArray;
import com.jalroto.gbs.quote.PlateRankActivity;
import com.jalroto.gbs.quote.adapter.StockRankExpandableListAdapter;
import com.jalroto.gbs.quote.enums.HSRankType;
import com.jalroto.gbs.quote.enums.PlateRankType;
import com.jalroto.gbs.quote.widget.PlateContentLayout;
import com.jalroto.gbs.widgets.QuotePagerView;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.PlateRankBean;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.customequote.CustomeQuote;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.jalroto.javabean.quote.AllStockRankRsult;
import com.jalroto.javabean.quote.PlateRankResult;
import com.jalroto.provider.ApiProvider;
import com.jalroto.util.EventBusHolder;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 板块
 */

public class PlateFragment extends BaseFragment {
    private static final String TAG = "HSFragment";

    /**
     * Created in initExpand and holds the expand-rank requests; stopDataTask clears it on each
     * pause, so it must exist before the first onPause.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Cached so that recreating the view after onDestroyView returns the same inflated tree and
     * skips initExpand and initData.
     */
    private View contentView;


    //指数数组
    private static final String[] MAIN_PLATES_TYPE = new String[]{"I", "I", "I", "I", "I", "I", "I", "I"};
    /**
     * Parallel to MAIN_PLATES_TYPE: the same index pairs a type with a code, eight entries each.
     */
    private static final String[] MAIN_PLATES_INSTCODE = new String[]{"000001", "399001", "399006", "000300", "000016",
            "000905", "000010", "000009"};
    /**
     * Quotes whose innerId values make up the push subscription; while it is empty, the listener
     * drops pushes and onResume does not resubscribe.
     */
    ArrayList<CustomeQuote> mCustomQuotes;


    MainNetInflowPagerAdapter mainNetInflowPagerAdapter;
    PlateContentLayout industryContentSL;
    PlateContentLayout conceptContentSL;
    PlateContentLayout areaContentSL;
    QuotePagerView chooseView;

    /**
     * Each poll tick reassigns these handles, so they hold only the most recent request of each
     * kind.
     */
    private Disposable industryRankDisposable;
    private Disposable conceptRankDisposable;
    private Disposable areaRankDisposable;
    private Disposable timerDisposable;
    private Disposable plateFinanceDisposable;

    /**
     * One wrapper per HSRankType value, in enum order, so a rank type's code doubles as its index
     * here.
     */
    private ArrayList<StockRankWrapper> stockRankData = new ArrayList<>();
    private StockRankExpandableListAdapter rankExpandableListAdapter;
    /**
     * Indexed by rank type, in the same way as stockRankData.
     */
    private ArrayList<Disposable> expandDisposables = new ArrayList<>();


    /**
     * Paging for the stock rank query: start at row 0 and fetch 10 rows.
     */
    private final int DEFAULT_QUERY_START = 0;
    private final int DEFAULT_QUERY_LIMIT = 10;
    /**
     * Paging for each plate rank panel: start at row 0 and fetch 6 rows.
     */
    private final int DEFAULT_PLATE_QUERY_START = 0;
    private final int DEFAULT_PLATE_QUERY_LIMIT = 6;
    /**
     * Category codes passed to buildPlateRankParameter: 1 industry, 2 concept, 3 area.
     */
    private final int TYPE_PLATE_RANK_INDEX = 0;
    private final int TYPE_PLATE_RANK_INDUSTRY = 1;
    private final int TYPE_PLATE_RANK_CONCEPT = 2;
    private final int TYPE_PLATE_RANK_DQ = 3;

    QuoteListener mQuoteListener;

    /**
     * The last subscription payload; unSubscribeQuote reuses it so exactly the same ids are
     * unsubscribed.
     */
    private SubArray mSubArray;

    /**
     * The listener is built here, before any view exists, so the same instance can be paired in
     * addListener and removeListener.
     */
    public PlateFragment() {
        mCustomQuotes = new ArrayList<>();
        mQuoteListener = new QuoteListener() {
            @Override
            public void onProcess(Command command, Quote result) {
                Log.d(TAG, "onProcess");
                // Pushes are ignored when there are no custom quotes to update.
                if (mCustomQuotes == null ||
                        mCustomQuotes.size() <= 0) {
                    return;
                }

                // getView is null once the view is destroyed, so late pushes are dropped instead
                // of posted.
                if (getView() != null) {
                    // Posting to the view moves the event-bus publish onto the UI thread, whatever
                    // thread QuoteProxy calls onProcess on.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            EventBusHolder.getBus().post(new HomeEvent.NewQuoteEvent(result));
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "onFailure");
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // Setup runs only on first inflation, so child fragments and click listeners are not
            // added twice.
            contentView = inflater.inflate(R.layout.fragment_plate, container, false);
            initExpand(contentView);
            initData();
        }
        // Runs on every onCreateView and is balanced by the unregister in onDestroyView.
        EventBusHolder.getBus().register(this);

        return contentView;
    }

    private void initData() {
        subscribeQuote();
    }

    private void initExpand(View view) {

        compositeDisposable = new CompositeDisposable();
        // Builds one empty wrapper per rank type before the adapter is created, so get(type) in
        // queryExpandRankData finds a slot.
        for (int i = 0; i < HSRankType.values().length; i++) {
            StockRankWrapper stockRankWrapper = new StockRankWrapper();
            stockRankWrapper.setRankType(HSRankType.values()[i]);
            stockRankWrapper.setRankBeanList(new ArrayList<>());
            stockRankData.add(stockRankWrapper);
        }
        rankExpandableListAdapter = new StockRankExpandableListAdapter(getActivity(), stockRankData);

        //板块
        industryContentSL = (PlateContentLayout) view.findViewById(R.id.sl_industry);
        conceptContentSL = (PlateContentLayout) view.findViewById(R.id.sl_concept);
        areaContentSL = (PlateContentLayout) view.findViewById(R.id.sl_area);
        //板块资金面
        chooseView = (QuotePagerView) view.findViewById(R.id.quote_choose_view);
        // The child fragment manager ties the pager's pages to this fragment's lifecycle.
        mainNetInflowPagerAdapter = new MainNetInflowPagerAdapter(getActivity(), getChildFragmentManager());
        chooseView.setAdapter(mainNetInflowPagerAdapter);

        //板块列表更多按钮点击事件
        view.findViewById(R.id.btn_concept_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.CONCEPT.getType());
                startActivity(intent);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickConceptBlocksMore();
            }
        });
        view.findViewById(R.id.btn_industry_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.INDUSTRY.getType());
                startActivity(intent);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickIndustryBlocksMore();
            }
        });
        view.findViewById(R.id.btn_area_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlateRankActivity.class);
                intent.putExtra("plate_type", PlateRankType.AREA.getType());
                startActivity(intent);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickIndustryBlocksMore();
            }
        });

        //树状图
        initTreeMapView();
    }

    /**
     * Three separate transactions add one tree-map fragment per container; each fragment's
     * category matches its container (1 industry, 2 concept, 3 area).
     */
    private void initTreeMapView() {
        getChildFragmentManager().beginTransaction()
                .add(R.id.industry_treemap_container, getFragment(1))
                .commit();
        getChildFragmentManager().beginTransaction()
                .add(R.id.concept_treemap_container, getFragment(2))
                .commit();
        getChildFragmentManager().beginTransaction()
                .add(R.id.area_treemap_container, getFragment(3))
                .commit();
    }

    /**
     * Builds a StockCloudPlateFragment whose arguments carry the category under "categroyType" and
     * a fixed "categroyFrom" of 1; the key spelling must match what the child reads.
     */
    private StockCloudPlateFragment getFragment(int type) {
        StockCloudPlateFragment fragment = new StockCloudPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categroyType", type);
        bundle.putInt("categroyFrom", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    //生命周期可见
    public void onResume() {
        // Starts the polling timer, whose first tick fires at once, on every resume; stopDataTask
        // in onPause stops it.
        refreshDataTask();

        super.onResume();
        // Resubscribes only when there are quotes to watch, because onPause unsubscribed them.
        if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
            subscribeQuote();
        }
    }

    /**
     * 订阅全息行情 行情入口
     **/
    private void subscribeQuote() {
        // prepareJson always assigns a fresh SubArray, so the null check below passes whenever it
        // is called from here.
        prepareJson();
        if (mSubArray != null) {
            String json = mSubArray.toJson();

            // The listener is added before the subscribe packet is sent, so the first push already
            // has a receiver.
            QuoteProxy.getInstance().addListener(mQuoteListener);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, json), null);
        }
    }

    private void prepareJson() {
        StringBuilder builer = new StringBuilder();

        // A new SubArray each time; with an empty list, SubAry stays at its default and the ids
        // from the last call are not kept.
        mSubArray = new SubArray();
        if (mCustomQuotes != null && mCustomQuotes.size() > 0) {
            for (int i = 0; i < mCustomQuotes.size(); i++) {
                // Joins ids without a trailing comma: innerIds 11, 12, 13 give "11,12,13".
                if (i == mCustomQuotes.size() - 1) {
                    builer.append(mCustomQuotes.get(i).innerId + "");
                } else {
                    builer.append(mCustomQuotes.get(i).innerId + ",");
                }
            }
            mSubArray.SubAry = builer.toString();
        }
    }

    /**
     * Sends the same ids as the last subscription, then detaches the listener so later pushes are
     * not handled.
     */
    private void unSubscribeQuote() {
        if (mSubArray != null) {
            String json = mSubArray.toJson();
            // The unsubscribe uses the same command with the key renamed; replace rewrites every
            // occurrence of that text in the JSON string.
            json = json.replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, json), null);
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }

    }


    /**
     * type is both the HSRankType code and the index into stockRankData and expandDisposables.
     */
    private void queryExpandRankData(final int type) {
        Parameter parameter;
        //涨跌排名
        if (type == 1) {
            parameter = PostParamBuilder.buildStockRankParameter(HSRankType.getFromType(type).getQueryParam(), HSRankType.FALL.getType(), DEFAULT_QUERY_START, DEFAULT_QUERY_LIMIT);
        } else {
            parameter = PostParamBuilder.buildStockRankParameter(HSRankType.getFromType(type).getQueryParam(), HSRankType.RISE.getType(), DEFAULT_QUERY_START, DEFAULT_QUERY_LIMIT);
        }

        Disposable disposable = ApiProvider.getCommonApi().queryStockRank(parameter)
                .subscribeWith(new DisposableSubscriber<Result<AllStockRankRsult>>() {
                    @Override
                    public void onNext(@NonNull Result<AllStockRankRsult> allStockRankRsultResult) {
                        // Updates the list only while the view exists and the response carries a
                        // Datas list, then has the adapter redraw.
                        if (getView() != null && allStockRankRsultResult != null && allStockRankRsultResult.data != null && allStockRankRsultResult.data.Datas != null) {
                            stockRankData.get(type).setRankBeanList(allStockRankRsultResult.data.Datas);
                            rankExpandableListAdapter.refreshData();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        //添加监听
        if (!expandDisposables.contains(disposable)) {
            expandDisposables.add(type, disposable);
            // Tracking it in compositeDisposable lets stopDataTask cancel it on pause.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Requests the top six industry plates on the io scheduler and applies them on the main
     * thread, where the panel can be touched.
     */
    private void queryIndustryPlateRank() {
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(TYPE_PLATE_RANK_INDUSTRY, DEFAULT_PLATE_QUERY_START, DEFAULT_PLATE_QUERY_LIMIT);
        industryRankDisposable = ApiProvider.getCommonApi().queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Result<PlateRankResult>>() {
                    @Override
                    public void onNext(@NonNull Result<PlateRankResult> plateRankResultResult) {
                        // A null view means the fragment has lost its view, so the result is
                        // dropped.
                        if (getView() != null && plateRankResultResult != null && plateRankResultResult.data != null) {
                            if (plateRankResultResult.data.Datas != null) {
                                // Exceptions from filling the panel are printed here and never
                                // reach onError.
                                try {
                                    updateIndustryRank(plateRankResultResult.data.Datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as queryIndustryPlateRank, for the concept category (2) and the concept panel.
     */
    private void queryconceptPlateRank() {
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(TYPE_PLATE_RANK_CONCEPT, DEFAULT_PLATE_QUERY_START, DEFAULT_PLATE_QUERY_LIMIT);
        conceptRankDisposable = ApiProvider.getCommonApi().queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Result<PlateRankResult>>() {
                    @Override
                    public void onNext(@NonNull Result<PlateRankResult> plateRankResultResult) {
                        if (getView() != null && plateRankResultResult != null && plateRankResultResult.data != null) {
                            if (plateRankResultResult.data.Datas != null) {
                                try {
                                    updateConceptRank(plateRankResultResult.data.Datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as queryIndustryPlateRank, for the area category (3) and the area panel.
     */
    private void queryareaPlateRank() {
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(TYPE_PLATE_RANK_DQ, DEFAULT_PLATE_QUERY_START, DEFAULT_PLATE_QUERY_LIMIT);
        areaRankDisposable = ApiProvider.getCommonApi().queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Result<PlateRankResult>>() {
                    @Override
                    public void onNext(@NonNull Result<PlateRankResult> plateRankResultResult) {
                        if (getView() != null && plateRankResultResult != null && plateRankResultResult.data != null) {
                            if (plateRankResultResult.data.Datas != null) {
                                try {
                                    updateAreaRank(plateRankResultResult.data.Datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Uses a plain Observer, so the handle is captured in onSubscribe for stopDataTask to dispose.
     */
    private void queryPlateFinanceRank() {
        Parameter parameter = PostParamBuilder.buildPlateFinanceParameter(0);
        ApiProvider.getCommonApi().queryPlateFinanceRank(parameter)
                .subscribeOn(Schedulers.io())//指定被观察者的工作线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后执行的操作在主线程中执行
                .subscribeWith(new Observer<Result<PlateFinanceResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        plateFinanceDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Result<PlateFinanceResult> plateRankResultResult) {
                        if (getView() != null && plateRankResultResult != null && plateRankResultResult.data != null) {
                            updatePlateFinance(plateRankResultResult.data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hands the rank list straight to the panel, which replaces what it shows.
     */
    private void updateIndustryRank(List<PlateRankBean> value) {
        industryContentSL.setContentData(value);
    }

    private void updateConceptRank(List<PlateRankBean> value) {
        conceptContentSL.setContentData(value);
    }

    private void updateAreaRank(List<PlateRankBean> value) {
        areaContentSL.setContentData(value);
    }

    /**
     * The pager adapter takes the whole finance result and spreads it across its pages.
     */
    private void updatePlateFinance(PlateFinanceResult plateFinanceResult) {
        mainNetInflowPagerAdapter.setContent(plateFinanceResult);
    }


    /**
     * interval(0, 5, SECONDS) emits at 0 s, 5 s, 10 s and so on, on RxJava's computation
     * scheduler, until disposed; each tick starts four new requests.
     */
    private void refreshDataTask() {
        timerDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        quertAllData();

                    }
                });

    }


    /**
     * Each query subscribes on io, so the four requests run at once and their results may arrive
     * in any order.
     */
    private void quertAllData() {
        queryPlateFinanceRank();
        queryconceptPlateRank();
        queryIndustryPlateRank();
        queryareaPlateRank();
    }

    /**
     * The timer is disposed first so no new tick can start requests while the current ones are
     * being cancelled.
     */
    private void stopDataTask() {
        if (timerDisposable != null) {

            timerDisposable.dispose();
        }
        if (industryRankDisposable != null) {

            industryRankDisposable.dispose();
        }
        if (conceptRankDisposable != null) {

            conceptRankDisposable.dispose();
        }
        if (areaRankDisposable != null) {

            areaRankDisposable.dispose();
        }
        if (plateFinanceDisposable != null) {

            plateFinanceDisposable.dispose();
        }
        // clear disposes the expand requests but leaves the container usable, so the next resume
        // can add to it again.
        compositeDisposable.clear();

    }

    /**
     * 生命周期 不可见
     */
    @Override
    public void onPause() {
        // Polling and requests are cancelled before the fragment stops being visible.
        stopDataTask();
        super.onPause();
        // Sends the unsubscribe built from the last subscription and removes the listener;
        // onResume subscribes again if there are custom quotes.
        unSubscribeQuote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so a recreated view does not register twice.
        EventBusHolder.getBus().unregister(this);
    }


}
