/*
 * Shows a paged list of weekly recommendation items fetched through DiscoverApis, with load-more
 * paging and reloads driven by tab events or a long absence, while sharing a muted AssistPlayer
 * for inline video. initData builds the views and then starts the first request. loadNewData is
 * the single request path: mIsRequest allows one call in flight at a time, and mCurPage advances
 * after each non-empty page. onResume and onPause attach and detach the fragment as a player
 * listener and switch the volume between muted and full. onPause also stamps mOutPageTime, which
 * onResume reads to decide whether to reload.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.uilib.R;
import com.pelredex.AppLeaveEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverWeeklyRecommendAdapter;
import com.sina.licaishi_discover.sections.ui.fragment.NewsRecommendFragment;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so it can be created by path lookup instead of a direct
 * class reference.
 */
@Route(path = "/library/discover/fragment/weekly")
public class DiscoverWeeklyFragment extends BaseFragment implements OnPlayerEventListener {
    private SmartRefreshLayout mRefreshLayout;
    private DiscoverWeeklyRecommendAdapter mRecommendAdapter;
    private RecyclerView mRecyclerView;
    private ReceiverGroup mReceiverGroup;
    /**
     * True between onResume and onPause, false otherwise.
     */
    private boolean mIsVisiable = false;
    private LcsTimeUtils mLcsTimeUtils;
    private ProgressLayout mProgressLayout;
    /**
     * Set while a page request is in flight; loadNewData returns at once while it is set, and the
     * success and failure callbacks clear it when the fragment still has a context.
     */
    private boolean mIsRequest;
    /**
     * One-based number of the next page to request. A reload resets it to 1, and only a non-empty
     * page increments it; for example, after a successful reload it is 2, so the next loadMore
     * asks for page 2.
     */
    private int mCurPage;
    /**
     * Wall-clock milliseconds of the last onPause; it stays 0 until the first pause, and onResume
     * treats 0 as never having left.
     */
    private long mOutPageTime;

    public DiscoverWeeklyFragment() {
        this.mLcsTimeUtils = new LcsTimeUtils();
        this.mIsRequest = false;
        this.mCurPage = 1;
    }

    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_discover_hot;
    }

    /**
     * initView must run first, because loadNewData touches mRefreshLayout and the callbacks touch
     * mProgressLayout and mRecommendAdapter. The progress view stays up until the first result
     * arrives.
     */
    public void initData() {
        this.initView();
        this.mProgressLayout.showProgress();
        this.loadNewData(true, false);
        // Takes the shared receiver group, marks it as a network source, drops the gesture cover,
        // installs it on the shared player and mutes playback; onResume repeats the same steps.
        this.mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this.getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        this.mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        this.mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(this.mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0.0F, 0.0F);
    }

    private void initView() {
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.rv);
        this.mProgressLayout = (ProgressLayout) this.findViewById(R.id.progress_layout);
        this.mRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        this.mRecommendAdapter = new DiscoverWeeklyRecommendAdapter(this.mRecyclerView, this.getActivity(), true);
        // The adapter observes this fragment's lifecycle, so it gets lifecycle callbacks without
        // extra forwarding here.
        this.getLifecycle().addObserver(this.mRecommendAdapter);
        this.mRecyclerView.setAdapter(this.mRecommendAdapter);
        this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                DiscoverWeeklyFragment.this.loadMore();
            }
        });
        // Pull-to-refresh is off, so the only gesture is load-more; full reloads come only through
        // reloadData.
        this.mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Pauses the shared player first. Before initView has run (mRecyclerView still null) it only
     * posts RefreshEvent(false); otherwise it reloads page 1 and jumps to the top without
     * animation.
     */
    public void reloadData() {
        AssistPlayer.get().pause();
        if (this.mRecyclerView == null) {
            EventBus.getDefault().post(new RefreshEvent(false));
        } else {
            Log.d("loadNewData", "reloadData");
            this.loadNewData(true, false);
            this.mRecyclerView.scrollToPosition(0);
        }

    }

    /**
     * isReload resets paging to page 1, re-enables load-more and replaces the adapter data;
     * otherwise results are appended. isLoadMore only changes how an empty page is handled.
     * reloadData passes (true, false) and loadMore passes (false, true).
     */
    private void loadNewData(final boolean isReload, final boolean isLoadMore) {
        if (!this.mIsRequest) {
            this.mIsRequest = true;
            if (isReload) {
                this.mCurPage = 1;
                this.mRefreshLayout.setEnableLoadMore(true);
            }

            // A fresh list for each request, so the reload path hands the adapter its own list
            // holding just this page.
            final List<ReCommendModel> tempData = new ArrayList();
            DiscoverApis.getDiscoverPagerList(NewsRecommendFragment.class.getSimpleName(), this, this.getActivity(), "2", this.mCurPage, new HttpCallback<List<ReCommendModel>>() {
                public void onSuccess(List<ReCommendModel> modelList) {
                    // The fragment is detached, so the result is dropped before any view is
                    // touched.
                    if (DiscoverWeeklyFragment.this.getContext() == null) {
                        return;
                    }

                    if (modelList != null && modelList.size() > 0) {
                        DiscoverWeeklyFragment.this.mProgressLayout.showContent();
                        if (isReload) {
                            tempData.clear();
                            tempData.addAll(modelList);
                            DiscoverWeeklyFragment.this.mRecommendAdapter.refreshData(tempData);
                        } else {
                            DiscoverWeeklyFragment.this.mRecommendAdapter.loadMore(modelList);
                        }

                        DiscoverWeeklyFragment.this.mRefreshLayout.finishLoadMore();
                        // The page advances only here, after a non-empty page, so a failed or
                        // empty response leaves the same page to be requested again.
                        ++DiscoverWeeklyFragment.this.mCurPage;
                        DiscoverWeeklyFragment.this.mIsRequest = false;
                    } else {
                        // release the request flag so a later reload is not blocked
                        DiscoverWeeklyFragment.this.mIsRequest = false;
                        // An empty page during load-more marks the end of the list, and load-more
                        // stays disabled until the next reload re-enables it. An empty first load
                        // or reload shows the empty state instead.
                        if (isLoadMore) {
                            DiscoverWeeklyFragment.this.mProgressLayout.showContent();
                            DiscoverWeeklyFragment.this.mRefreshLayout.finishLoadMore();
                            DiscoverWeeklyFragment.this.mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            DiscoverWeeklyFragment.this.mProgressLayout.showEmpty();
                        }

                    }
                }

                // Clears the in-flight flag, hides the spinner and ends the load-more animation,
                // then shows a network toast. mCurPage is unchanged, so the next load-more retries
                // the same page.
                public void onFailure(int code, String msg) {
                    if (DiscoverWeeklyFragment.this.getContext() == null) {
                        return;
                    }

                    DiscoverWeeklyFragment.this.mIsRequest = false;
                    DiscoverWeeklyFragment.this.mProgressLayout.showContent();
                    DiscoverWeeklyFragment.this.mRefreshLayout.finishLoadMore();
                    ToastUtil.showToast("网络不给力，请检查您的网络状况");
                }
            });
        }

    }

    private void showLoadCount() {
        if (this.mIsVisiable) {
            if (this.getContext() == null) {
                return;
            }
        }

    }

    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        this.loadNewData(false, true);
    }

    /**
     * Receives every posted object on the main thread but acts only on these two string events;
     * anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Object obj) {
        if (obj != null && obj instanceof String) {
            if ("OnWeeklyTabCheck".equals(obj) || "OnDiscoverTabTopRefresh".equals(obj)) {
                this.reloadData();
            }
        }

    }

    /**
     * Does nothing before initView has created the list.
     */
    public void scrollToTop() {
        if (this.mRecyclerView != null) {
            this.mRecyclerView.smoothScrollToPosition(0);
        }

    }

    public void onResume() {
        super.onResume();
        // Visit timing starts only when the fragment is marked user-visible; onPause reads the
        // same hint before reporting the visit time.
        if (this.getUserVisibleHint()) {
            this.mLcsTimeUtils.startVisiting();
        }

        this.mIsVisiable = true;
        VideoUtils.is_recommend_out = false;

        try {
            long current = System.currentTimeMillis();
            // 300000 ms is 5 minutes. For example, a pause at time t followed by a resume at t
            // plus 6 minutes gives a gap of 360000, which reloads page 1; a first resume with
            // mOutPageTime still 0 never reloads.
            if (this.mOutPageTime != 0L && current - this.mOutPageTime > 300000L) {
                this.reloadData();
            }
        } catch (Exception ignored) {
        }

        // Reapplies the player setup, because onPause removed this listener and restored full
        // volume.
        this.mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this.getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        this.mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        this.mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(this.mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0.0F, 0.0F);
    }

    public void onPause() {
        if (this.getUserVisibleHint()) {
            // Reports the leave event with the visit time only when the fragment is user-visible.
            EventSender.sendEvent((new AppLeaveEvent()).setElementContent("首页_推荐tab页面离开").setRemain(this.mLcsTimeUtils.getVisitStringTime()));
        }

        this.mIsVisiable = false;
        // Restores full volume and stops listening, so other screens using the shared player are
        // not left muted.
        AssistPlayer.get().getRelationAssist().setVolume(1.0F, 1.0F);
        AssistPlayer.get().removePlayerEventListener(this);
        super.onPause();
        // Stamped after super.onPause, so the time reflects the moment the fragment left the
        // screen.
        this.mOutPageTime = System.currentTimeMillis();
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:
            case -99006:
            default:
                break;
            // Only this code triggers an action: it re-mutes the shared player. Every other code,
            // including the two listed above it, falls through to break.
            case -99004:
                AssistPlayer.get().getRelationAssist().setVolume(0.0F, 0.0F);
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getActivity() != null) {
            // The flags are written only when the fragment is attached and initData or onResume
            // has already fetched the receiver group; earlier calls change nothing.
            if (this.mReceiverGroup != null) {
                this.mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
                this.mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
            }
        }
    }
}
