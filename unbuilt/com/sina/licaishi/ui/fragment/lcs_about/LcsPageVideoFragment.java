/*
 * Shows a paged list of videos for one user id (p_uid), with inline playback through the shared
 * AssistPlayer singleton. doNetWork fetches pages using lastIds as a cursor: a refresh clears the
 * cursor and replaces the list, while a scroll to the bottom appends to it. A page of fewer than
 * 10 items marks the end. The lifecycle and visibility callbacks register this fragment as the
 * player's listener and pause or destroy playback on leaving. They also reattach the player to a
 * list row or to the full-screen frame from setFrameLayout, depending on isLandScape.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.statistics.PageEventBuilder;
import com.statistics.PageVisitBuilder;
import com.statistics.StatReporter;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.provider.VideoData;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi.R;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi.lcs_share.utils.ToastUtil;
import com.sina.licaishi.ui.fragment.BaseFragment;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.ListPlayLogic;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.VideoListIntermediary;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcsPageVideoFragment extends BaseFragment implements OnPlayerEventListener, OnReceiverEventListener, VideoListIntermediary.OnListListener {
    /**
     * Video filter values. type is sent to getVideoList as its decimal string, so VIDEO_ALL goes
     * out as "2".
     */
    public static final int VIDEO_FREE = 0;
    public static final int VIDEO_VIP = 1;
    public static final int VIDEO_ALL = 2;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressLayout progressLayout;
    private List<VideoModel.VideoBean> modelList;
    private VideoListIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private FooterUtil footerUtil;
    private View footerView;
    private ReceiverGroup mReceiverGroup;
    /**
     * Together these two flags guard onBottom: no request starts while one is in flight, or after
     * a short page has shown the end.
     */
    private boolean hasLoadAll = false;
    private boolean isLoadingMore = false;
    /**
     * Paging cursor returned by the server. An empty string requests the first page.
     */
    private String lastIds = "";
    private FrameLayout fram_player_fullscreen;
    /**
     * Set by a title click so that onPause and setUserVisibleHint leave playback running. Reset
     * whenever the player is rebuilt in onResume or after a successful load.
     */
    private boolean toDetail;
    /**
     * Changed only in onConfigurationChanged. It decides whether the player attaches full screen
     * or into the list.
     */
    public boolean isLandScape;
    private String p_uid;
    private int type = VIDEO_ALL;
    /**
     * Start time in milliseconds from onStart, used by onStop to compute how long the page was
     * shown.
     */
    private long inputPageTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setPuid(String puid, String s_nick) {
        // Must be set before initData, because the very first request already sends p_uid.
        p_uid = puid;
    }

    public void setFrameLayout(FrameLayout fram_player_fullscreen) {
        this.fram_player_fullscreen = fram_player_fullscreen;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.framlayout_lcs_video;
    }

    @Override
    public void initData() {
        // initView must run first, because it finds recyclerView, which initViewData uses.
        initView();
        initViewData();
        doNetWork(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        inputPageTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        Map<String, Object> map = new HashMap<>();
        // Stay time in milliseconds since onStart; inputPageTime is then cleared to 0.
        map.put("standing_time", System.currentTimeMillis() - inputPageTime);
        SensorStatisticEvent.getInstance().action("lcs_video_tab", map);
        inputPageTime = 0L;
        StatReporter.report(new PageEventBuilder()
                .setPageName("理财师主页_视频tab")
                .setStayInterval(mStayInterval));
    }

    @Override
    public void reloadData() {

    }

    public void reloadData(String s) {
        // Any value other than "2" selects VIP videos, so "1" or null gives VIDEO_VIP. The list is
        // then reloaded from the first page.
        type = "2".equals(s) ? VIDEO_ALL : VIDEO_VIP;
        doNetWork(true);
    }

    private void initViewData() {
        modelList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // modelList is shared by reference with the intermediary, so doNetWork changes it in place
        // and only notifies the adapter.
        intermediary = new VideoListIntermediary(getContext(), recyclerView, modelList, 0);
        mAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), intermediary);
        recyclerView.setLayoutManager(mAdapter.getCustomLinearLayoutManager());
        intermediary.setAdapter(mAdapter);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        // The footer shows the loading, load-more and no-more states that doNetWork and onBottom
        // switch between.
        mAdapter.addFooter(footerView);
        recyclerView.setAdapter(mAdapter);
        intermediary.setOnListListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the list's play position, then makes this fragment the player's only listener,
        // since clearListeners drops any left by other screens. It rebuilds the lite receiver
        // group without the gesture cover and top controller before attaching the player.
        // setUserVisibleHint also calls this method directly.
        ListPlayLogic.mPlayPosition = -1;
        if (null != getActivity()) {
            AssistPlayer.get().clearListeners();
            AssistPlayer.get().addOnReceiverEventListener(this);
            AssistPlayer.get().addOnPlayerEventListener(this);
            mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(getActivity());
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            toDetail = false;
            mReceiverGroup.removeReceiver("gesture_cover");
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            AssistPlayer.get().setReceiverGroup(mReceiverGroup);
            if (isLandScape) {
                attachFullScreen();
            } else {
                attachList();
            }
        }
        StatReporter.report(new PageVisitBuilder()
                .setPageName("理财师主页_视频tab"));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Skipped after a title click so that playback continues. If VideoUtils.isSharePageLive is
        // set, the flag is consumed and the player destroyed; otherwise the player is only paused.
        if (!toDetail) {
            if (VideoUtils.isSharePageLive) {
                VideoUtils.isSharePageLive = false;
                AssistPlayer.get().destroy();
            } else {
                AssistPlayer.get().pause();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared player, which outlives this fragment, and resets the list's
        // play position.
        AssistPlayer.get().removePlayerEventListener(this);
        AssistPlayer.get().removeReceiverEventListener(this);
        ListPlayLogic.mPlayPosition = -1;
    }


    private void initView() {
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(getActivity());
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(cn.com.galvevio.licaishi.client.R.id.recyclerView);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Playback is paused before the list is replaced under it.
                AssistPlayer.get().pause();
                doNetWork(true);
                // The argument is a delay in milliseconds: the spinner closes after 2 seconds
                // whether or not the request has finished.
                smartRefreshLayout.finishRefresh(2000);
            }
        });
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Starts one load-more at a time. isLoadingMore is cleared only by that request's
                // success or failure callback.
                if (!hasLoadAll && !isLoadingMore) {
                    isLoadingMore = true;
                    footerUtil.setLoading(true);
                    doNetWork(false);
                }
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });
    }

    private void doNetWork(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh always restarts from the first page by clearing the cursor.
            lastIds = "";
        }
        DiscoverApis.getVideoList(LcsPageVideoFragment.class.getSimpleName(), lastIds, p_uid, type + "", getActivity(), new VolleyCallback<VideoModel>() {

            @Override
            public void onSuccess(VideoModel videoModel) {
                // Only load-more requests set isLoadingMore, so only they clear it.
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                // The cursor is taken before the empty check, so it still advances when a page
                // comes back empty.
                lastIds = videoModel.lastIds;
                final List<VideoModel.VideoBean> data = videoModel.data;
                footerUtil.setLoading(false);
                // An empty page shows the empty view only on refresh. On load-more it returns and
                // leaves the list and hasLoadAll unchanged.
                if (data == null || data.size() == 0) {
                    if (isRefresh) {
                        progressLayout.setEmptyText("没有视频");
                        progressLayout.showEmpty();
                    }
                    return;
                }
                if (isRefresh) {
                    progressLayout.showContent();
                }
                List<VideoModel.VideoBean> videoBeans = updateList(data);
                // last is the size before appending. With 10 rows and 10 new items, rows 10 to 19
                // are reported as inserted.
                int last = modelList.size();
                if (isRefresh) {
                    modelList.clear();
                    modelList.addAll(videoBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    modelList.addAll(videoBeans);
                    mAdapter.notifyItemRangeInserted(last, modelList.size() - last);
                }
                // Pages hold up to 10 items. A full page means more may follow, while 7 items,
                // say, marks the end.
                if (videoBeans.size() >= 10) {
                    hasLoadAll = false;
                    footerUtil.showLoadMoreText();
                } else {
                    hasLoadAll = true;
                    footerUtil.setFooterState(0, "没有更多");
                }
                // The list has changed, so the receiver group is reset and the player reattached
                // in the current orientation.
                toDetail = false;
                mReceiverGroup.removeReceiver("gesture_cover");
                mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
                AssistPlayer.get().setReceiverGroup(mReceiverGroup);
                if (isLandScape) {
                    attachFullScreen();
                } else {
                    attachList();
                }
            }

            @Override
            public void onFailure(int statusCode, String strResult) {
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), strResult);
                }
            }
        });
    }

    private List<VideoModel.VideoBean> updateList(List<VideoModel.VideoBean> data) {
        // Sets each item's from field in place and returns the same list. For example, is_vip 1
        // with is_open_vip 0 gives 1, and is_vip 1 with is_open_vip 1 gives 0.
        for (int i = 0; i < data.size(); i++) {
            int is_vip = data.get(i).data.is_vip;
            int is_open_vip = data.get(i).data.is_open_vip;
            // videos with VIP opened count as free, otherwise VIP-only ones are marked as VIP
            data.get(i).from = is_open_vip == 1 ? 0 : (is_vip == 1 ? 1 : 0);
        }
        return data;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // playback completed
            case -99016:
                Map<String, Object> map = new HashMap<>();
                map.put("title", VideoUtils.title);
                // Play time in whole seconds. 95,400 ms since VideoUtils.playTime is reported as
                // 95.
                map.put("play_time", (System.currentTimeMillis() - VideoUtils.playTime) / 1000);
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).action("lcs_video_shut", map);
                AssistPlayer.get().stop();
                // In landscape the flag is kept, so that attachList can pass complete_show on the
                // return to portrait.
                if (isLandScape) {
                    isCompleteShow = true;
                }
                break;
            case -99004:
                // Clears any pending completion flag so that attachList shows no completion state.
                isCompleteShow = false;
                break;
            // close the floating player window
            case -99006:
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).closeLcsWindowManger();
                break;
        }
    }

    /**
     * Set when playback completes in landscape. attachList passes it on once as complete_show and
     * then clears it.
     */
    private boolean isCompleteShow = false;

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // back requested
            case -100:
                if (null != getActivity()) {
                    getActivity().onBackPressed();
                }
                break;
            // toggle between portrait and landscape
            case -104:
                // Acts only while this fragment is visible and requests the opposite of the
                // current isLandScape. isLandScape itself changes only in onConfigurationChanged.
                if (isBaseFragmentVisible()) {
                    if (null != getActivity()) {
                        getActivity().setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                break;
        }
    }

    @Override
    public void onTitleClick(VideoData data, int position) {
        toDetail = true;
    }

    /**
     * Does nothing until initViewData has created the intermediary. complete_show is handed over
     * once, then the flag is cleared.
     */
    private void attachList() {
        if (null != intermediary) {
            mReceiverGroup.removeReceiver("gesture_cover");
            if (isCompleteShow) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                isCompleteShow = false;
            }
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            intermediary.getListPlayLogic().attachPlay();
        }
    }

    private void attachFullScreen() {
        // Full screen adds the gesture cover and the top controller, both of which attachList
        // removes. The frame is emptied before the player is placed into it.
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        if (getActivity() != null) {
            if (null != fram_player_fullscreen) {
                fram_player_fullscreen.removeAllViews();
            }
            AssistPlayer.get().play(fram_player_fullscreen,null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is also stored in the group value isLandscape, and the player is
        // reattached to match.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the player is destroyed unless a detail view was opened, and the play
        // position is reset. When shown, onResume's reattachment runs directly, which also reports
        // a page visit.
        if (!isVisibleToUser) {
            if (!toDetail) {
                AssistPlayer.get().destroy();
            }
            ListPlayLogic.mPlayPosition = -1;
        } else {
            onResume();
        }
    }


}
