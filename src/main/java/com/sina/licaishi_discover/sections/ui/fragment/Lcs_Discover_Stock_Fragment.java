/*
 * Shows a paged list of news about the user's followed stocks, with shortcut rows to the news,
 * announcement, view and dynamic pages, and a list of recommended stocks when the news list is
 * empty. initData builds the views, shows a progress bar and starts CacheDataTask. That task reads
 * the cached first page from common-type slot 17 and shows it if the user is logged in, then calls
 * loadNoticeData for a network refresh. loadNoticeData shares the page and data_size counters with
 * the load-more listener. When the first page is empty it calls loadStockData, whose rows are
 * tagged with their symbol so that mQuoteListener can write live price changes into them.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.view.CustomYRecyclerView;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talmetec.EventTracker;
import com.sina.lcs.lcs_quote_service.astock.AQuoteListener;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.api.UserApi;
import com.sina.licaishi_discover.common.DiscoverUtils;
import com.sina.licaishi_discover.model.UserAdvertisingModel;
import com.sina.licaishi_discover.model.UserStocksNewBean;
import com.sina.licaishi_discover.sections.modiary.DiscoverNewIndexrmediary;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh is turned off in initView, so new data arrives through onResume, reloadData, the
 * cache task or load-more.
 */
@NBSInstrumented
public class Lcs_Discover_Stock_Fragment extends BaseFragment implements View.OnClickListener {
    public SmartRefreshLayout smartRefreshLayouts;
    private CustomYRecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter lcsNoticeAdapter;
    private DiscoverNewIndexrmediary discoverNewIndexrmediary;
    private TextView tvSource;
    private Button btnGo;
    private TextView textViewLog;
    /**
     * The next page number to request; it is reset to 1 on each refresh and advanced only after a
     * non-empty response.
     */
    private int page = 1;
    /**
     * Item count of the last non-empty page; the load-more listener reads it to decide whether
     * another page may exist.
     */
    private int data_size = 0;
    private View empty_new, login_status;
    /**
     * Symbols subscribed by loadStockData, kept so onDestroy can unsubscribe each one.
     */
    private List<String> symbolList = new ArrayList<>();
    private LinearLayout jumpNews;
    private LinearLayout jumpAnnouncement;
    private LinearLayout jumpPoint;
    private LinearLayout jumpAction;
    LinearLayout ll_recommend_stocks;
    /**
     * Recommended-stock rows, each tagged with its symbol so quote callbacks can find the row to
     * update.
     */
    private List<View> recommendStockView = new ArrayList<>();
    /**
     * Quote callbacks may arrive off the UI thread, so view updates are posted through this
     * main-looper handler.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles only SUBSCRIBE_QUOTE_BACK; every other command falls through the switch and is
     * ignored.
     */
    AQuoteListener mQuoteListener = new AQuoteListener() {
        @Override
        public void onProcess(Command command, final AQuote quote) {
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK:
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (quote != null) {
                                for (View view : recommendStockView) {
                                    // Several rows can share a tag, so the loop updates every row
                                    // whose symbol equals quote.quoteId rather than stopping at
                                    // the first.
                                    if(((String)view.getTag()).equals(quote.quoteId)) {
                                        TextView change = view.findViewById(R.id.tv_comment_up);
                                        TextView changeRate = view.findViewById(R.id.tv_comment_gains);
                                        double trade = quote.LsPri;
                                        double settle = quote.PreClPri;
                                        // The change is last price minus previous close, and the
                                        // rate is that change relative to previous close. For
                                        // example, LsPri 10.5 and PreClPri 10.0 give changePrice
                                        // 0.5, and calculatePercent receives 0.5 and 10.0.
                                        double changePrice = trade - settle;
                                        DataHelper.setNum(change, changePrice, 0.0d, true);
                                        String rate = DataHelper.calculatePercent(changePrice, settle);
                                        // An empty rate string from calculatePercent is shown as
                                        // "--" instead of a percentage.
                                        if (TextUtils.isEmpty(rate)) {
                                            DataHelper.setText(changeRate, "--");
                                        } else {
                                            DataHelper.setRate(changeRate, rate, 0.0d, true);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void onFailure(Throwable e) {
        }
    };

    /**
     * isRef restarts at page 1 and replaces the list, while false appends the next page. isload
     * lets a successful refresh dismiss the progress bar shown by initData. showLoadCount shows
     * the short "got latest content" banner after a refresh.
     */
    private void loadNoticeData(final boolean isRef, final boolean isload, final boolean showLoadCount) {
        if (isRef) {
            page = 1;
        }
        // The page number is sent to the server as a string.
        DiscoverApis.getHomeNewsIndex(Lcs_Discover_Notice_fragment.class.getSimpleName(), this, getActivity(), "" + page, new HttpCallback<UserStocksNewBean>() {
            @Override
            public void onSuccess(UserStocksNewBean userStocksNewBean) {
                // A null context means the fragment is no longer attached, so the response is
                // dropped without touching any views.
                if (getContext() == null) {
                    return;
                }
                if (isRef) {
                    // Page is set back to 1 so the increment below makes the next load-more
                    // request page 2.
                    page = 1;
                    smartRefreshLayouts.finishRefresh();
                    if (showLoadCount) {
                        tvSource.setVisibility(View.VISIBLE);
                        showLoadCount(0);
                    }
                }
                if (isRef && isload) {
                    dismissProgressBar();
                }
                // Only a non-empty page advances the page counter. For example, a refresh
                // returning 15 items leaves page at 2 and data_size at 15.
                if (userStocksNewBean != null && userStocksNewBean.getData() != null && userStocksNewBean.getData().size() > 0) {
                    page++;
                    data_size = userStocksNewBean.getData().size();
                    if (isRef) {
                        recyclerView.setVisibility(View.VISIBLE);
                        login_status.setVisibility(View.GONE);
                        empty_new.setVisibility(View.GONE);
                        discoverNewIndexrmediary.refreshData(userStocksNewBean.getData());
                        // cache the first page so it can be shown before the next network load
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().saveCommonType(17, JsonUtil.toJson(userStocksNewBean));
                    } else {
                        discoverNewIndexrmediary.addData(userStocksNewBean.getData());
                    }
                    smartRefreshLayouts.finishLoadMore();
                } else {
                    // With page still 1, not even the first page had items, so the empty view and
                    // recommended stocks are shown. Otherwise the load-more simply reached the
                    // end.
                    if (page == 1) {
                        empty_new.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        login_status.setVisibility(View.GONE);
                        loadStockData();
                        // Writing an empty string makes CacheDataTask find an empty value and skip
                        // showing stale cached news.
                        ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().saveCommonType(17, "");
                    } else {
                        smartRefreshLayouts.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                dismissProgressBar();
                // Only a failed refresh changes the screen; a failed load-more just stops the
                // footer and shows a toast.
                if (isRef) {
                    smartRefreshLayouts.finishRefresh();
                    // Error code -1001 is treated as a logged-out user: the login prompt replaces
                    // both the list and the empty view.
                    if (code == -1001) {
                        empty_new.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        login_status.setVisibility(View.VISIBLE);
                        showEmty("去登录");
                    } else {
                        ToastUtil.showToast("网络异常，无法刷新");
                    }
                } else {
                    smartRefreshLayouts.finishLoadMore();
                    ToastUtil.showToast("网络异常，加载失败");
                }
            }
        });
    }

    /**
     * Reuses the empty-state button as a login prompt. Its click opens the login flow through
     * DiscoverUtils.
     */
    private void showEmty(String s) {
        recyclerView.setVisibility(View.GONE);
        btnGo.setText(s);
        textViewLog.setText("登录后自选股新闻将显示在这");
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DiscoverUtils.toLogin(getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds the list and status views, wires load-more paging, and attaches the adapter with its
     * header. The cache task uses these views, so this must run before it.
     */
    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayouts.setEnableRefresh(false);
        recyclerView = ((CustomYRecyclerView) findViewById(R.id.list_stock_news));
        btnGo = (Button) findViewById(R.id.btn_go_search);
        textViewLog = (TextView) findViewById(R.id.text_log);
        tvSource = (TextView) findViewById(R.id.text_source);
        // The list is enabled only while scrolled to the very top, meaning a vertical scroll
        // offset of 0 or less, and is disabled once it has scrolled down.
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }
        });
        smartRefreshLayouts.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // a page smaller than 15 items means there is nothing more to load
                if (data_size >= 15) {
                    // Load-more never resets the page and keeps the banner flag on.
                    loadNoticeData(false, false, true);
                } else {
                    smartRefreshLayouts.finishLoadMore();
                }
            }
        });

        // The intermediary holds the list data and the adapter renders it; each is given a
        // reference to the other before the adapter is attached.
        discoverNewIndexrmediary = new DiscoverNewIndexrmediary(getContext());
        lcsNoticeAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), discoverNewIndexrmediary);
        recyclerView.setLayoutManager(lcsNoticeAdapter.getCustomLinearLayoutManager());
        discoverNewIndexrmediary.setAdapter(lcsNoticeAdapter);

        // The header is added before setAdapter, so it is present from the first layout.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.lcs_home_stock_news_header, null);
        lcsNoticeAdapter.addHeader(header);
        recyclerView.setAdapter(lcsNoticeAdapter);

    }

    /**
     * Shows the banner with a fade animation and hides it after 2500 ms; the count argument does
     * not change the text.
     */
    private void showLoadCount(int count) {
        tvSource.setVisibility(View.VISIBLE);
        tvSource.setText("已为您获取最新内容");
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alp_source_top_lin);
        tvSource.setAnimation(animation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvSource.setVisibility(View.GONE);
            }
        }, 2500);
    }

    /**
     * Every resume starts a silent refresh from page 1, with no banner and no progress-bar
     * handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNoticeData(true, false, false);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_fragmet_stock;
    }

    /**
     * Uses the contentView inflated by BaseFragment to bind the four shortcut rows to this
     * fragment's onClick. The two add-stock buttons open stock selection or image-based stock
     * import.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jumpNews = contentView.findViewById(R.id.layout_discover_stock_news);
        jumpAnnouncement = contentView.findViewById(R.id.layout_discover_stock_announcement);
        jumpPoint = contentView.findViewById(R.id.layout_discover_stock_point);
        jumpAction = contentView.findViewById(R.id.layout_discover_stock_action);
        ll_recommend_stocks = contentView.findViewById(R.id.ll_recommend_stocks);
        empty_new = contentView.findViewById(R.id.empty_new);
        login_status = contentView.findViewById(R.id.login_status);
        jumpNews.setOnClickListener(this);
        jumpAnnouncement.setOnClickListener(this);
        jumpPoint.setOnClickListener(this);
        jumpAction.setOnClickListener(this);
        contentView.findViewById(R.id.img_discover_add_stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(getContext(), CircleEnum.SELECT_STOCKS, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.tv_add_stock_by_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(getContext(), CircleEnum.IMAGE_STOCKS, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Order matters: initView creates the views and intermediary that CacheDataTask fills. The
     * progress bar shown here is dismissed by the cache task, a successful loading refresh or any
     * failure.
     */
    @Override
    public void initData() {
        initView();
        showProgressBar();
        new CacheDataTask().execute();

    }

    @Override
    public void reloadData() {
        loadNoticeData(true, false, true);
    }

    /**
     * pageType picks the tab of the stock news screen: 0 is news, which is also the default, 1
     * announcements, 2 views and 3 dynamics. Each row also sends its own tracking event.
     */
    @Override
    public void onClick(View view) {
        int pageType = 0;
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.layout_discover_stock_announcement) {
            pageType = 1;
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickOptionalItemOfAnnouncement();
        } else if (view.getId() == R.id.layout_discover_stock_point) {
            pageType = 2;
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickOptionalItemOfView();
        } else if (view.getId() == R.id.layout_discover_stock_action) {
            pageType = 3;
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickOptionalItemOfDynamic();
        } else if (view.getId() == R.id.layout_discover_stock_news) {
            EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackClickOptionalItemOfNews();
        }
        ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToStockNews(getActivity(), pageType);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the cached stock news first, then refreshes them from the network.
     */
    class CacheDataTask extends AsyncTask<String, Integer, UserStocksNewBean> {
        /**
         * Reads and parses cache slot 17 off the main thread. An empty or missing value yields
         * null, so nothing cached is shown.
         */
        @Override
        protected UserStocksNewBean doInBackground(String... params) {
            String value = ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().getCommonType(17);
            UserStocksNewBean result = null;
            if (!TextUtils.isEmpty(value)) {
                result = (UserStocksNewBean) JsonUtil.fromJson(value, new TypeToken<UserStocksNewBean>() {
                }.getType());
            }
            return result;
        }

        /**
         * Cached news is shown only for a logged-in user. The network refresh below always runs,
         * and its isload flag lets it dismiss the progress bar if the cache did not.
         */
        @Override
        protected void onPostExecute(UserStocksNewBean s_list) {
            if (DiscoverUtils.isLogin(getContext())
                    && s_list != null) {
                recyclerView.setVisibility(View.VISIBLE);
                login_status.setVisibility(View.GONE);
                empty_new.setVisibility(View.GONE);
                discoverNewIndexrmediary.refreshData(s_list.getData());
                dismissProgressBar();
            }
            loadNoticeData(true, true, true);
        }
    }

    /**
     * Fetches ad slot "16" and builds one row per hot_stock entry in ll_recommend_stocks. An empty
     * or missing list hides the section, and a failed request leaves it unchanged.
     */
    private void loadStockData() {
        UserApi.userAdvertising(Lcs_Discover_Stock_Fragment.class.getSimpleName(), this, "16", new HttpCallback<UserAdvertisingModel>() {
            @Override
            public void onSuccess(UserAdvertisingModel userAdvertisingModel) {
                if (getContext() == null) {
                    return;
                }
                if (userAdvertisingModel != null && userAdvertisingModel.hot_stock != null && userAdvertisingModel.hot_stock.size() > 0) {
                    ll_recommend_stocks.setVisibility(View.VISIBLE);
                    // Old rows, symbols and views are cleared first so repeated empty-list
                    // refreshes do not duplicate rows.
                    if (ll_recommend_stocks.getChildCount() > 0) {
                        ll_recommend_stocks.removeAllViews();
                    }
                    symbolList.clear();
                    recommendStockView.clear();
                    for (final MStockHqModel stock : userAdvertisingModel.hot_stock) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_stock_comment, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // All rows get the same weight, so any extra space in the container is
                        // split evenly among them.
                        layoutParams.weight = 0.1f;
                        view.setLayoutParams(layoutParams);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Map params = new HashMap<>();
                                // The stock detail screen receives the symbol under the key
                                // "stock_code".
                                params.put("stock_code", stock.symbol);
                                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(getContext(), CircleEnum.STOCK_DETAIL, params);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        recommendStockView.add(view);
                        TextView nameView = view.findViewById(R.id.tv_comment_name);
                        nameView.setText(stock.getName());
                        TextView codeView = view.findViewById(R.id.tv_comment_code);
                        codeView.setText(stock.getCode());
                        // the tag lets quote updates find the row of this stock
                        view.setTag(stock.symbol);
                        // Each symbol is subscribed and recorded, so onDestroy can later
                        // unsubscribe the same set.
                        subscribePopupQuote(stock.symbol + "");
                        symbolList.add(stock.symbol + "");
                        ll_recommend_stocks.addView(view);
                    }

                } else {
                    ll_recommend_stocks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Guards against a call before initView has created the list.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Releases the quote subscription for every symbol recorded by the last loadStockData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (String s : symbolList) {
            unSubscribePopupQuote(s);
        }
    }

    private void subscribePopupQuote(String symbol) {

    }

    private void unSubscribePopupQuote(String symbol) {

    }

    /**
     * Wraps a single code in the cn list of a SubArrayNew request and serializes it to JSON.
     */
    private String prepareJson(String code) {
        SubArrayNew quoteList = new SubArrayNew();
        SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
        subAryBean.setCn(Collections.singletonList(code));
        quoteList.setSubAry(subAryBean);
        return quoteList.toJson();
    }
}
