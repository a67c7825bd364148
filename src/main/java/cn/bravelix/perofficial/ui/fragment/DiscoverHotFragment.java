/*
 * Shows a paged feed of recommendation items in a RecyclerView, fetched page by page through
 * DiscoverApis, with inline video handled by the shared AssistPlayer. initData builds the views
 * and requests page 1, and the footer's load-more gesture asks for the next page. reloadData, the
 * tab-top EventBus string or a return after more than five minutes away restarts at page 1.
 * mIsRequest keeps one request in flight at a time and mCurPage holds the next page number.
 * onResume mutes the player and registers this fragment as its listener; onPause unmutes it,
 * unregisters, records the leave time and sends a leave analytics event.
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
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverHotRecommendAdapter;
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
 * The ARouter path lets other modules create this fragment by path instead of by class.
 */
@Route(path = "/library/discover/fragment/hot")
public class DiscoverHotFragment extends BaseFragment implements OnPlayerEventListener {

    /**
     * These views and the adapter stay null until initView runs from initData, which is why
     * reloadData and scrollToTop check mRecyclerView before using them.
     */
    private ProgressLayout mProgressLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DiscoverHotRecommendAdapter mRecommendAdapter;

    /**
     * True between onResume and onPause.
     */
    private boolean mIsVisiable = false;
    /**
     * Wall-clock millis of the last onPause; it stays 0 until the first pause, so the first
     * onResume never triggers the stale-page reload.
     */
    private long mOutPageTime;
    /**
     * Started on resume and read on pause to report how long the page was visible.
     */
    private LcsTimeUtils mLcsTimeUtils = new LcsTimeUtils();
    /**
     * Set while a page request is in flight; loadNewData returns early while it is set, so a
     * second load-more or reload during a fetch is dropped, not queued.
     */
    private boolean mIsRequest = false;
    /**
     * Next page to request, starting at 1; after pages 1 and 2 have loaded it holds 3.
     */
    private int mCurPage = 1;

    /**
     * Fetched from ReceiverGroupManager again on every resume and handed to the shared player.
     */
    private ReceiverGroup mReceiverGroup;

    @Override
    public void initData() {
        // initView must run first, because showProgress and loadNewData dereference the views it
        // looks up.
        initView();
        mProgressLayout.showProgress();
        loadNewData(true, false);

        // Sets up the shared player for this list: it takes the small receiver group, flags
        // network resources, removes the gesture cover and sets the volume to zero.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }


    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        mRecommendAdapter = new DiscoverHotRecommendAdapter(mRecyclerView, getActivity(), true);
        // Registering the adapter as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        getLifecycle().addObserver(mRecommendAdapter);
        mRecyclerView.setAdapter(mRecommendAdapter);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Pull-to-refresh is off, so a fresh first page comes only from reloadData.
        mRefreshLayout.setEnableRefresh(false);
    }


    @Override
    public void reloadData() {
        // Playback is paused before the list is replaced.
        AssistPlayer.get().pause();
        // Before initView has run there is nothing to reload, so the method only posts
        // RefreshEvent(false) and returns.
        if (mRecyclerView == null) {
            EventBus.getDefault().post(new RefreshEvent(false));
            return;
        }
        Log.d("loadNewData", "reloadData");
        loadNewData(true, false);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * refresh resets to page 1 and re-enables load-more; more only matters for an empty response,
     * where it closes and disables the footer instead of showing the empty state.
     */
    private void loadNewData(final boolean refresh, final boolean more) {
        if (mIsRequest) return;
        mIsRequest = true;

        if (refresh) {
            mCurPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
        }
        // A fresh list for each call; only the refresh path fills it and hands it to refreshData.
        final List<ReCommendModel> listModels = new ArrayList<>();

        DiscoverApis.getDiscoverPagerList(NewsRecommendFragment.class.getSimpleName(),
                this, getActivity(), "1", mCurPage, new HttpCallback<List<ReCommendModel>>() {
                    @Override
                    public void onSuccess(List<ReCommendModel> mList) {
                        // Once the fragment is detached, getContext is null and the result is
                        // dropped without touching the views.
                        if (getContext() == null) return;
                        if (mList != null && mList.size() > 0) {
                            mProgressLayout.showContent();
                            // A refresh replaces the adapter contents; a load-more appends the
                            // page.
                            if (refresh) {
                                listModels.clear();
                                listModels.addAll(mList);
                                mRecommendAdapter.refreshData(listModels);
                            } else {
                                mRecommendAdapter.loadMore(mList);
                                mRefreshLayout.finishLoadMore();
                            }
                            mRefreshLayout.finishLoadMore();
                            // The page advances only after a non-empty response: loading page 1
                            // leaves mCurPage at 2.
                            mCurPage++;
                            mIsRequest = false;
                        } else {
                            // An empty load-more means there are no more pages, so the footer is
                            // disabled; an empty first page shows the empty state.
                            if (more) {
                                mProgressLayout.showContent();
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mProgressLayout.showEmpty();
                            }
                            mIsRequest = false;
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (getContext() == null) return;
                        // mCurPage is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        mIsRequest = false;
                        mProgressLayout.showContent();
                        mRefreshLayout.finishLoadMore();
                        ToastUtil.showToast("网络不给力，请检查您的网络状况");
                    }
                });
    }

    private void showLoadCount() {
        if (!mIsVisiable) return;
    }

    /**
     * Called by the footer's load-more listener; the more flag marks the request as footer-driven.
     */
    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, true);
    }

    /**
     * Takes any event on the main thread but reacts only to the exact string
     * "OnDiscoverTabTopRefresh".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Object event) {
        if (event != null && event instanceof String &&
                "OnDiscoverTabTopRefresh".equals(event)) {
            reloadData();
        }
    }

    @Override
    public void scrollToTop() {
        // Before initView has run there is no list, and the call does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_discover_hot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit timer starts only when the fragment reports itself user-visible.
        if (getUserVisibleHint()) {
            mLcsTimeUtils.startVisiting();
        }
        mIsVisiable = true;
        VideoUtils.is_recommend_out = false;
        try {
            long currentOutTime = System.currentTimeMillis();
            // Example: paused at time t and resumed at t plus 6 minutes gives 360000 ms, which
            // exceeds 300000, so the list reloads; any exception from the reload is swallowed.
            if (mOutPageTime != 0 && currentOutTime - mOutPageTime > 5 * 60 * 1000) {
                reloadData();
            }
        } catch (Exception ignored) {
        }


        // onPause unregistered the listener and restored the volume, so the same player setup as
        // in initData is repeated here.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    @Override
    public void onPause() {
        // The leave event with the visit time is sent only if the fragment was user-visible.
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent("首页_推荐tab页面离开")
                    .setRemain(mLcsTimeUtils.getVisitStringTime()));
        }
        mIsVisiable = false;
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        AssistPlayer.get().removePlayerEventListener(this);
        super.onPause();
        // The leave time is stamped after super.onPause and is compared against on the next
        // resume.
        mOutPageTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayerEvent(int i, Bundle bundle) {
        switch (i) {
            case -99016:
            case -99006:
                break;
            case -99004:
                AssistPlayer.get().getRelationAssist().setVolume(0, 0);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null && mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        }
    }

}
