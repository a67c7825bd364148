/*
 * Shows a paged vertical list of videos and binds one shared player (AssistPlayer.get()) either to
 * a row of that list or to a full-screen root view, depending on orientation. initData builds the
 * list, adapter and load-more listener, starts the first-page request, then registers this
 * fragment as player and receiver listener. Each successful fetch replaces or extends modelList in
 * place, stores the returned lastIds cursor for the next page, and reattaches the player.
 * onResume, onPause, setUserVisibleHint and onConfigurationChanged keep the receiver group, the
 * static isLandScape flag and HomePageListPlayLogic.mPlayPosition in step, while toDetail keeps
 * the player alive across a pause.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.view.CustomYRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.provider.VideoData;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.utils.CommonUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi.lcs_share.utils.ToastUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_discover.model.VideoModel.VideoBean;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.HomePageListPlayLogic;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.VideoListIntermediary;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcsHomeVideoFragment extends BaseFragment implements OnPlayerEventListener, OnReceiverEventListener, VideoListIntermediary.OnListListener {
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private VideoListIntermediary intermediary;
    /**
     * Set true when a page returns fewer than 10 items; load-more then ends with no more data
     * instead of fetching.
     */
    private boolean hasLoadAll = false;
    /**
     * Paging cursor sent with each request; cleared for the first page and overwritten by every
     * successful response.
     */
    private String lastIds = "";
    /**
     * True after a title click; while true, onPause and losing visibility leave the player alone
     * instead of pausing or destroying it. Reset after each load and on resume.
     */
    private boolean toDetail;
    /**
     * Static, so every instance shares it; written only in onConfigurationChanged while visible,
     * and read to choose full-screen or list attachment.
     */
    public static boolean isLandScape = false;
    private ReceiverGroup mReceiverGroup;
    /**
     * Set by player event -99016 while in landscape and cleared by -99004; the next attachList
     * consumes it by putting "complete_show" into the group value.
     */
    private boolean isCompleteShow = false;
    private TextView tv_title;
    private CustomYRecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The same list object is handed to VideoListIntermediary, so it is always mutated in place
     * and followed by adapter notify calls, never reassigned.
     */
    private List<VideoBean> modelList;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.framlayout_home_video;
    }

    @Override
    public boolean isUserDefault() {
        return false;
    }

    @Override
    public void initData() {
        // Order matters: modelList must exist before initView hands it to the intermediary, and
        // onSuccess dereferences mReceiverGroup, which initPlayer assigns right after the request
        // is issued.
        initDataSets();
        initView();
        doNetWork(true);
        initPlayer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initPlayer(){
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);
        // The same receiver group setup is repeated in onResume.
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(getActivity());
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
    }

    @Override
    public void reloadData() {
        // Pauses the shared player before page one is fetched again and the list is replaced.
        AssistPlayer.get().pause();
        doNetWork(true);
    }

    private void initDataSets() {
        modelList = new ArrayList<>();
    }

    private void initView() {
        recyclerView = (CustomYRecyclerView) findViewById(R.id.recycleview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        CommonUtil.setFullScreenTag(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The intermediary receives modelList by reference, so additions made in doNetWork appear
        // once the adapter is notified.
        intermediary = new VideoListIntermediary(getContext(), recyclerView, modelList, 2);
        mAdapter = new RecyclerViewHeaderFooterAdapter(getContext(), intermediary);
        // Replaces the vertical LinearLayoutManager set just before with the adapter's own layout
        // manager.
        recyclerView.setLayoutManager(mAdapter.getCustomLinearLayoutManager());
        intermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        intermediary.setOnListListener(this);

        // Pull-to-refresh is off; only load-more is active, and reloadData is the path that
        // refetches page one.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!hasLoadAll) {
                    doNetWork(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is enabled only while its scroll offset is at the top (offset <= 0) and
                // disabled once scrolled down.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                }else{
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }

            // A null view counts as not at the top.
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                //若recyclerview的长度 == 所有的item的长度，那么就不存在滑动的情况
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });
    }

    /**
     * Stops playback once the playing row has scrolled below the screen. mPlayPosition is used as
     * a child index, and getChildAt returns null for an out-of-range index such as -1, so nothing
     * happens then. With a screen height of 1920, a row whose top sits at y = 2000 stops; one at y
     * = 1800 keeps playing.
     */
    public void setVideoStop() {
        if (recyclerView == null || intermediary == null || intermediary.getLcsHomePageListPlayLogic() == null) {
            return;
        }
        View view = recyclerView.getChildAt(HomePageListPlayLogic.mPlayPosition);
        if (view == null) return;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[1] > ScreenUtils.getHeight(getContext())) {
            intermediary.getLcsHomePageListPlayLogic().stopPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * @param first true为加载第一页 false为加载更多第二页起
     */
    private void doNetWork(final boolean first) {
        // An empty cursor makes the request start from the first page.
        if (first)
            lastIds = "";
        String TAG = LcsHomeVideoFragment.class.getSimpleName();
        DiscoverApis.getVideoList(TAG, getActivity(), getActivity(), lastIds, "", "", new HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel videoModel) {
                // 设置加载更多的lastId
                lastIds = videoModel.lastIds;
                // A null data field is handled as an empty page: a first load then clears the
                // list, and hasLoadAll becomes true because 0 < 10.
                List<VideoBean> tempList = videoModel.data;
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                updataType(tempList);
                // Captured before any change so the insert range covers only new items: with 12
                // rows and 10 fetched, notifyItemRangeInserted(12, 10).
                int start = modelList.size();
                if (first) {
                    // The count is taken before modelList is cleared, comparing the fetched page
                    // against the list still on screen.
                    showLoadCount(getCount(tempList, modelList));
                    // Resets the no-more-data state left by an earlier last page, so load-more
                    // works again after a fresh first page.
                    smartRefreshLayout.setNoMoreData(false);
                    modelList.clear();
                    modelList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    modelList.addAll(tempList);
                    mAdapter.notifyItemRangeInserted(start, modelList.size() - start);
                }

                smartRefreshLayout.finishLoadMore();
                // A page of 7 items sets hasLoadAll, so the next load-more calls
                // finishLoadMoreWithNoMoreData without a request.
                if (tempList.size() >= 10) {
                    hasLoadAll = false;
                } else {
                    hasLoadAll = true;
                }

                // After every load the group is reset to list settings (no gesture cover, top
                // controller off) and given to the player, which is then placed by the current
                // isLandScape.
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
            public void onFailure(int errCode, String errMessage) {
                // The cursor and hasLoadAll stay unchanged, so the next load-more retries the same
                // page. The toast is shown only while a context is attached.
                smartRefreshLayout.finishLoadMore();
                if (getContext() != null)
                    ToastUtil.showMessage(getContext(), errMessage);
            }
        });
    }

    /**
     * Returns oldData.size() minus the number of (oldData, newData) pairs with equal video_id,
     * clamped at 0. Called with the fetched page first and the current list second: 10 fetched, 3
     * already shown gives 7. An id appearing twice in newData subtracts twice; beans with null
     * data never match. Returns 0 for an empty first list and its size for an empty second list.
     */
    private int getCount(List<VideoBean> oldData, List<VideoBean> newData) {
        int count = 0;
        if (oldData == null || oldData.size() == 0) {
            return 0;
        }
        if (newData == null || newData.size() == 0)
            return oldData.size();
        int period = 0;
        for (int i = 0; i < newData.size(); i++) {
            for (int j = 0; j < oldData.size(); j++) {
                VideoBean newBean = newData.get(i);
                VideoBean oldBean = oldData.get(j);
                if (newBean.data != null && oldBean.data != null && newBean.data.video_id.equals(oldBean.data.video_id)) {
                    period++;
                }
            }

        }
        count = oldData.size() - period >= 0 ? oldData.size() - period : 0;
        return count;
    }

    /**
     * The parameter shadows the field, so only the fetched page is marked, before it joins the
     * list.
     */
    private void updataType(List<VideoBean> modelList) {
        if (modelList != null) {
            for (int i = 0; i < modelList.size(); i++) {
                VideoBean videoBean = modelList.get(i);
                videoBean.from = 2;
            }
        }
    }

    /**
     * 20 or more shows the number with a "+", e.g. 25 gives the "25+" text; 0 shows the
     * no-new-content text.
     */
    private void showLoadCount(int count) {
        tv_title.setVisibility(View.VISIBLE);
        if (count >= 20) {
            tv_title.setText("已更新" + count + "+" + "条新内容");
        } else if (count > 0) {
            tv_title.setText("已更新" + count + "条新内容");
        } else {
            tv_title.setText("暂无新内容更新");
        }
        if (getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
            tv_title.setAnimation(animation);
            // Hides the banner 2500 ms later; the hide is scheduled only when an activity is
            // present, otherwise the banner stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_title.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, final Bundle bundle) {
        switch (eventCode) {
            // Logs a shut event with the title and whole seconds since VideoUtils.playTime (95400
            // ms gives 95, by long division), named by whether this fragment is visible, then
            // stops the player.
            case -99016:
                Map<String,Object> map = new HashMap<>();
                map.put("title", VideoUtils.title);
                map.put("play_time",(System.currentTimeMillis() - VideoUtils.playTime)/1000);
                if (isBaseFragmentVisible()) {
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).
                            action("home_page_video_shut", map);
                } else {
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).
                            action("home_recommend_video_shut",map);
                }
                AssistPlayer.get().stop();
                // Only in landscape is the flag set, so attachList shows the completion state
                // after returning to portrait.
                if (isLandScape) {
                    isCompleteShow = true;
                }

                break;
            case -99006:
                // Delegates to the common module protocol's closeLcsWindowManger.
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).closeLcsWindowManger();
                break;
            case -99004:
                isCompleteShow = false;
                break;
            default:
                break;
        }

    }


    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {

            case -100:
                //  点击了退出全屏，退出全屏的事件 处理
                if (isLandScape && getActivity() != null) {
                    // Acts only in landscape, handing the exit to the activity's back handling.
                    getActivity().onBackPressed();
                }
                break;
            case -104:
                if (isBaseFragmentVisible() && getActivity() != null) {
                    // Requests the opposite orientation. If the activity handles the change
                    // itself, onConfigurationChanged then updates isLandScape and moves the
                    // player.
                    getActivity().setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onTitleClick(VideoBean videoData, int position) {
        // Marks navigation away so onPause and setUserVisibleHint(false) keep the player running.
        toDetail = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // No row counts as playing until the player is attached again.
        HomePageListPlayLogic.mPlayPosition = -1;
        if (getActivity() != null) {
            // Clearing first stops this fragment from being registered twice, since initPlayer
            // added the same listeners.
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
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending share flag is consumed and the player destroyed; otherwise it is only paused.
        if (!toDetail) {
            if (VideoUtils.isShareHomeVideo){
                VideoUtils.isShareHomeVideo = false;
                AssistPlayer.get().destroy();
            }else{
                AssistPlayer.get().pause();
            }
        }

    }

    /**
     * Only intermediary is checked; mReceiverGroup must already be set by initPlayer or onResume.
     */
    private void attachList() {
        if (intermediary != null) {
            mReceiverGroup.removeReceiver("gesture_cover");
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            if (isCompleteShow) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                isCompleteShow = false;
            }
            intermediary.getLcsHomePageListPlayLogic().attachPlay();
        }
    }

    private void attachFullScreen() {
        // A new GestureCover is added under the key "gesture_cover" each time; list mode removes
        // it by that key.
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        if (getActivity() != null) {
            FrameLayout frameLayout = ModuleProtocolUtils.getCommonModuleProtocol(getContext())
                    .getMainTabActivityFullScreenRootView(getActivity());
            if (frameLayout != null) {
                // Clears the root before playing into it; when the root is null, play is still
                // called with null.
                frameLayout.removeAllViews();
            }
            AssistPlayer.get().play(frameLayout, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the visible fragment updates the shared isLandScape and moves the player;
        // orientations other than landscape or portrait update the flag only.
        if (isBaseFragmentVisible()) {
            isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attachFullScreen();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                attachList();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On hide the player is destroyed unless toDetail is set, and mPlayPosition is reset
        // either way. On show, onResume is called directly to rebind the player.
        if (!isVisibleToUser) {
            if (!toDetail) {
                AssistPlayer.get().destroy();
            }
            HomePageListPlayLogic.mPlayPosition = -1;
        }else{
            if (getActivity() != null) {
                onResume();
            }
        }
    }
}
