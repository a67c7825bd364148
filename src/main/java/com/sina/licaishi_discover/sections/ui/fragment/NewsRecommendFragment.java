/*
 * Shows a paged feed of recommended items in a RecyclerView, fetching pages through DiscoverApis
 * and handing them to NewsRecommendAdapter, and configures the inline video player to play muted
 * while the page is shown. Control enters through initData, the error view's retry, reloadData,
 * refreshWithAnim, the load-more footer and network events, and all of these funnel into
 * loadNewData. Its callback either replaces the adapter's rows (refresh) or appends them (load
 * more). Each load outcome posts the string "NewsRefreshComplete" on EventBus so an outside caller
 * can end its own refresh indicator. Lifecycle and visibility callbacks send visit and leave
 * analytics, restore the player volume on leaving, and reload the feed after more than five
 * minutes away.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.ui.adatper.NewsRecommendAdapter;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.ReCommendNewModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsRecommendFragment extends BaseFragment implements OnPlayerEventListener {

    private RecyclerView.OnScrollListener mListener;
    /**
     * Set true in onResume and false in onPause; read only by showLoadCount.
     */
    private boolean mIsVisiable = false;
    private RecyclerView mRecyclerView;
    private NewsRecommendAdapter mRecommendAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private LcsTimeUtils mLcsTimeUtils = new LcsTimeUtils();
    /**
     * Time the fragment was last hidden through setUserVisibleHint, starting at construction; a
     * later show reloads when this is more than five minutes old.
     */
    private long timeStamp = System.currentTimeMillis();
    /**
     * Stays 0 until the first onPause, so the first onResume never triggers the stale-data reload.
     */
    private long mOutPageTime;
    private ProgressLayout mProgressLayout;
    /**
     * Filled in initData and again on every onResume; null before that, which setUserVisibleHint
     * checks.
     */
    private ReceiverGroup mReceiverGroup;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_news_recommend;
    }

    public NewsRecommendFragment() {
    }

    /**
     * The listener is added to the list in initView and removed in onDestroy.
     */
    public NewsRecommendFragment(RecyclerView.OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void initData() {
        // initView must run first because it assigns mProgressLayout and the refresh layout that
        // the next two calls use.
        initView();
        mProgressLayout.showProgress();
        loadNewData(true, false);
        // Takes the receiver group from ReceiverGroupManager, marks the source as network, drops
        // the gesture cover receiver, installs the group and sets volume 0 on both channels, so
        // videos play silently.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this.getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mProgressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mProgressLayout.showProgress();
                reloadData();
            }
        });
        mRecommendAdapter = new NewsRecommendAdapter(mRecyclerView, getActivity(), true);
        // Registered as a lifecycle observer so the adapter receives this fragment's lifecycle
        // events.
        getLifecycle().addObserver(mRecommendAdapter);
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnVideoPlayListner(new NewsRecommendAdapter.onVideoPlayListener() {
            @Override
            public void onVideoPlay(@NotNull DynamicDetailModel dynamicDetailModel) {
                DiscoverApis.reportVideoPlay(NewsRecommendFragment.class.getSimpleName(), NewsRecommendFragment.this, getActivity(), dynamicDetailModel.video_id, dynamicDetailModel.p_uid);
            }
        });
        if (mListener != null) {
            mRecyclerView.addOnScrollListener(mListener);
        }
        // Load-more from the footer appends the next page via loadNewData(false, false).
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Pull-to-refresh is off, so a refresh happens only through reloadData, refreshWithAnim,
        // the error view retry or a network event.
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        // Playback is paused before the list is replaced, even when the view is not built yet.
        AssistPlayer.get().pause();
        if (mRecyclerView == null) {
            //此时 fragment未初始化 同时与接口返回的数据没有关系 所以发送刷新状态
            EventBus.getDefault().post(new RefreshEvent(false));
            return;
        }
        Log.d("loadNewData", "reloadData");
        loadNewData(true, false);
        mRecyclerView.scrollToPosition(0);
        // When the stored status flag is false, which is also its default when absent, the
        // "lcs_recpmmend_news" flag is cleared too.
        boolean hasNew = (boolean) PreferenceUtil.get(getActivity(), "lcs_recpmmend_news_status", false);
        if (!hasNew) {
            PreferenceUtil.put(getContext(), "lcs_recpmmend_news", false);
        }
    }

    public void refreshWithAnim() {
        // Starts a load only when the refresh layout is idle; if a refresh or load-more is
        // running, or the views are not built, it just posts the completion string so the caller
        // does not wait.
        if (mRecyclerView != null && mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.None) {
            mRecyclerView.scrollToPosition(0);
            loadNewData(true, true);
        } else {
            EventBus.getDefault().post("NewsRefreshComplete");
        }
    }

    /**
     * 加载数据
     */
    private void loadNewData(final boolean isRefresh, final boolean isShow) {
        // The completion string is posted even on this early exit, so every path out of a load
        // posts it.
        if(getContext() == null){
            EventBus.getDefault().post("NewsRefreshComplete");
            return;
        }
        // A new list for each call, captured by the success callback and handed to refreshData.
        final List<ReCommendModel> mReCommendModelList = new ArrayList<>();

        DiscoverApis.getNewHomeReCommendList(NewsRecommendFragment.class.getSimpleName(), this, getActivity(), isRefresh, "4", new HttpCallback<ReCommendNewModel>() {
            @Override
            public void onSuccess(ReCommendNewModel data) {
                EventBus.getDefault().post("NewsRefreshComplete");
                // The fragment may have been detached while the request ran; the views are then
                // left untouched.
                if(getContext() == null || mProgressLayout == null) return;
                // A null or empty list is handled as the end of paging for refresh and load-more
                // alike: the footer goes to no-more-data and the adapter keeps its old rows; a
                // refresh is finished and the progress layout switched to content.
                if (data != null && data.recommend != null && data.recommend.size() > 0) {
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh();
                        if (isShow) {
                            showLoadCount();
                        }
                        mProgressLayout.showContent();
                        mReCommendModelList.clear();
                        // mark only the first news item that carries a stock symbol
                        for(int i = 0; i < data.recommend.size(); i++) {
                            ReCommendModel recommentModel = data.recommend.get(i);
                            if(recommentModel.type.equals("new") && recommentModel.newDetail.symbols != null && !recommentModel.newDetail.symbols.isEmpty() && !TextUtils.isEmpty(recommentModel.newDetail.symbols.get(0).code)) {
                                recommentModel.newDetail.is_show = true;
                                break;
                            }
                        }
                        mReCommendModelList.addAll(data.recommend);
                        mRecommendAdapter.refreshData(mReCommendModelList);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        mRecommendAdapter.loadMore(data.recommend);
                    }
                } else {
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh();
                        mProgressLayout.showContent();
                    }
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                EventBus.getDefault().post("NewsRefreshComplete");
                if(getContext() == null || mProgressLayout == null) return;
                // On a failed refresh the error view appears only when the adapter holds no rows,
                // so earlier rows stay on screen; a failed load-more just closes the footer as
                // failed.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                    if (mRecommendAdapter.getData() == null || mRecommendAdapter.getData().size() == 0) {
                        mProgressLayout.showError();
                    }
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                // The toast is shown for every failure, refresh or load-more.
                ToastUtil.showToast("网络不给力，请检查您的网络状况");
            }
        });
    }

    private void showLoadCount() {
        if(!mIsVisiable) return;
    }

    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NetworkEvent event) {
        if (event == null) return;
        int eventCode = event.getCode();
        switch (eventCode) {
            // Event code 9001 triggers a fresh first-page load; all other codes are ignored.
            case 9001:
                loadNewData(true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit event is sent only when the fragment is also marked visible to the user,
        // matching the leave event in onPause.
        if (getUserVisibleHint()) {
            mLcsTimeUtils.startVisiting();
            EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_推荐tab页面访问"));
        }
        mIsVisiable = true;
        VideoUtils.is_recommend_out = false;
        try{
            long currentTime = System.currentTimeMillis();
            // reload when the page has been left for more than five minutes
            if(mOutPageTime != 0 && (currentTime - mOutPageTime) > 300000){
                reloadData();
            }
        }catch (Exception e){

        }

        // Repeats the player setup from initData on each resume, which mutes again the volume that
        // onPause raised to 1.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this.getContext());
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_推荐tab页面离开").setRemain(mLcsTimeUtils.getVisitStringTime()));
        }
        mIsVisiable = false;
        // Restores volume 1 on both channels, undoing the mute set in initData and onResume.
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        super.onPause();
        // Recorded after super.onPause so the next onResume can measure time away.
        mOutPageTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Codes -99016 and -99006 take no action; -99004 sets volume 0 again so playback stays
            // silent on this page.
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
        // Guarded because this can be called before initData has created the receiver group or
        // while the fragment is detached.
        if (getActivity() != null && mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        }
        if (isVisibleToUser) {
            mLcsTimeUtils.startVisiting();
            // 5 * 60 * 1000 = 300000 ms; since timeStamp is updated on each hide, showing the tab
            // more than five minutes after it was last hidden (or created) reloads the feed.
            if(timeStamp  < System.currentTimeMillis() - 5 * 60 * 1000) {
                reloadData();
            }
            EventSender.sendEvent(new AppVisitEvent().setElementContent("首页_推荐tab页面访问"));
        } else {
            timeStamp = System.currentTimeMillis();
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("首页_推荐tab页面离开").setRemain(mLcsTimeUtils.getVisitStringTime()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the player so its events stop reaching a destroyed fragment; the scroll
        // listener is detached and dropped only if the view was built.
        AssistPlayer.get().removePlayerEventListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListener);
            mListener = null;
        }
    }
}
