/*
 * Shows a mixed recommendation feed in a pull-to-refresh list. A refresh first asks for channel
 * banner resources, then asks for page 1 of the article list, and merges both into one adapter
 * list; load-more asks only for the next page. requestBanner always hands off to requestData,
 * which owns the page counter, the isRequest guard and the headline grouping. Lifecycle and
 * visibility callbacks send analytics visit and leave events around a visit timer. onResume
 * re-runs a full refresh once the last one is ten minutes old.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.PromotionListModel;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverNewHotRecommendAdapter;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishi_library.model.PromotionAllModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PromotionAllFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private LcsRefreshLayout mRefresh;
    private ProgressLayout mProgressLayout;
    /**
     * Next page to ask for. A refresh resets it to 1, and it advances only after a successful,
     * non-empty page.
     */
    private int page = 1;
    /**
     * Kept as a string because getInformAllList receives page and size as strings.
     */
    private String pageSize = "10";
    private DiscoverNewHotRecommendAdapter mAdapter;
    /**
     * Time in milliseconds of the last refreshing requestData call. It starts at 0, so the
     * interval test in onResume passes until a refresh has run.
     */
    private long preRefreshTime;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private final long REFRESH_INTERVAL = 10 * 60 * 1000;
    /**
     * True while an article-list request is in flight. requestBanner and requestData both return
     * early while it is set, and every callback path of that request clears it.
     */
    private boolean isRequest = false;
    /**
     * Measures how long the tab stays visible. It starts when the tab becomes visible and is read
     * when a leave event is sent.
     */
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.promotion_all_layout;
    }

    @Override
    public void initData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefresh = (LcsRefreshLayout) findViewById(R.id.refresh_layout);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mAdapter = new DiscoverNewHotRecommendAdapter(mRecyclerView, getActivity(), false);
        // The adapter receives this fragment's lifecycle events; its listeners are released
        // separately in onDestroy.
        getLifecycle().addObserver(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setMusicPlayListener(new DiscoverNewHotRecommendAdapter.onMusicPlauListener() {
            @Override
            public void onMusicPlay(@NotNull String musciUrl) {
                showAudioFloatWindow();
            }
        });
        // The first load is a full refresh, so the banner request runs before page 1 is fetched.
        requestBanner(true, true);
        // Pull-down reloads the banners and page 1; pull-up skips the banners and fetches the next
        // page.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestBanner(true, true);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestBanner(false, false);
            }
        });
    }

    private void showAudioFloatWindow() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checking getUserVisibleHint keeps a resumed tab that is hidden in a pager from sending
        // visit events. setUserVisibleHint covers the case of a tab becoming visible while it is
        // already resumed.
        if (getUserVisibleHint()) {
            //埋点
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab_推荐访问"));
            EventSender.sendEvent(new AppVisitEvent().setElementContent("市盈率-频道主页访问").setMessageTitle("推荐").setMessageId(""));
        }
        // Example: a last refresh 12 minutes ago gives 720000 >= 600000, so a full refresh runs;
        // after only 5 minutes nothing happens.
        if (REFRESH_INTERVAL <= System.currentTimeMillis() - preRefreshTime) {
            requestBanner(true, true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the visit timer. Becoming hidden sends a leave event that
        // carries the elapsed visit time from lcsTimeUtils.
        if (isVisibleToUser) {
            //埋点
            lcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("资讯tab_推荐访问"));
            EventSender.sendEvent(new AppVisitEvent().setElementContent("市盈率-频道主页访问").setMessageTitle("推荐").setMessageId(""));
        } else {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("市盈率-频道主页离开").setMessageTitle("推荐").setMessageId("").setRemain(lcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave event is sent only if this tab was the visible one, matching the visit events
        // sent in onResume.
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("市盈率-频道主页离开").setMessageTitle("推荐").setMessageId("").setRemain(lcsTimeUtils.getVisitStringTime()));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reloadData() {

    }

    /**
     * Refreshes the tab on demand. It posts "MineRefreshComplete" on every path except a null
     * RecyclerView, and it posts before any request has finished.
     */
    public void refreshData(final boolean showLoading) {
        // A hidden fragment, or a refresh layout that is already refreshing or loading, skips the
        // refresh but still reports completion.
        if (!isVisible() || mRefresh.getState() != RefreshState.None) {
            EventBus.getDefault().post("MineRefreshComplete");
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // Scrolls to the top first so the refreshed first page is in view.
        mRecyclerView.scrollToPosition(0);

        // With showLoading, autoRefresh runs 100 ms later; it shows the header animation and fires
        // the onRefresh listener. Otherwise the full refresh is posted to run directly, without
        // the header.
        if (showLoading) {
            mRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefresh.autoRefresh();
                }
            }, 100);
        } else {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    requestBanner(true, true);
                }
            });
        }
        EventBus.getDefault().post("MineRefreshComplete");

    }

    /**
     * Builds the banner part of a refresh and passes it on. list collects the items that go before
     * the articles. The banner call ends in requestData whether it succeeds or fails, so a failed
     * banner call only drops the banner row. Load-more skips the banner call entirely.
     */
    private void requestBanner(final boolean isRefresh, final boolean show) {
        if (isRequest) {
            return;
        }
        final List<PromotionAllModel> list = new ArrayList<>();
        if (isRefresh) {
            InformApis.getNewsChannelResources(this, getActivity(), "0", new HttpCallback<List<NewsChannelResourcesDataModel>>() {
                @Override
                public void onSuccess(List<NewsChannelResourcesDataModel> model) {
                    // The banners are wrapped in one item of type "13", and only when the response
                    // has at least one entry.
                    if (model != null && model.size() > 0) {
                        PromotionAllModel dataModel = new PromotionAllModel();
                        dataModel.setType("13");
                        dataModel.bannerList = model;
                        list.add(dataModel);
                    }
                    requestData(isRefresh, show, list);
                }

                @Override
                public void onFailure(int errCode, String message) {
                    requestData(isRefresh, show, list);

                }
            });
        } else {
            requestData(isRefresh, show, list);
        }
    }

    /**
     * Fetches one article page. A refresh resets page to 1 and stamps preRefreshTime. For later
     * pages, the adapter's last item id is sent as articleId along with the page number.
     */
    private void requestData(final boolean isRefresh, final boolean show, final List<PromotionAllModel> promotionAllModelList) {
        if (isRequest) {
            return;
        }

        if (isRefresh) {
            page = 1;
            preRefreshTime = System.currentTimeMillis();
        }
        final List<PromotionAllModel> list = new ArrayList<>();
        String articleId = "";
        if (page != 1) {
            articleId = mAdapter.getLastId();
        }

        isRequest = true;
        InformApis.getInformAllList(this, page + "", pageSize, new HttpCallback<PromotionListModel>() {
            @Override
            public void onSuccess(PromotionListModel model) {
                // The fragment may be detached when the response arrives; in that case only the
                // guard is cleared and no view is touched.
                if (getContext() == null) {
                    isRequest = false;
                    return;
                }
                // A missing or empty list returns before page++, so the page counter stays put. On
                // refresh this shows the empty view. On load-more it turns load-more off until the
                // next successful refresh turns it back on.
                if (model == null || model.list == null || model.list.size() == 0) {
                    isRequest = false;
                    if (isRefresh) {
                        mProgressLayout.showEmpty();
                        mRefresh.finishRefresh();
                    } else {
                        mProgressLayout.showContent();
                        mRefresh.finishLoadMore();
                        mRefresh.setEnableLoadMore(false);
                    }
                    return;
                } else {
                    mProgressLayout.showContent();
                }
                if (isRefresh) {
                    list.clear();
                    list.addAll(model.getList());

                    // Headlines are the leading run of at most 4 items whose headline_sort is
                    // above 0; the first non-headline ends the run. Example: sorts 3, 1, 0, 2 give
                    // two headlines, and the item with 2 stays in the normal list.
                    List<PromotionAllModel> headlineList = new ArrayList<>();

                    //列表tab的头条
                    for (int i = 0; i < 4 && i < model.list.size(); i++) {
                        if (model.list.get(i).headline_sort > 0) {
                            headlineList.add(model.list.get(i));
                        } else {
                            break;
                        }

                    }
                    // Headlines are removed from the article list and regrouped into one item of
                    // type "14". That item follows the banner item, so the order is banner,
                    // headline group, then the remaining articles.
                    if (headlineList.size() > 0) {
                        model.list.removeAll(headlineList);
                        PromotionAllModel headlineModel = new PromotionAllModel();
                        headlineModel.setType("14");
                        headlineModel.setHeadlinesNews(headlineList);
                        promotionAllModelList.add(headlineModel);
                    }


                    promotionAllModelList.addAll(model.list);

                    // The adapter contents are replaced. Load-more is re-enabled because an
                    // earlier empty page may have turned it off.
                    mAdapter.refreshData(promotionAllModelList);
                    mRefresh.setEnableLoadMore(true);
                } else {
                    // Load-more pages are appended as they arrive, without headline grouping.
                    mAdapter.loadMore(model.getList());
                    mRefresh.finishLoadMore();
                }


                // Both finish calls run in either mode, which ends whichever indicator is active.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                isRequest = false;
                page++;
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A failure leaves page unchanged, so the next load-more asks for the same page
                // again.
                isRequest = false;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        }, getActivity(), articleId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is still null if initData never ran.
        if (mAdapter != null) {
            mAdapter.clearAdapterListner();
        }
    }
}
