/*
 * Shows the home recommendation feed in a RecyclerView with reload, load-more paging and inline
 * video autoplay. initData builds the views and a receiver group for the shared AssistPlayer, then
 * loadNewData(true) fetches types "1,2,3" and rebuilds the list with synthetic "header", optional
 * "today" and "space" rows ahead of the server items. Load-more fetches type "3" and appends the
 * items unchanged. DialogManager's loading state keeps a request from starting while a refresh is
 * in flight. A refresh posts RefreshEvent(true) when it starts and RefreshEvent(false) when it
 * fails or returns items. onPause stores the time so that onResume can reload after five minutes
 * away, and onResume also rebuilds the player receiver group.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.cover.ErrorCover;
import com.sina.lcs.playerlibrary.cover.LoadingCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.ui.adatper.LcsNewRecommendAdapter;
import com.sina.licaishi_discover.sections.utils.Contants;
import com.sina.licaishi_discover.sections.view.DialogManager;
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.ReCommendNewModel;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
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

/**
 * index下面的推荐列表fragment
 */

public class LcsNewReCommendFragment extends BaseFragment implements OnPlayerEventListener {
    private LcsNewRecommendAdapter recommendAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_remind;
    private ProgressLayout progressLayout;
    /**
     * Created in initData and also serves as the request guard: loadNewData returns at once while
     * this is null or reports loading.
     */
    private DialogManager dialogManager;
    //离开页面的时间，返回时超时则刷新
    private long outPageTime;
    private static final int PAGESIZE = 10;
    public static boolean isLandScape;
    /**
     * Receiver group installed on the shared AssistPlayer; a new one is built and installed in
     * initData and again on every onResume.
     */
    private ReceiverGroup mReceiverGroup;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_home_rv;
    }

    @Override
    public void initData() {
        initView();
        // Must exist before loadNewData below, otherwise the initial load is skipped by its null
        // guard.
        dialogManager = new DialogManager(getContext());

        // Adds the error and loading covers, removes the gesture cover, allows playback on mobile
        // data via "network_resource", then hands the group to AssistPlayer.
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("error_cover", new ErrorCover(getActivity()));
        // This fragment receives player events in onPlayerEvent until onDestroy unregisters it.
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.addReceiver("loading_cover", new LoadingCover(getActivity()));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);//默认流量环境进行播放

        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);

        loadNewData(true);
    }

    @Override
    public boolean isUserDefault() {
        return true;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Retry from the error view: switches back to content and runs a full reload.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressLayout.showContent();
                reloadData();
            }
        });
        recommendAdapter = new LcsNewRecommendAdapter(recyclerView, getActivity());
        recyclerView.setAdapter(recommendAdapter);

        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay runs only once scrolling stops, only on "net_wifi", and only when the
                // target row differs from ReCommendListPlayLogic.mPosition, the row already
                // playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止 wifi环境下进行页面自动播放视频
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    // Despite its name, this holds the adapter position of the last fully visible
                    // item, and that item is the one autoplay targets.
                    int visibleChildCount = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (visibleChildCount != ReCommendListPlayLogic.mPosition) {//滑动位置和正在播放位置不一致时出发播放
                        if ("net_wifi".equals(SinaUtils.getNetWorkType(getActivity()))) {
                            try {
                                // Converts the adapter position to a child index, e.g. first
                                // visible 3 and last complete 5 give child 2, then clicks its
                                // tv_time view to start playback. A missing child or view throws,
                                // and the exception is ignored.
                                TextView tvTime = (TextView) recyclerView.getChildAt(visibleChildCount - firstPosition).findViewById(R.id.tv_time);
                                tvTime.performClick();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list stays enabled only while its vertical scroll offset is at or below 0,
                // that is, at the very top.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Tells the parent home fragment to show its planner view whenever the first
                // visible item is not position 0.
                if (getParentFragment() != null && getParentFragment() instanceof LcsNewHomeFragment) {
                    ((LcsNewHomeFragment) getParentFragment()).setPlannerVisiable(layoutManager.findFirstVisibleItemPosition() != 0);
                }
            }

            /**
             * 是否划到顶部
             *
             * @param recyclerView RecyclerView
             * @return 是否顶部 true 是顶部 false 不是顶部
             */
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    public void reloadData() {
        // Pauses playback, reloads the list and jumps to the top. The load is dropped if a refresh
        // is already showing loading.
        AssistPlayer.get().pause();
        if (recyclerView != null) {
            loadNewData(true);
            recyclerView.scrollToPosition(0);
            //记录已点击刷新
            boolean clickStatus = (boolean) PreferenceUtil.get(getActivity(), "lcs_recpmmend_news_status", false);
            // Clears the "lcs_recpmmend_news" flag only while "lcs_recpmmend_news_status" is still
            // false.
            if (!clickStatus) {
                PreferenceUtil.put(getContext(), "lcs_recpmmend_news", false);
            }
        }
    }

    /**
     * 获取新数据
     *
     * @param refresh 是否是下拉刷新
     */
    private void loadNewData(final boolean refresh) {
        // Refresh shows the loading dialog, so a second refresh or a load-more started during a
        // refresh returns here without a request.
        if (dialogManager == null || dialogManager.isLoading()) {
            return;
        }
        String types = "";
        // Refresh requests types "1,2,3" and load-more requests only "3". Only refresh shows the
        // dialog and posts RefreshEvent(true).
        if (refresh) {
            types = "1,2,3";
            if (dialogManager != null) {
                dialogManager.showLoading(true);
            }
            EventBus.getDefault().post(new RefreshEvent(true));
        } else {
            types = "3";
        }

        final List<ReCommendModel> datas = new ArrayList<>();
        DiscoverApis.getNewHomeReCommendList(LcsNewReCommendFragment.class.getSimpleName(), this, getActivity(), refresh, types, new HttpCallback<ReCommendNewModel>() {
            @Override
            public void onSuccess(ReCommendNewModel data) {
                if (dialogManager != null) {
                    dialogManager.dismissLoading();
                }
                // Ends the load-more spinner on every success, including refreshes and empty
                // responses.
                refreshLayout.finishLoadMore();
                // A null or empty recommend list leaves the adapter unchanged and skips both
                // RefreshEvent(false) and the Contants.isOver update.
                if (data != null && data.recommend != null && data.recommend.size() > 0) {
                    if (refresh) {
                        // The count runs before refreshData, so new items are compared against the
                        // list that was displayed before this refresh.
                        showLoadCount(getCount(data.recommend));
                        progressLayout.showContent();
                        datas.clear();
                        // Rows are built in a fixed order: header, "today" (only when nowRead is
                        // present), space, then the server items.
                        ReCommendModel header = new ReCommendModel();
                        header.type = "header";
                        header.header = data.header;
                        datas.add(header);

                        if(data.nowRead != null) {
                            ReCommendModel nowReadHeader = new ReCommendModel();
                            nowReadHeader.type = "today";
                            nowReadHeader.nowRead = data.nowRead;
                            datas.add(nowReadHeader);
                        }

                        ReCommendModel space = new ReCommendModel();
                        space.type = "space";
                        datas.add(space);

                        //循环处理是否显示 所属组合
                        for(int i =0 ; i< data.recommend.size() ; i++){
                            if(data.recommend.get(i).type.equals("new")){
                                if(data.recommend.get(i).newDetail.symbols != null && !data.recommend.get(i).newDetail.symbols.isEmpty() && !TextUtils.isEmpty(data.recommend.get(i).newDetail.symbols.get(0).code)){
                                    data.recommend.get(i).newDetail.is_show = true;
                                    break;
                                }
                            }
                        }

                        datas.addAll(data.recommend);
                        recommendAdapter.refreshData(datas);
                    } else {
                        // Load-more pages are appended as returned, without the synthetic header
                        // rows.
                        recommendAdapter.loadMore(data.recommend);
                    }
                    Contants.isOver = true;
                    EventBus.getDefault().post(new RefreshEvent(false));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                /**
                 * 检测附加处理
                 */
                if (getContext() == null) return;

                if (progressLayout == null) return;

                if (refresh) {
                    ToastUtil.show("网络异常，无法刷新");
                    /**
                     * 刷新处理失败界面展示处理
                     */
                    if (recommendAdapter.getData() == null || recommendAdapter.getData().size() == 0) {
                        progressLayout.showError();
                    }

                    EventBus.getDefault().post(new RefreshEvent(false));
                    if (dialogManager != null) {
                        dialogManager.dismissLoading();
                    }
                } else {
                    // Marks the load-more as failed. No dialog is dismissed here because load-more
                    // never shows one.
                    refreshLayout.finishLoadMore(false);
                    ToastUtil.show("网络异常，加载失败");
                }
                Contants.isOver = true;
            }
        });
    }

    /**
     * Counts incoming "view" and "dynamic" items not found by isRepeat. For example, 8 view items
     * of which 3 match existing rows give 5, and other types never count.
     */
    private int getCount(List<ReCommendModel> data) {
        int count = 0;
        if (data != null) {
            for (ReCommendModel model : data) {
                if (!isRepeat(recommendAdapter.getData(), model)) {
                    if (TextUtils.equals(model.type, "view") || TextUtils.equals(model.type, "dynamic")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 判断首页推荐新刷新处理
     *
     * @param list  装入Adapter内的原数据集合
     * @param model 判断的数据
     * @return false 非重复
     */
    private boolean isRepeat(List<ReCommendModel> list, ReCommendModel model) {
        // Only the first 10 displayed rows are checked, and these include the synthetic header,
        // today and space rows. "view" items match on viewDetail.id, "dynamic" items match on
        // dynamicDetail.getId(), and no other type is ever a repeat.
        if (list != null && model != null) {
            list = list.size() > 10 ? list.subList(0, 10) : list;
            for (ReCommendModel data : list) {
                if (TextUtils.equals(model.type, data.type)) {
                    if (TextUtils.equals(model.type, "view")) {
                        if (model.viewDetail.id == data.viewDetail.id) {
                            return true;
                        }
                    } else if (TextUtils.equals(model.type, "dynamic")) {
                        if (TextUtils.equals(model.dynamicDetail.getId(), data.dynamicDetail.getId())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Text depends on the count: 20 or more gives e.g. "已更新20+条新内容", 1 to 19 gives the exact
     * number, and 0 gives "暂无内容更新".
     */
    private void showLoadCount(int count) {
        tv_remind.setVisibility(View.VISIBLE);
        if (count >= 20) {
            tv_remind.setText("已更新" + count + "+条新内容");
        } else if (count > 0) {
            tv_remind.setText("已更新" + count + "条新内容");
        } else{
            tv_remind.setText("暂无内容更新");
        }
        // When detached, the banner text is shown but no animation or hide is scheduled.
        if (getActivity() == null) return;
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
        tv_remind.setAnimation(operatingAnim);
        // Hides the banner 1000 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_remind.setVisibility(View.GONE);
            }
        }, 1000);
    }


    public void loadMore() {
        loadNewData(false);
    }

    /**
     * A NetworkEvent with code 9001 triggers a full refresh. Any other code is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        /**
         * 刷新首页推荐
         */
        if (event != null && event.getCode() == 9001) {
            loadNewData(true);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoUtils.is_recommend_out = false;
        try {
            /*如果当前页面已被分离超过5分钟，则进行页面刷新。*/
            if (System.currentTimeMillis() - outPageTime > 5 * 60 * 1000) {
                reloadData();
            }
        } catch (Exception e) {

        }
        // Reinstalls this fragment's covers and settings on the shared player, the same steps
        // initData performs.
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("error_cover", new ErrorCover(getActivity()));
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup.addReceiver("loading_cover", new LoadingCover(getActivity()));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);//默认流量环境进行播放

        mReceiverGroup.removeReceiver("gesture_cover");
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);

        // Playback in the feed is muted while the page is visible. onPause restores volume 1,1.
        AssistPlayer.get().getRelationAssist().setVolume(0, 0);
        recommendAdapter.onResume();
    }

    @Override
    public void onPause() {
        // Restores volume before pausing the adapter, and then records the leave time that
        // onResume compares against.
        AssistPlayer.get().getRelationAssist().setVolume(1, 1);
        recommendAdapter.onPause();
        super.onPause();

        outPageTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AssistPlayer.get().removePlayerEventListener(this);
    }

    /**
     * Reacts to three player codes: -99007 resets the tracked playing position to 0, -99006 closes
     * the floating window through the common module protocol, and -99004 mutes the player again.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99007:
                ReCommendListPlayLogic.mPosition = 0;
                break;
            case -99006:
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).closeLcsWindowManger();
                break;
            case -99004:
                AssistPlayer.get().getRelationAssist().setVolume(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Whenever visibility changes, turns off the top controller and screen switch in the group
     * values, provided the fragment is attached and the group has been built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
                mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
            }

        }
    }
}
