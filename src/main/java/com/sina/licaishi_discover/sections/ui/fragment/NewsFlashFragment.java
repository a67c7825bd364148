/*
 * Shows a paged, pull-to-refresh feed of short news items grouped under sticky per-day date
 * headers, with an optional promotion banner at the top. `loadTopLineData` requests a page, and on
 * a refresh it first saves the JSON and asks `requestBanner` for banners. Either path ends in a
 * `setdata` overload, which tags each item with its day and rebuilds `mList`, then hands it to
 * `setAdapterData` and on to `NewsFlashAdapter`. The fields `data_size` and `getList` hold the
 * paging cursor between calls, and `nowdate` holds the current day group. Visibility callbacks
 * send visit and leave events and trigger reloads after set idle times.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.lcs.aquote.utils.QueryApi;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.DiscoverTopLinModel;
import com.sina.licaishi_discover.sections.ui.adatper.SevenAdapter;
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionBannerViewHolder;
import com.sina.licaishi_discover.sections.view.TopNewsView;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishi_library.model.SymbolsModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.sina.licaishilibrary.ui.fragment.PhotoViewFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import cn.finalteam.toolsfinal.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

/**
 * 7*24资讯界面
 */

@Route(path = "/news/subject/newsflash")
public class NewsFlashFragment extends BaseFragment {
    private boolean isFirst = true;
    private RecyclerView lcs_news_recycleview;
    public SmartRefreshLayout smartRefreshLayouts;// 下拉刷新，上拉加载更多
    // 上次加载的数据条数，为0时从头加载
    private int data_size = 0;
    /**
     * Items of the most recent non-empty page; its last element's id is the cursor for the next
     * request.
     */
    private List<DiscoverTopLinModel.DataBean> getList = new ArrayList<>();
    /**
     * Accumulated display list of all loaded pages, plus the banner bean at index 0 when one was
     * fetched; cleared on every refresh in `setdata`.
     */
    private List<DiscoverTopLinModel.DataBean> mList = new ArrayList<>();
    //避免多次new适配器提前声明
    private NewsFlashAdapter adapter;
    // 当前分组的日期，为null表示尚无日期
    private String nowdate;
    private ProgressLayout progressLayout;
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();
    /**
     * Time the fragment was last hidden (or created); `setUserVisibleHint` reloads when it becomes
     * visible more than 5 minutes after this.
     */
    private long timeStamp = System.currentTimeMillis();
    /**
     * "main" enables pull-to-refresh, picks which analytics events are sent, and disables
     * item-click navigation in the view holder.
     */
    private String type = "";
    private StickyRecyclerHeadersDecoration headersDecor;

    // 上次刷新时间
    private long preRefreshTime;
    // 刷新间隔 10分钟
    private final long REFRESH_INTERVAL=10*60*1000;
    /**
     * Optional external scroll listener attached to the list in `initView` and removed again in
     * `onDestroy`.
     */
    private RecyclerView.OnScrollListener mListener;
    public NewsFlashFragment() {

    }
    /**
     * Used when a host needs to observe scrolling of the news list; `type` stays empty, so the
     * fragment behaves as the non-"main" variant.
     */
    public NewsFlashFragment(RecyclerView.OnScrollListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Passing "main" here is the only way `type` becomes "main", which switches on pull-to-refresh
     * in `initData`.
     */
    public NewsFlashFragment(String type) {
        this.type = type;
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_discover_news_fragment;
    }

    @Override
    public void initData() {
        lcs_news_recycleview = (RecyclerView) findViewById(R.id.lcs_discover_news_recycleview);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.lcs_discover_news_swiprefreshlayout);
        // Pull-to-refresh is only enabled for the "main" variant; load-more stays active for every
        // type.
        smartRefreshLayouts.setEnableRefresh("main".equalsIgnoreCase(type));
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        initView();
        // The progress view stays up until the first successful response calls `showContent`, or a
        // failure with an empty list calls `showError`.
        progressLayout.showProgress();
        loadTopLineData(true, false);
    }


    private void initView() {
        // 下拉刷新监听
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the cursor makes the next request send an empty id, so a
                // pull-to-refresh starts from the newest items instead of after the last page.
                data_size = 0;
                loadTopLineData(true, true);
            }
        });
        // 加在更多的监听
        smartRefreshLayouts.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps `data_size`, so the request continues after the last id of the
                // previous page with direction "b".
                loadTopLineData(false, false);
            }
        });

        // The retry button on the error view restarts from the top through `reloadData`.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressLayout.showProgress();
                reloadData();
            }
        });
        // A null listener is skipped here, so `onDestroy` only has a registered listener to remove
        // when one was passed in.
        if (mListener != null) lcs_news_recycleview.addOnScrollListener(mListener);
    }

    //主页面有动画的刷新
    public void refreshWithAnim() {
        // Refreshes only when the view exists and the refresh layout is idle
        // (`RefreshState.None`); `autoRefresh` then goes through the `onRefresh` listener, which
        // resets the cursor.
        if (lcs_news_recycleview != null) {
            if (smartRefreshLayouts != null && smartRefreshLayouts.getState() == RefreshState.None) {
                lcs_news_recycleview.scrollToPosition(0);
                smartRefreshLayouts.autoRefresh();
            } else {
                // Posting "NewsRefreshComplete" even when no refresh starts lets whoever waits on
                // that event finish its own refresh state.
                EventBus.getDefault().post("NewsRefreshComplete");
            }
        } else {
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    //主页面有动画的延时刷新
    public void refreshWithAnim(boolean postdelayfalg) {
        if (lcs_news_recycleview != null) {
            if (smartRefreshLayouts != null && smartRefreshLayouts.getState() == RefreshState.None) {
                lcs_news_recycleview.scrollToPosition(0);
                // With true, the animated `autoRefresh` runs 100 ms later; with false, data is
                // fetched directly on the next frame without the pull animation.
                if(postdelayfalg){
                    smartRefreshLayouts.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smartRefreshLayouts.autoRefresh();
                        }
                    },100);

                }else{
                    smartRefreshLayouts.post(new Runnable() {
                        @Override
                        public void run() {
                            // This path does not reset `data_size`, so the request uses the last
                            // id of the previous page as its cursor with direction "f".
                            loadTopLineData(true, true);
                        }
                    });

                }
            } else {
                EventBus.getDefault().post("NewsRefreshComplete");
            }
        } else {
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    //主页面无动画的刷新
    public void refreshWithoutAnim() {
        if (lcs_news_recycleview != null) {
            if (smartRefreshLayouts != null && smartRefreshLayouts.getState() == RefreshState.None) {
                lcs_news_recycleview.scrollToPosition(0);
                // Unlike the `autoRefresh` path, this neither resets `data_size` nor shows the
                // refresh header; the request still counts as a refresh and clears `mList` once
                // data arrives.
                loadTopLineData(true, true);
            } else {
                EventBus.getDefault().post("NewsRefreshComplete");
            }
        } else {
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    private void setAdapterData(List<DiscoverTopLinModel.DataBean> datalist) {
        if (adapter == null) {
            // The adapter gets its own copy, so the `mList.clear()` in a later `setdata` does not
            // empty the adapter's list before `refreshData` swaps in the new contents.
            List<DiscoverTopLinModel.DataBean> newList = new ArrayList<>(datalist);
            adapter = new NewsFlashAdapter(newList, type);
            lcs_news_recycleview.setAdapter(adapter);
            // Adapter, layout manager and sticky header decoration are set up once; later calls
            // only go through `refreshData`.
            lcs_news_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
            headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            lcs_news_recycleview.addItemDecoration(headersDecor);
            // `refreshData` calls `notifyDataSetChanged`, which fires `onChanged`; invalidating
            // here drops cached headers so changed day groups get fresh header views.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });

        } else {
            // Later pages and refreshes are pushed through `refreshData`, which copies `mList`
            // into the adapter's own list.
            adapter.refreshData(datalist);
        }


    }

    private void requestBanner(final DiscoverTopLinModel result, final boolean isrefresh, final boolean isClickRefresh) {
        if (isrefresh) {
            // Banners are only fetched on a refresh; load-more pages append without touching the
            // banner row.
            InformApis.getNewsChannelResources(this, getActivity(), "0", new HttpCallback<List<NewsChannelResourcesDataModel>>() {
                @Override
                public void onSuccess(List<NewsChannelResourcesDataModel> bannerList) {
                    // A non-empty banner list is wrapped in an otherwise empty bean, which the
                    // four-argument `setdata` places at position 0 as the banner row.
                    if (bannerList != null && bannerList.size() > 0) {
                        DiscoverTopLinModel.DataBean dataBean = new DiscoverTopLinModel.DataBean();
                        dataBean.bannerList = bannerList;
                        setdata(result, isrefresh, isClickRefresh, dataBean);
                    } else {
                        setdata(result, isrefresh, isClickRefresh);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // On failure the page is still shown, just without a banner row, so a banner
                    // error never hides the news list.
                    setdata(result, isrefresh, isClickRefresh);
                }
            });
        } else {
            setdata(result, isrefresh, isClickRefresh);
        }
    }

    private void loadTopLineData(final boolean isref, final boolean isClickfresh) {
        // Only refreshes update `preRefreshTime`, so the 10-minute check in `onResume` measures
        // time since the last refresh request, not since the last load-more.
        if(isref)preRefreshTime=System.currentTimeMillis();
        // Cursor and direction: with `data_size` 0 the id is empty; otherwise it is the id of the
        // last item of the previous page, with "f" for refresh or "b" for load-more, 15 items per
        // page.
        DiscoverApis.getHomeDiscoverTopLin(NewsFlashFragment.class.getSimpleName(), this, getActivity(), data_size == 0 ? "" : getList.get(data_size - 1).getId() + "", isref ? "f" : "b", "15", new HttpCallback<DiscoverTopLinModel>() {
            @Override
            public void onSuccess(DiscoverTopLinModel result) {
                // The completion event is posted before any result checks, so it fires for empty
                // and non-empty responses alike.
                EventBus.getDefault().post("NewsRefreshComplete");
                if (isref) {
                    // `mList` is still empty only on the first load, which is when the progress
                    // view has to be replaced by the content view.
                    if (mList.size() == 0) {
                        progressLayout.showContent();
                    }
                }
                // An empty page leaves `data_size` and `getList` unchanged, so the next load-more
                // reuses the same cursor.
                if (result != null && result.getData().size() > 0) {
                    data_size = result.getData().size();
                    getList = result.getData();
                    smartRefreshLayouts.finishRefresh(true);
                    if (isref) {
                        // The raw refresh response is stored as JSON under common type 11 through
                        // the common module protocol.
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().saveCommonType(11, JsonUtil.toJson(result));
                        // The banner request runs before rendering, so a refreshed page appears
                        // only after the banner call has succeeded or failed.
                        requestBanner(result, true, false);
                    } else {
                        smartRefreshLayouts.finishLoadMore();
                        // A load-more page is appended to `mList` and continues the current day
                        // group, because `isrefresh` is false.
                        setdata(result, false, false);
                    }

                } else {
                    if (isref) smartRefreshLayouts.finishRefresh(true);
                    // Any empty response, refresh or load-more, marks load-more as having no more
                    // data.
                    smartRefreshLayouts.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The generic network error toast is skipped when the fragment is detached and has
                // no context.
                if (getContext() != null) ToastUtil.showNetworkError(getContext());
                EventBus.getDefault().post("NewsRefreshComplete");
                if (isref) {
                    smartRefreshLayouts.finishRefresh(true);
                    ToastUtil.showToast("网络异常，无法刷新");
                    // The full error view replaces the list only when nothing has been loaded yet;
                    // with items already on screen only the toast is shown.
                    if (mList.size() == 0) {
                        progressLayout.showError();
                    }
                } else {
                    smartRefreshLayouts.finishLoadMore();
                    ToastUtil.showToast("网络异常，加载失败");
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Visit tracking here covers returning to an already visible fragment;
        // `setUserVisibleHint` covers tab switches.
        if (getUserVisibleHint()) {
            lcsTimeUtils.startVisiting();
            if (!"main".equals(type))
                EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_快讯tab页面访问").markFirstTime());
            else
                EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab_7*24访问"));
            DiscoverApis.reportFlashNewsVisit(NewsFlashFragment.class.getSimpleName(), this, getActivity());
            if (isFirst) isFirst = false;
        }
        // 时间间隔默认10分钟刷新一次
        if(REFRESH_INTERVAL<=System.currentTimeMillis()-preRefreshTime)
        {
            // With `REFRESH_INTERVAL` of 600000 ms, a resume 11 minutes after the last refresh
            // request reloads, and one after 9 minutes does not; because `preRefreshTime` starts
            // at 0, the check passes on any resume before the first refresh request.
            loadTopLineData(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave events from `onPause` are only sent for non-"main" types, while
        // `setUserVisibleHint` sends them for every type.
        if (getUserVisibleHint()&&!"main".equals(type)) {

            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_快讯tab页面离开").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果当前Fragment可见
        if (isVisibleToUser) {
            // Becoming visible restarts the visit timer whose duration is reported by
            // `getVisitStringTime` in the leave event.
            lcsTimeUtils.startVisiting();
            if (!"main".equals(type))
                EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_快讯tab页面访问").markFirstTime());
            else
                EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab_7*24访问"));
            DiscoverApis.reportFlashNewsVisit(NewsFlashFragment.class.getSimpleName(), this, getActivity());
            if (isFirst) isFirst = false;

            // 5 * 60 * 1000 = 300000 ms: hidden at 12:00:00 and shown at 12:06:00 reloads from the
            // top, while shown at 12:04:00 keeps the current list.
            if (System.currentTimeMillis() - timeStamp > 5 * 60 * 1000) {
                reloadData();
            }
        } else {
            // Hiding records the time that the 5-minute reload check compares against.
            timeStamp = System.currentTimeMillis();
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_快讯tab页面离开").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void reloadData() {
        // Resets the cursor so the request starts from the newest items, then scrolls back to the
        // first row.
        data_size = 0;
        loadTopLineData(true, false);
        lcs_news_recycleview.scrollToPosition(0);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    private void setdata(DiscoverTopLinModel result, boolean isrefresh, boolean isClickRefresh) {
        // A refresh drops all previously loaded items and the current day, so grouping restarts
        // with the first item of the new page.
        if (isrefresh) {
            nowdate = null;
            mList.clear();
        }
        if (result != null && result.getData().size() > 0) {
            // Each item's `created_time` is parsed with this pattern; values in another layout
            // throw `ParseException`.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < result.getData().size(); i++) {
                try {
                    // Type "1" marks a news row.
                    result.getData().get(i).setType("1");
                    // nowdate holds the DateUtils.formatDate value of the previous item. An item that matches it
                    // gets isone 1, and an item that differs starts a new group with isone 0 and
                    // updates nowdate. Because nowdate is kept between calls, load-more pages
                    // continue the last group.
                    if (nowdate != null && nowdate.equals(DateUtils.formatDate(simpleDateFormat.parse(result.getData().get(i).getCreated_time())))) {
                        result.getData().get(i).setIsone(1);
                        result.getData().get(i).setCondata(nowdate);
                        mList.add(result.getData().get(i));
                    } else {
                        nowdate = DateUtils.formatDate(simpleDateFormat.parse(result.getData().get(i).getCreated_time()));
                        DiscoverTopLinModel.DataBean mewdatatime = new DiscoverTopLinModel.DataBean();
                        mewdatatime.setType("0");
                        mewdatatime.setContent(nowdate);
                        mewdatatime.setCondata(nowdate);
                        result.getData().get(i).setIsone(0);
                        result.getData().get(i).setCondata(nowdate);
                        mList.add(result.getData().get(i));
                    }
                } catch (ParseException e) {
                    // When parsing fails the exception is thrown before `mList.add`, so that item
                    // is left out of the list while the rest of the page is still added.
                    e.printStackTrace();
                }
            }
        }
        // The adapter is created or updated even when the page was empty, so a refresh with no
        // data shows an empty list.
        setAdapterData(mList);
    }

    private void setdata(DiscoverTopLinModel result, boolean isrefresh, boolean isClickRefresh, DiscoverTopLinModel.DataBean dataBean) {
        if (isrefresh) {
            nowdate = null;
            mList.clear();
        }
        if (result != null && result.getData().size() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < result.getData().size(); i++) {
                try {
                    result.getData().get(i).setType("1");
                    if (nowdate != null && nowdate.equals(DateUtils.formatDate(simpleDateFormat.parse(result.getData().get(i).getCreated_time())))) {
                        result.getData().get(i).setIsone(1);
                        result.getData().get(i).setCondata(nowdate);
                        mList.add(result.getData().get(i));
                    } else {
                        nowdate = DateUtils.formatDate(simpleDateFormat.parse(result.getData().get(i).getCreated_time()));
                        DiscoverTopLinModel.DataBean mewdatatime = new DiscoverTopLinModel.DataBean();
                        mewdatatime.setType("0");
                        mewdatatime.setContent(nowdate);
                        mewdatatime.setCondata(nowdate);
                        result.getData().get(i).setIsone(0);
                        result.getData().get(i).setCondata(nowdate);
                        mList.add(result.getData().get(i));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The banner bean is inserted after grouping, so it is never tagged with a day and
        // `getItemViewType` sees it at position 0.
        mList.add(0, dataBean);
        setAdapterData(mList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lcs_news_recycleview != null) {
            // The listener is dropped together with the view reference so the fragment no longer
            // holds the external listener after destroy.
            lcs_news_recycleview.removeOnScrollListener(mListener);
            mListener = null;
        }
    }

    public static class NewsFlashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DiscoverTopLinModel.DataBean model;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        public TextView tv_time, tv_content;
        private ImageView imageView;
        private View viewDiv;
        private RecyclerView seven_rv;

        /**
         * Both the share icon and the whole item layout route their clicks to `onClick`, which
         * tells them apart by view id.
         */
        public NewsFlashViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_discover_item_top_lin, parent, false));
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.iv_original_pic);
            viewDiv = itemView.findViewById(R.id.divider_view);
            ImageView share = itemView.findViewById(R.id.iv_share);
            ConstraintLayout itemLayout = itemView.findViewById(R.id.cl_item);
            seven_rv = itemView.findViewById(R.id.seven_rv);
            share.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        /**
         * `type` and `model` are kept on the holder because `onClick` and `createShareDialog` read
         * them later.
         */
        public void bind(DiscoverTopLinModel.DataBean model, String type) {
            if (model != null) {
                this.type = type;
                this.model = model;
                setItemData(model, tv_time, tv_content, imageView);
                // A new quotes adapter is built on every bind and shows the item's stock symbols
                // in a two-column grid.
                SevenAdapter sevenAdapter = new SevenAdapter(model.symbols, null, itemView.getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
                seven_rv.setLayoutManager(gridLayoutManager);
                seven_rv.setAdapter(sevenAdapter);
                // Holders are recycled, so without this guard each rebind would stack another
                // `SevenDeco` on the same inner list.
                if (seven_rv.getItemDecorationCount() == 0) {
                    seven_rv.addItemDecoration(new SevenAdapter.SevenDeco());
                }
                seven_rv.setNestedScrollingEnabled(true);

                // Without symbols the grid is cleared at once; otherwise the codes are sent to
                // `queryQuotes`, and the grid is filled only after quotes arrive, with the result
                // also stored in `model.hold`.
                if (model.symbols == null || model.symbols.size() == 0) {
                    sevenAdapter.refresh(null, null);
                } else {
                    List<String> codeList = new ArrayList<>();
                    for (SymbolsModel symbolsModel : model.symbols) {
                        codeList.add(symbolsModel.code);
                    }
                    QueryApi.queryQuotes(itemView.getContext(), codeList, new QueryApi.DataListener<List<MAccountData.HoldInfoBean>>() {
                        @Override
                        public void onSuccess(List<MAccountData.HoldInfoBean> result) {
                            model.hold = result;
                            sevenAdapter.refresh(model.symbols, model.hold);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }


        private void setItemData(DiscoverTopLinModel.DataBean model, TextView tv_time, TextView tv_content, ImageView imageView) {
            // Takes the hours and minutes from a "yyyy-MM-dd HH:mm:ss" value: for one ending in
            // "14:05:30", `substring(length - 8, length - 3)` gives "14:05".
            String contentTime = model.getCreated_time().substring(model.getCreated_time().length() - 8, model.getCreated_time().length() - 3);
            tv_time.setText(contentTime);
            tv_content.setText(model.getContent());
            ModuleProtocolUtils.getCommonModuleProtocol(itemView.getContext()).setURLClickEvent(tv_content, itemView);
            // Items without an image URL hide the image view, so a recycled holder does not keep
            // showing a previous item's picture.
            if (model.getOriginal_pic() == null || model.getOriginal_pic().length() <= 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);

                imageLoader.displayImage(model.getOriginal_pic(), imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the image opens it full screen in a dialog fragment; the
                        // holder's context must be an `AppCompatActivity` for the cast to work.
                        PhotoViewFragment.newInstance(model.getOriginal_pic(), "", "", "", false, "", null).
                                show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), PhotoViewFragment.class.getSimpleName());
                    }
                });
            }
            if (model.getIsone() == 0) {
                viewDiv.setVisibility(View.INVISIBLE);
            } else {
                viewDiv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_share) {
                // The click event is only sent for the "main" variant, but every variant opens the
                // share dialog.
                if ("main".equals(type))
                    new AppClickEvent().setElementContent("资讯tab_7*24_分享").setMessageTitle(model.getContent()).send();
                createShareDialog(type);
            } else if (id == R.id.cl_item) {
                // In the "main" variant a tap on the item does nothing; elsewhere it opens the
                // detail screen for this item's id.
                if ("main".equals(type)) return;
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.getContext()).turnToSevenTwentyActivity(itemView.getContext(), model.getId());
            }
        }

        private String type;
        private TopNewsView mTopNewsView;

        private void createShareDialog(final String innerType) {
            // The share card view is created once per holder and reused; `setData` refreshes it
            // with the current model before `getBitmap` renders the image shared as a big bitmap.
            if (mTopNewsView == null) {
                mTopNewsView = new TopNewsView(itemView.getContext());
            }
            mTopNewsView.setData(model);
            ShareProxy.Builder builder = new ShareProxy.Builder();
            builder.setBigBitmap(mTopNewsView.getBitmap())
                    .setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                            // Share-completion events are only reported outside the "main"
                            // variant, which reports its own click before the dialog opens.
                            if ("main".equals(innerType)) return;
                            new AppClickEvent().setElementContent("首页_快讯_快讯详情页_分享")
                                    .setMessageTitle(model.getContent())
                                    .setMessageId(model.getId())
                                    .setShareChannel(String.valueOf(enumShareEvent.getChannel()))
                                    .send();
                        }
                    })
                    .create("topnews")
                    .show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager());
        }
    }

    public static class NewsFlashHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;

        public NewsFlashHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_recycle_view, parent, false));
            // The inflated header layout is itself the `TextView`, so the root view is cast
            // directly.
            tv_time = (TextView) itemView;
        }

        private String formatTime(String originTime) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            try {
                // `parse` reads only the leading "yyyy-MM-dd", so a full "yyyy-MM-dd HH:mm:ss"
                // value still parses and the time part is ignored.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(originTime));
                Calendar newCalendar = Calendar.getInstance(Locale.CHINA);
                int weekday = calendar.get(Calendar.DAY_OF_WEEK);
                // The year is omitted for dates in the current year, giving for example "3月5日 周三",
                // and included otherwise, as in "y年M月d日 周三".
                String dateFormat = newCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) ?
                        new DateTime(calendar.getTimeInMillis()).toString("M月d日", Locale.CHINA) :
                        new DateTime(calendar.getTimeInMillis()).toString("y年M月d日", Locale.CHINA);
                return dateFormat + " " + getWeekday(weekday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparseable value is shown as it came in, with no weekday.
            return originTime;
        }

        private String getWeekday(int weekday) {
            // `Calendar.DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so index 0 is an empty
            // placeholder; for example 2 maps to "周一".
            String[] weekdayInString = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            return weekdayInString[weekday];
        }

        public void bind(DiscoverTopLinModel.DataBean data) {
            // The header text comes from the first item of the group, whose `created_time` holds
            // the full date-time.
            tv_time.setText(formatTime(data.getCreated_time()));
        }
    }

    /**
     * Holds the adapter's own copy of the display list and serves two row types, the banner at
     * position 0 and news rows, plus the day headers that `StickyRecyclerHeadersDecoration` asks
     * for.
     */
    public class  NewsFlashAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private static final int TYPE_BANNER = 0;
        private static final int TYPE_CONTENT = 1;
        private String type;
        private List<DiscoverTopLinModel.DataBean> list;

        public NewsFlashAdapter(List<DiscoverTopLinModel.DataBean> list, String type) {
            this.list = list;
            this.type = type;
        }

        /**
         * Contents are copied into the existing list rather than sharing the caller's reference;
         * only when the list is null is the passed list used directly.
         */
        public void refreshData(List<DiscoverTopLinModel.DataBean> result) {
            if (list != null) {
                list.clear();
                list.addAll(result);
            } else {
                list = result;
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null for an empty list; `getHeaderId` only calls it for indexes below
         * `getItemCount`, so it never sees that null.
         */
        public DiscoverTopLinModel.DataBean getItem(int position) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list.get(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than `TYPE_CONTENT` gets a banner holder, which
            // `getItemViewType` only returns for position 0.
            if (viewType == TYPE_CONTENT) {
                return new NewsFlashViewHolder(parent);
            } else {
                return new PromotionBannerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lcs_library_item_banner_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Banner rows are bound with their `bannerList` and the "7*24" label; every other row
            // binds the news bean and this adapter's `type`.
            if (holder instanceof NewsFlashViewHolder)
                ((NewsFlashViewHolder) holder).bind(list.get(position), type);
            else if (holder instanceof PromotionBannerViewHolder) {
                ((PromotionBannerViewHolder) holder).onBind(list.get(position).bannerList, "7*24", "");
            }
        }

        @Override
        public long getHeaderId(int i) {
            // Out-of-range indexes and items with an empty `created_time` get -1 instead of a day
            // id.
            if (i >= 0 && i < getItemCount()) {
                String date = !TextUtils.isEmpty(getItem(i).getCreated_time()) ? getItem(i).getCreated_time() : null;
                if (date == null) return -1;
                // Items on the same day share the hash of their date part, so the decoration draws
                // one header per day: "2020-01-02 09:00:00" and "2020-01-02 18:30:00" both hash
                // "2020-01-02".
                return date.split(" ")[0].hashCode();
            } else {
                return -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            return new NewsFlashHeaderViewHolder(viewGroup);
        }

        /**
         * Binds the header from the item at the requested position, whose `created_time` names the
         * day.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((NewsFlashHeaderViewHolder) viewHolder).bind(list.get(i));
        }

        @Override
        public int getItemCount() {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first position can be the banner, and only when that bean carries a
            // non-empty `bannerList`; a news item at position 0 stays a content row.
            if (position == 0 && list.get(0).bannerList!=null&&list.get(0).bannerList.size() > 0) {
                return TYPE_BANNER;
            }
            return TYPE_CONTENT;
        }
    }
}
