/*
 * Shows the first "market" item from the home recommendation feed and drives a shared, muted
 * inline video player. initData binds the views, shows a spinner, starts the first load and hooks
 * the fragment into AssistPlayer. loadNewData always posts the string "NewsRefreshComplete" on the
 * EventBus, whether it succeeds, fails or skips because the fragment is detached. Reloads come
 * from the error retry, reloadData, refreshWithAnim, a NetworkEvent with code 9001, or a return to
 * the page after more than five minutes away. onResume registers with the player and mutes it;
 * onPause unregisters and restores full volume.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

public class LcsHomeMarketHeadlinesFragment extends BaseFragment implements OnPlayerEventListener {

    private RecyclerView mRecyclerView;
    private ProgressLayout mProgressLayout;
    private NewsRecommendAdapter mRecommendAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Optional scroll listener passed in through the constructor. It is attached in initView and
     * detached and cleared in onDestroy.
     */
    private RecyclerView.OnScrollListener mListener;

    private LcsTimeUtils mLcsTimeUtils = new LcsTimeUtils();

    /**
     * Set true in onResume, and set false in onPause only while the visible hint is true.
     */
    private boolean mIsVisiable = false;
    /**
     * Time the fragment last became hidden through setUserVisibleHint(false). Starting at
     * construction time means a first visible hint more than five minutes later also reloads.
     */
    private long timeStamp = System.currentTimeMillis();
    private ReceiverGroup mReceiverGroup;
    /**
     * Time of the last onPause. It stays 0 until the first pause, and onResume skips the
     * five-minute check while it is 0.
     */
    private long mOutPageTime;

    public LcsHomeMarketHeadlinesFragment(RecyclerView.OnScrollListener listener) {
        this.mListener = listener;
    }

    public LcsHomeMarketHeadlinesFragment() {

    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_home_market_headlines;
    }

    @Override
    public void initData() {
        // The views must be bound first, because showProgress and the load callbacks use them.
        initView();
        mProgressLayout.showProgress();
        loadNewData(true, false);
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());//实例化默认ReceiverGroup，需要传入context

        AssistPlayer.get().addOnPlayerEventListener(this);

        // The same receiver setup is repeated in onResume. The group gets the network flag, loses
        // the gesture receiver and is handed to the shared player, which is then muted on both
        // channels.
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);//为播放器设置ReceiverGroup

        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // Retry from the error view: it shows the spinner again and goes through reloadData, which
        // also pauses the player and scrolls to the top.
        mProgressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mProgressLayout.showProgress();
                reloadData();
            }
        });
        mRecommendAdapter = new NewsRecommendAdapter(mRecyclerView, getActivity(), true);
        getLifecycle().addObserver(mRecommendAdapter);

        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnVideoPlayListner(new NewsRecommendAdapter.onVideoPlayListener() {
            @Override
            public void onVideoPlay(@NotNull DynamicDetailModel dynamicDetailModel) {
                DiscoverApis.reportVideoPlay(LcsHomeMarketHeadlinesFragment.class.getSimpleName(), LcsHomeMarketHeadlinesFragment.this, getActivity(), dynamicDetailModel.video_id, dynamicDetailModel.p_uid);
            }
        });
        if (mListener != null) {
            mRecyclerView.addOnScrollListener(mListener);
        }

        // Both gestures are off, so the refresh layout only finishes states that the code itself
        // drives.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void reloadData() {
        // The player is paused even when no reload follows. If the views are not bound yet, the
        // method only posts RefreshEvent(false).
        AssistPlayer.get().pause();
        if (mRecyclerView == null) {
            EventBus.getDefault().post(new RefreshEvent(false));
            return;
        }
        Log.d("loadNewData", "reloadData");
        loadNewData(true, false);
        mRecyclerView.scrollToPosition(0);
        // Reads the flag under "lcs_recpmmend_news_status", defaulting to false. While that flag
        // is false, it writes false under "lcs_recpmmend_news".
        Boolean isPoint = (Boolean) PreferenceUtil.get(getActivity(), "lcs_recpmmend_news_status", false);
        if (!isPoint) {
            PreferenceUtil.put(getContext(), "lcs_recpmmend_news", false);
        }
    }

    public void refreshWithAnim() {
        // Loads only when the views exist and the refresh layout is idle (RefreshState.None).
        // Otherwise it posts the completion string at once, so each call still produces that
        // event.
        if (mRecyclerView == null || mRefreshLayout == null || mRefreshLayout.getState() != RefreshState.None) {
            EventBus.getDefault().post("NewsRefreshComplete");
        } else {
            mRecyclerView.scrollToPosition(0);
            loadNewData(true, true);
        }
    }

    /**
     * pullToRefresh true replaces the shown item; false takes the load-more path. isClicked only
     * triggers showLoadCount on success.
     */
    private void loadNewData(final boolean pullToRefresh, final boolean isClicked) {
        // A detached fragment has no context, so the method posts completion and sends no request.
        if (getContext() == null) {
            EventBus.getDefault().post("NewsRefreshComplete");
            return;
        }
        final List<ReCommendModel> listData = new ArrayList<>();
        DiscoverApis.getNewHomeReCommendList(LcsHomeMarketHeadlinesFragment.class.getSimpleName(), this, getActivity(), pullToRefresh, "4", new HttpCallback<ReCommendNewModel>() {
            @Override
            public void onSuccess(ReCommendNewModel reCommendModel) {
                // Completion is posted before the context check, so it is reported even when the
                // fragment has been detached meanwhile.
                EventBus.getDefault().post("NewsRefreshComplete");

                if (getContext() == null) {
                    return;
                }
                // A null or empty list returns before showContent, leaving the progress layout and
                // the adapter as they were.
                if (reCommendModel == null || reCommendModel.recommend == null || reCommendModel.recommend.size() <= 0) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();

                    return;
                }
                if (pullToRefresh) {
                    mRefreshLayout.finishRefresh();
                    if (isClicked) {
                        showLoadCount();
                    }

                    mProgressLayout.showContent();
                    listData.clear();

                    // The loop stops at the first "market" entry, so the adapter gets a one-item
                    // list. For types [news, market, market], only index 1 is kept. If no entry
                    // matches, the adapter is not updated.
                    for (int i = 0; i < reCommendModel.recommend.size(); i++) {
                        ReCommendModel dtoDetail = reCommendModel.recommend.get(i);
                        //只保留第一条 market 类型的数据
                        if (dtoDetail.type.equals("market")) {
                            listData.add(dtoDetail);
                            mRecommendAdapter.refreshData(listData);
                            break;
                        }
                    }
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                EventBus.getDefault().post("NewsRefreshComplete");
                // Checking mProgressLayout also covers a response that arrives before initView has
                // bound the views.
                if (getContext() == null || mProgressLayout == null) {
                    return;
                }
                if (pullToRefresh) {
                    mRefreshLayout.finishRefresh(false);
                    // The error view replaces content only when the adapter holds nothing.
                    // Otherwise the old item stays and only the toast appears.
                    if (mRecommendAdapter.getData() == null || mRecommendAdapter.getData().size() == 0) {
                        mProgressLayout.showError();
                    }
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.showToast("网络不给力，请检查您的网络状况");

            }
        });
    }

    private void showLoadCount() {
        if (!mIsVisiable) {
        }

    }

    /**
     * 加载更多
     */
    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event == null) {
            return;
        }
        // Only code 9001 triggers a fresh load; other codes are ignored.
        if (event.getCode() == 9001) {
            loadNewData(true, false);
        }
    }

    /**
     * 滑动到顶部
     */
    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit timer starts only while the visible hint is true, but the visible flag is set
        // regardless.
        if (getUserVisibleHint()) {
            mLcsTimeUtils.startVisiting();
        }
        mIsVisiable = true;
        VideoUtils.is_recommend_out = false;
        try {
            //5分钟刷新一次
            long currentTimeMillis = System.currentTimeMillis();
            // Example: paused at t and resumed at t + 301000 ms gives 301000 > 300000, so it
            // reloads. Exactly 300000 ms does not.
            if (mOutPageTime != 0 && (currentTimeMillis - mOutPageTime) > 1000 * 60 * 5) {
                reloadData();
            }
        } catch (Exception e) {

        }
        // onPause removed the player listener, so each resume registers again, rebuilds the
        // receiver group and mutes the player.
        mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());//实例化默认ReceiverGroup，需要传入context

        AssistPlayer.get().addOnPlayerEventListener(this);

        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);//为播放器设置ReceiverGroup

        AssistPlayer.get().getRelationAssist().setVolume(0, 0);


    }

    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mIsVisiable = false;
        }
        AssistPlayer.get().removePlayerEventListener(this);
        // Restores volume to 1,1 so the shared player is no longer muted once this page is left.
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        super.onPause();
        //上次退出的页面
        mOutPageTime = System.currentTimeMillis();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only code -99004 acts, by muting the player again; the other two listed codes do
        // nothing.
        switch (eventCode) {
            case -99016:
                break;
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
        // The group flags are written only when attached and after a receiver group exists, that
        // is, after initData or onResume.
        if (getActivity() != null && mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        }

        // Becoming visible after being hidden for more than 300000 ms reloads. For example, hidden
        // at t and shown at t + 6 minutes gives 360000 > 300000.
        if (isVisibleToUser) {
            mLcsTimeUtils.startVisiting();
            long current = System.currentTimeMillis();
            long space = current - timeStamp;
            long interval = 5 * 60 * 1000;
            if (space > interval) {
                reloadData();
            }
        } else {
            timeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player listener may already be gone from onPause. Removing the scroll listener is
        // guarded by mRecyclerView, because the views exist only after initView.
        AssistPlayer.get().removePlayerEventListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mListener);
            mListener = null;
        }
    }
}
