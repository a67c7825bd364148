/*
 * Shows a quotation page with a fixed block of three instruments at the top, an optional banner
 * image, and a list of instruments fetched from the server, all refreshed by pull-to-refresh or
 * refreshWithAnim. Live prices come through onQuoMsgListener: each push is looked up in
 * GlobalCommonStockCache and rebound into the top block or the matching visible list row. Each
 * resume posts mRunnable after 100 ms; it registers the listener and subscribes to price updates,
 * and on its first run also loads the banner and the list. onPause unregisters the listener and
 * unsubscribes both groups. The fetched list is written back to the global cache, and the top
 * block is seeded from that cache when the view is built.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.adapter.TDQuotationListAdapter;
import com.sina.lcs.aquote.home.model.AgTDStock;
import com.sina.lcs.aquote.home.model.GoldTDStock;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.MauTDStock;
import com.sina.lcs.aquote.home.model.TDBanner;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.viewholder.QuoteIndexBlocksVH;
import com.sina.lcs.aquote.viewholder.TDQuotationListViewHolder;
import com.sina.lcs.interfaces.VMOnQuoMsgListener;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.lcs_quote_service.socket.QuoListenerManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.TDQuotationDetailActivity;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.utils.TextEqualsIgnoreCases;
import com.sina.lcs.viewmodels.VMDyna;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.AutoScaleRoundImageView;
import com.sina.licaishi.commonuilib.view.ScrollViewObservingChildView;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TDQuotationFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    private LcsRefreshLayout refreshLayout;
    /**
     * Kept after the first inflation so that later onCreateView calls return the same tree with
     * the views and adapter that init already wired.
     */
    private View rootView;
    private ScrollViewObservingChildView scrollView;
    private AutoScaleRoundImageView ivBanner;
    private RecyclerView rv;
    /**
     * Read by updateStockListQuotation to limit live updates to the rows currently on screen.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Its data is the single source for which list codes get subscribed and unsubscribed, so it
     * must not be replaced without going through the unsubscribe/subscribe pair in
     * loadTDStockList.
     */
    private TDQuotationListAdapter adapter;
    private QuoteIndexBlocksVH quoteIndexBlocksVH;
    /**
     * Set on the first delayed resume run; later resumes only resubscribe and do not refetch the
     * banner or list.
     */
    private boolean loadedData = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.lcs.aquote.home.fragment.TDQuotationFragment", container);
        // Inflating and calling init only once matters because init adds the market block to
        // ll_container at index 0 and creates a new adapter; running it again would stack a second
        // block and lose the loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tdquotation, container, false);
            init(rootView);
        } else {
            // 如果rootView已经创建过。如果已经被加进父窗体，则将其移除
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.TDQuotationFragment");
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void init(@NonNull View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull triggers both requests, but only the list request calls finishRefresh, so the
        // spinner stops when the list succeeds or fails, whatever the banner does.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadBanner();
            loadTDStockList();
        });
        LinearLayout ll_container = view.findViewById(R.id.ll_container);
        scrollView = view.findViewById(R.id.sv);
        ivBanner = view.findViewById(R.id.iv_banner);
        // addMarketBlocks must run before updateMarketBlocksQuotationWithGlobalCache, which binds
        // into quoteIndexBlocksVH and would hit a null holder otherwise.
        addMarketBlocks(ll_container);
        updateMarketBlocksQuotationWithGlobalCache();
        initRecyclerView(view);
    }

    private void addMarketBlocks(LinearLayout ll_container) {
        // The Result array fixes which symbols the block shows, each paired with its display
        // label. On click, the symbol picks the model put under "key_td_stock"; a symbol outside
        // the three cases still starts the detail screen, but without that extra.
        quoteIndexBlocksVH = new QuoteIndexBlocksVH(ll_container, (context, stockResult) -> {
            Intent intent = new Intent(context, TDQuotationDetailActivity.class);
            switch (stockResult.getSymbol()) {
                case "Au(T+D)":
                    intent.putExtra("key_td_stock", new GoldTDStock());
                    break;
                case "Ag(T+D)":
                    intent.putExtra("key_td_stock", new AgTDStock());
                    break;
                case "mAu(T+D)":
                    intent.putExtra("key_td_stock", new MauTDStock());
                    break;
            }
            context.startActivity(intent);
        }, new QuoteLogic.Result[]{new QuoteLogic.Result("Au(T+D)", "黄金(T+D)"), new QuoteLogic.Result("Ag(T+D)", "白银(T+D)"), new QuoteLogic.Result("mAu(T+D)", "mAu(T+D)")});
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quoteIndexBlocksVH.itemView.setLayoutParams(layoutParams);
        // Index 0 puts the block above the other children. subscribeStock and unsubscribeStock act
        // on this view only when its id is R.id.ll_market_blocks; with any other id neither branch
        // matches and the three fixed codes are never subscribed.
        ll_container.addView(quoteIndexBlocksVH.itemView, 0);
    }

    private void initRecyclerView(@NonNull View view) {
        rv = view.findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(view.getContext());
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // With nested scrolling off, the list does not dispatch its scrolls as nested scrolls to a
        // parent.
        rv.setNestedScrollingEnabled(false);
        // The clicked row view's tag is cast to Parcelable and sent as the detail extra; a tag of
        // another type throws ClassCastException, and a null tag sends a null extra.
        adapter = new TDQuotationListAdapter(v -> {
            Intent intent = new Intent(getContext(), TDQuotationDetailActivity.class);
            Parcelable tdStock = (Parcelable) v.getTag();
            intent.putExtra("key_td_stock", tdStock);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rv.setAdapter(adapter);
    }

    private void loadTDStockList() {
        // Fetches the instrument list for the app version, doing the request on the io scheduler
        // and delivering results on the main thread; AutoDispose ties the subscription to this
        // fragment's lifecycle.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getTDInstrumentList(QuotationHelper.getInstance().getNavigator().getMainModuleAppVersion(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<FdResult<List<TDStock>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only stops the refresh spinner; the list and its
                        // subscriptions stay as they were.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(FdResult<List<TDStock>> listFdResult) {
                        refreshLayout.finishRefresh();
                        // The order matters: codes of the old list are unsubscribed while the
                        // adapter still holds it, then the new list is set and its codes
                        // subscribed. Swapping the first two steps would unsubscribe the new codes
                        // and leave the old ones subscribed.
                        unsubscribeStock(rv);
                        adapter.refresh(listFdResult.data);
                        subscribeStock(rv);
                        // Publishes the fetched list into the shared cache as well.
                        GlobalCommonStockCache.getInstance().setTDStocks(listFdResult.data);
                    }
                });
    }

    private void loadBanner() {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getTdBannerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<FdResult<TDBanner>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FdResult<TDBanner> bannerFdResult) {
                        // A missing result, missing data or missing Android section hides the
                        // banner and skips the rest.
                        if (bannerFdResult == null || bannerFdResult.data == null || bannerFdResult.data.getAndroid() == null) {
                            ivBanner.setVisibility(View.GONE);
                            return;
                        }
                        final TDBanner.Android android = bannerFdResult.data.getAndroid();
                        // An empty image string also hides the banner; otherwise Glide loads it
                        // into a SimpleTarget and the drawable is set when ready.
                        if (TextUtils.isEmpty(android.getImage())) {
                            ivBanner.setVisibility(View.GONE);
                        } else {
                            ivBanner.setVisibility(View.VISIBLE);
                            GlideApp.with(ivBanner.getContext())
                                    .load(android.getImage())
                                    .into(new SimpleTarget<Drawable>() {

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            ivBanner.setImageDrawable(resource);
                                        }
                                    });
                            // The click handler is attached only when a router is present. It
                            // sends a click event labelled "TD" when getIs_td() is 1 and "非TD"
                            // otherwise, then passes the router's type, url, relation_id and path
                            // in a Bundle to the navigator.
                            if (android.getRouter() != null) {
                                ivBanner.setOnClickListener(v -> {
                                    EventSender.sendEvent(new AppClickEvent().setElementContent("TD行情_banner").setRemark(android.getRemark()).setTdLabel(android.getIs_td() == 1 ? "TD" : "非TD"));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", android.getRouter().getType());
                                    bundle.putString("url", android.getRouter().getUrl());
                                    bundle.putString("relation_id", android.getRouter().getRelation_id());
                                    bundle.putString("path", android.getRouter().getPath());
                                    QuotationHelper.getInstance().getNavigator().turnToBannerClick(ivBanner.getContext(), bundle, 0, "");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                            }
                        }
                    }

                    // Banner errors are ignored, so the banner keeps whatever visibility and image
                    // it had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * For each of the three fixed keys, binds cached prices only when both the info and its dyna
     * exist, so the block can show earlier values before any push arrives.
     */
    private void updateMarketBlocksQuotationWithGlobalCache() {
        final MCommonStockInfo goldTDStockInfo = GlobalCommonStockCache.getInstance().getInfo(GoldTDStock.getKey());
        if (goldTDStockInfo != null && goldTDStockInfo.getDyna() != null) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("黄金(T+D)", "Au(T+D)", goldTDStockInfo, true));
        }

        final MCommonStockInfo agTDStockInfo = GlobalCommonStockCache.getInstance().getInfo(AgTDStock.getKey());
        if (agTDStockInfo != null && agTDStockInfo.getDyna() != null) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("白银(T+D)", "Ag(T+D)", agTDStockInfo, true));
        }

        final MCommonStockInfo mauTDStockInfo = GlobalCommonStockCache.getInstance().getInfo(MauTDStock.getKey());
        if (mauTDStockInfo != null && mauTDStockInfo.getDyna() != null) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("mAu(T+D)", "mAu(T+D)", mauTDStockInfo, true));
        }
    }

    /**
     * Guards mRunnable: true from onResume until onPause, so a run that fires after a pause does
     * nothing.
     */
    private boolean isResume = false;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is added on every resumed run; onPause removes it, so each resume cycle
            // registers it once.
            if (isResume) {
                QuoListenerManager.getInstance().addListener(onQuoMsgListener);
                if (!loadedData) {
                    loadedData = true;
                    // The first run subscribes only the fixed block because the list is still
                    // empty; the list's codes are subscribed in loadTDStockList's onNext once data
                    // arrives.
                    subscribeStock(quoteIndexBlocksVH.itemView);
                    loadBanner();
                    loadTDStockList();
                } else {
                    // Later runs resubscribe both groups because onPause unsubscribed them.
                    subscribeStock(quoteIndexBlocksVH.itemView);
                    subscribeStock(rv);
                }
            }
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.sina.lcs.aquote.home.fragment.TDQuotationFragment");
        isResume = true;
        // Removing before posting keeps at most one pending run, so several quick resumes lead to
        // a single run 100 ms after the last one.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 100);
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.lcs.aquote.home.fragment.TDQuotationFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void subscribeStock(View container) {
        // Picks the codes by the container's id: the list subscribes each row's market and code,
        // the block subscribes its three fixed codes, and any other id subscribes nothing. A null
        // or empty list returns early.
        if (container.getId() == R.id.rv) {
            ArrayList<TDStock> datas = adapter.getData();
            if (datas == null || datas.isEmpty()) {
                return;
            }
            for (TDStock tdStock : datas) {
                QuotationApi.getInstance().subscribeDyna(tdStock.getMarket(), tdStock.getCode());
            }
        } else if (container.getId() == R.id.ll_market_blocks) {
            QuotationApi.getInstance().subscribeDyna("SGE", "Au(T+D)");
            QuotationApi.getInstance().subscribeDyna("SGE", "Ag(T+D)");
            QuotationApi.getInstance().subscribeDyna("SGE", "mAu(T+D)");
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),this.isVisible());
        isResume = false;
        // Cancels a pending run, so a pause within 100 ms of resuming skips subscribing entirely.
        mHandler.removeCallbacks(mRunnable);
        QuoListenerManager.getInstance().removeListener(onQuoMsgListener);
        unsubscribeStock(quoteIndexBlocksVH.itemView);
        unsubscribeStock(rv);
        super.onPause();
    }

    private void unsubscribeStock(View container) {
        // Mirror of subscribeStock, with the same id dispatch and the same early return on a null
        // or empty list.
        if (container.getId() == R.id.rv) {
            ArrayList<TDStock> datas = adapter.getData();
            if (datas == null || datas.isEmpty()) {
                return;
            }
            for (TDStock tdStock : datas) {
                QuotationApi.getInstance().unsubscribeDyna(tdStock.getMarket(), tdStock.getCode());
            }
        } else if (container.getId() == R.id.ll_market_blocks) {
            QuotationApi.getInstance().unsubscribeDyna("SGE", "Au(T+D)");
            QuotationApi.getInstance().unsubscribeDyna("SGE", "Ag(T+D)");
            QuotationApi.getInstance().unsubscribeDyna("SGE", "mAu(T+D)");
        }
    }

    @Override
    public void onDestroy() {
        QuoListenerManager.getInstance().removeListener(onQuoMsgListener);
        super.onDestroy();
    }

    private void updateQuotationOnVisibleViews(String market, String symbol, MCommonStockInfo info) {
        // Both updaters filter by market and symbol themselves, so a push for a list code leaves
        // the block untouched, and the reverse.
        updateMarketBlocksQuotation(market, symbol, info);
        updateStockListQuotation(market, symbol, info);
    }

    private void updateMarketBlocksQuotation(String market, String symbol, MCommonStockInfo info) {
        // Each of the three checks binds the block only for its own code under market "SGE"; info
        // is passed as read from the cache, without a null check.
        if (TextEqualsIgnoreCases.equals(market, "SGE") && TextEqualsIgnoreCases.equals(symbol, "Au(T+D)")) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("黄金(T+D)", "Au(T+D)", info, true));
        }
        if (TextEqualsIgnoreCases.equals(market, "SGE") && TextEqualsIgnoreCases.equals(symbol, "Ag(T+D)")) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("白银(T+D)", "Ag(T+D)", info, true));
        }
        if (TextEqualsIgnoreCases.equals(market, "SGE") && TextEqualsIgnoreCases.equals(symbol, "mAu(T+D)")) {
            quoteIndexBlocksVH.onBind(new QuoteLogic().handle("mAu(T+D)", "mAu(T+D)", info, true));
        }
    }

    private void updateStockListQuotation(String market, String symbol, MCommonStockInfo info) {
        // Only the visible positions are scanned; rows off screen are not touched here.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            final TDStock itemData = adapter.getData(i);
            if (itemData == null) {
                continue;
            }
            // Only the first visible row matching market and code is rebound; the loop breaks
            // after it.
            if (TextEqualsIgnoreCases.equals(market, itemData.getMarket()) && TextEqualsIgnoreCases.equals(symbol, itemData.getCode())) {
                final RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                // A match with no bound holder ends the search without updating anything.
                if (holder == null) {
                    return;
                }
                ((TDQuotationListViewHolder) holder).bind(itemData, info);
                break;
            }
        }
    }

    private VMOnQuoMsgListener onQuoMsgListener = new VMOnQuoMsgListener() {
        @Override
        protected void onRtnDyna(long timestamp, String market, String symbol, VMDyna dyna) {
            // The pushed dyna is not passed on; the row and the block are rebound from the cache
            // entry stored under the combined market and symbol key.
            updateQuotationOnVisibleViews(market, symbol, GlobalCommonStockCache.getInstance().getInfo(MCommonStockInfo.CombineKey(market, symbol)));
        }
    };

    public void refreshWithAnim(boolean anim) {
        // Does nothing before the view is built, without a context, or while the fragment is not
        // visible.
        if (getContext() == null || refreshLayout == null || !isVisible()) {
            return;
        }

        // With anim, both scrollers are moved to the top first, and 100 ms later autoRefresh runs
        // on the refresh layout. Without anim, the two loads are posted directly after 100 ms with
        // no spinner.
        if (anim) {
            if (rv != null) {
                rv.scrollTo(0, 0);
            }
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, 0);
            }

            // One runnable is created lazily and reused so removeCallbacks can cancel a pending
            // one; calls within 100 ms of each other lead to a single autoRefresh. The non-anim
            // branch posts a new lambda each time, so every call there loads again.
            if (autoRefreshRunnable == null) {
                autoRefreshRunnable = () -> refreshLayout.autoRefresh();
            }
            refreshLayout.removeCallbacks(autoRefreshRunnable);
            refreshLayout.postDelayed(autoRefreshRunnable, 100);
        } else {
            refreshLayout.postDelayed(() -> {
                loadBanner();
                loadTDStockList();
            }, 100);
        }
    }

    private Runnable autoRefreshRunnable = null;

    /**
     * This and the remaining lifecycle overrides only wrap the super call with tracing and
     * analytics hooks and add no page logic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.lcs.aquote.home.fragment.TDQuotationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.TDQuotationFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
