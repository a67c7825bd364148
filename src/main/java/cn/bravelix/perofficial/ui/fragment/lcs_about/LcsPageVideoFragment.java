/*
 * Shows a paged, pull-to-refresh list of videos for one user and keeps a shared AssistPlayer
 * attached either to the list or to a full-screen container. Network results from doNetWork fill
 * modelList and then reattach the player in the current orientation. The fields isPlayed,
 * isLandScape and isCompleteShow carry player state between the list callbacks, the player and
 * receiver events, and the lifecycle and configuration callbacks. mReceiverGroup stays null until
 * onResume runs, so the attach helpers and onConfigurationChanged depend on onResume having been
 * called first.
 */
package cn.bravelix.perofficial.ui.fragment.lcs_about;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.android.uilib.R;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.VideoListIntermediary;
import com.sina.licaishi_library.utils.VideoUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表fragment
 */
public class LcsPageVideoFragment extends BaseFragment implements OnPlayerEventListener, OnReceiverEventListener,
        VideoListIntermediary.OnListListener {
    public static final int VIDEO_FREE = 0; //免费视屏
    public static final int VIDEO_VIP = 1; //vip视屏
    public static final int VIDEO_ALL = 2; //全部视屏类型
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Paging cursor sent with each request; an empty string asks for the first page, and each
     * successful response replaces it with the server's lastIds.
     */
    private String lastIds = "";
    /**
     * Owned by this fragment but shared by reference with VideoListIntermediary, so it is only
     * cleared or appended to and never replaced.
     */
    private List<VideoModel.VideoBean> modelList;
    private ProgressLayout progressLayout;
    private String p_uid;
    private VideoListIntermediary intermediary;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private int type = VIDEO_ALL;
    private FrameLayout fram_player_fullscreen;
    private ReceiverGroup mReceiverGroup;
    /**
     * Set only in onConfigurationChanged; it decides whether a reload or resume attaches the
     * player full screen or to the list.
     */
    public boolean isLandScape;//默认播放状态是竖屏
    /**
     * Set when a play-through finishes in landscape and consumed by the next attachList, which
     * hands it to the receiver group once.
     */
    private boolean isCompleteShow = false;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * True only after a title click in this list; onPause and setUserVisibleHint use it to decide
     * whether the shared player should be paused or destroyed.
     */
    private boolean isPlayed;

    /**
     * Only the user id is stored and later sent with every list request; activityName is not kept.
     */
    public void setPuid(String p_uid, String activityName) {
        this.p_uid = p_uid;
    }

    /**
     * Container for full-screen playback; attachFullScreen empties it before playing into it.
     */
    public void setFrameLayout(FrameLayout framePlayerFullScreen) {
        this.fram_player_fullscreen = framePlayerFullScreen;
    }

    @Override
    public void initData() {
        // Views must exist before initViewData builds the adapter, and both must exist before the
        // first request's callback fills the list.
        initView();
        initViewData();
        doNetWork(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void reloadData() {
        doNetWork(true);
    }

    /**
     * 视屏切换后更新数据
     *
     * @param videoType 视屏切换类型
     */

    public void reloadData(String videoType) {
        // Exactly "2" selects VIDEO_ALL; any other value, null included, selects VIDEO_VIP.
        type = "2".equals(videoType) ? VIDEO_ALL : VIDEO_VIP;
        doNetWork(true);
    }

    private void initViewData() {
        modelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        intermediary = new VideoListIntermediary(getContext(), recyclerView, modelList, 0);
        mAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), intermediary);
        // The adapter's own layout manager replaces the one set above, so it is the one the list
        // ends up using.
        recyclerView.setLayoutManager(mAdapter.getCustomLinearLayoutManager());
        intermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        intermediary.setOnListListener(LcsPageVideoFragment.this);
    }

    /**
     * Only takes effect if called before the list's first scroll, because the one-shot observer in
     * initView reads this field just once.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    private void initView() {
        //视频播放初始化
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //下拉刷新暂停播放
            AssistPlayer.get().pause();
            doNetWork(true);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            doNetWork(false);
        });
        // One-shot hook: on the first scroll change it removes itself and installs either the
        // caller's listener or a fallback, so the choice is fixed at that moment.
        final ViewTreeObserver observe = recyclerView.getViewTreeObserver();
        observe.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (observe.isAlive()) {
                    observe.removeOnScrollChangedListener(this);
                    if (onScrollListener != null) {
                        recyclerView.addOnScrollListener(onScrollListener);
                    } else {
                        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // The fallback enables the RecyclerView only while it is scrolled
                                // to the very top (offset 0 or less) and disables it otherwise.
                                if (isSlideToTop(recyclerView)) {
                                    recyclerView.setEnabled(true);
                                } else {
                                    recyclerView.setEnabled(false);
                                }
                            }

                            protected boolean isSlideToTop(RecyclerView recyclerView) {
                                if (recyclerView == null) {
                                    return false;
                                }
                                return recyclerView.computeVerticalScrollOffset() <= 0;
                            }
                        });
                    }

                }
            }
        });
    }

    private void doNetWork(final boolean isRefresh) {
        // A refresh restarts paging from the first page; a load-more keeps the cursor from the
        // previous response.
        if (isRefresh) {
            lastIds = "";
        }
        DiscoverApis.getVideoList(LcsPageVideoFragment.class.getSimpleName(), this, getActivity(), lastIds, p_uid, type + "", new HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel videoModel) {
                // A null context means the fragment is detached, so the views must not be touched.
                if (getContext() == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The cursor is updated even when the page is empty, so the next load-more
                // continues from the server's value.
                lastIds = videoModel.lastIds;
                List<VideoModel.VideoBean> modelListNew = videoModel.data;
                // An empty first page shows the empty state; an empty load-more leaves the list as
                // it is.
                if (modelListNew == null || modelListNew.size() == 0) {
                    if (isRefresh) {
                        progressLayout.setEmptyText("没有视频");
                        progressLayout.showEmpty();
                    }
                } else {
                    if (isRefresh) {
                        progressLayout.showContent();
                    }
                    modelListNew = updateList(modelListNew);
                    int oldPosition = modelList.size();
                    // Appending notifies only the new range: with 10 items shown and 5 arriving,
                    // oldPosition is 10 and items 10 to 14 are reported as inserted.
                    if (isRefresh) {
                        modelList.clear();
                        modelList.addAll(modelListNew);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        modelList.addAll(modelListNew);
                        mAdapter.notifyItemRangeInserted(oldPosition, modelList.size() - oldPosition);
                    }
                    //列表刷新后重置播放状态
                    isPlayed = false;
                    if (isLandScape) {
                        attachFullScreen();
                    } else {
                        attachList();
                    }

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getContext() == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                ToastUtil.showToast(getContext(), errMsg);
            }
        });
    }

    /**
     * 数据转换: 视频是vip且用户未开通vip时 from 为 1, 否则为 0
     */
    private List<VideoModel.VideoBean> updateList(List<VideoModel.VideoBean> modelList) {
        // Works in place on the given list and returns the same list. For example, is_vip 1 with
        // is_open_vip 0 gives from 1, is_vip 1 with is_open_vip 1 gives 0, and is_vip 0 gives 0
        // whatever is_open_vip is.
        for (int i = 0; i < modelList.size(); i++) {
            int is_vip = modelList.get(i).data.is_vip;
            int is_open_vip = modelList.get(i).data.is_open_vip;
            modelList.get(i).from = (is_open_vip == 1 || is_vip != 1) ? 0 : 1;
        }
        return modelList;
    }

    /**
     * 播放器事件回调
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // On this event code the player is kept muted and any pending completion display is
            // dropped.
            case -99004:
                //静音播放
                AssistPlayer.get().getRelationAssist().setVolume(0, 0);
                isCompleteShow = false;
                break;
            // On this event code the player is stopped; in landscape the flag lets the next
            // attachList show the completion cover in the small view.
            case -99016:
                AssistPlayer.get().stop();
                //全屏播放完毕后恢复小屏的complete_cover
                if (isLandScape) {
                    isCompleteShow = true;
                }
                break;
        }
    }

    /**
     * 接收Receiver事件
     */
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // This receiver code closes the screen by delegating to the activity's back handling.
            case -100:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case -104:
                //点击切换横竖屏事件
                if (isBaseFragmentVisible() && getActivity() != null) {
                    // Only asks the activity for the opposite orientation; isLandScape itself
                    // changes in onConfigurationChanged.
                    getActivity().setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                break;
        }
    }

    @Override
    public void onTitleClick(VideoModel.VideoBean yuanChuangBean, int position) {
        // Marks that playback started from this list, which makes onPause and hiding the page act
        // on the player, then reports the play.
        isPlayed = true;
        DiscoverApis.reportVideoPlay(LcsPageVideoFragment.class.getSimpleName(), this, getActivity(), yuanChuangBean.data.video_id,
                yuanChuangBean.data.p_uid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also called directly from setUserVisibleHint, so everything here runs again each time
        // the page becomes visible.
        if (getActivity() != null) {
            AssistPlayer.get().addOnReceiverEventListener(this);
            AssistPlayer.get().addOnPlayerEventListener(this);
            intermediary.onResume();
            // The small-window receiver group is fetched here, and only here, which is why the
            // attach helpers and onConfigurationChanged need onResume to have run.
            mReceiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(getContext());
            AssistPlayer.get().addOnPlayerEventListener(this);
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            //屏蔽小窗口GestureCover事件
            mReceiverGroup.removeReceiver("gesture_cover");
            AssistPlayer.get().setReceiverGroup(mReceiverGroup);
            //静音播放
            AssistPlayer.get().getRelationAssist().setVolume(0, 0);
            // Resuming starts with no user-started playback, so a later pause will not stop the
            // player unless a title is clicked again.
            isPlayed = false;
            if (isLandScape) {
                attachFullScreen();
            } else {
                attachList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlayed) {
            //分享页直播存在时销毁播放器, 否则暂停
            if (VideoUtils.isSharePageLive) {
                VideoUtils.isSharePageLive = false;
                AssistPlayer.get().destroy();
            } else {
                AssistPlayer.get().pause();
            }
            isPlayed = false;
        }
        if (intermediary != null) {
            intermediary.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners registered in initView and onResume from the shared player.
        AssistPlayer.get().removePlayerEventListener(this);
        AssistPlayer.get().removeReceiverEventListener(this);
    }

    /**
     * attach一个已经完成数据填充的item到AssistPlay
     */
    private void attachList() {
        // Before the first onResume the receiver group is null and nothing is attached.
        if (intermediary != null && mReceiverGroup != null) {
            //屏蔽小窗口GestureCover事件
            mReceiverGroup.removeReceiver("gesture_cover");
            if (isCompleteShow) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                isCompleteShow = false;
            }
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            intermediary.getListPlayLogic().attachPlay();
        }
    }

    /**
     * attach一个Full Screen数据，用于全屏播放支持
     */
    private void attachFullScreen() {
        //全屏播放支持点击屏幕落点的能力
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
        // Full-screen mode turns on the controller top bar that attachList turns off.
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        if (getActivity() != null) {
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.removeAllViews();
            }
            AssistPlayer.get().play(fram_player_fullscreen, null);
        }
    }

    /**
     * 当配置信息改变时回调,包括横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes before the first onResume are ignored, and isLandScape keeps its old
        // value.
        if (mReceiverGroup == null) {
            return;
        }
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        // Orientations other than landscape or portrait update the flag but trigger no reattach.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page destroys the player only if this list started playback, and otherwise
        // just pauses the intermediary.
        if (!isVisibleToUser) {
            if (isPlayed) {
                AssistPlayer.get().destroy();
                isPlayed = false;
            }
            if (intermediary != null) {
                intermediary.onPause();
            }
        } else {
            onResume();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.framlayout_lcs_video;
    }
}
