/*
 * Shows a vertical list of short videos that share one player from AssistPlayer, fetching pages
 * either from the more-video endpoint, when a starting RecommendModel arrives in the intent, or
 * from one author's video list keyed by p_uid. Each response extends mData through a paging
 * cursor, lastIds, and on the first response the starting item is put at the head of the list.
 * When scrolling stops, the code clicks the album_layout of the first fully visible row to move
 * playback there. Rotation events move the player between the list and the full-screen frame.
 * onPause reports time spent on the page and destroys the player.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.provider.VideoData;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.ui.adatper.videoadapter.VideoListIntermediary;
import com.sina.licaishi_library.adapter.LcsReCommendIntermediary;
import com.sina.licaishi_library.adapter.MoreVideoPlayLogic;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for both player and receiver events, so event codes from the shared player
 * arrive here as well as through the list adapter.
 */
public class MoreVideoActivity extends AppCompatActivity implements OnPlayerEventListener, OnReceiverEventListener,
        VideoListIntermediary.OnListListener {
    /**
     * Intent extra names: KEY_DATA carries a serializable RecommendModel and the other two carry
     * the author uid and display name.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_PUID = "p_uid";
    public static final String KEY_DATA_PNAME = "p_name";


    /**
     * Owns the row binding and the MoreVideoPlayLogic that attachList reuses to put the player
     * back into the list.
     */
    private LcsReCommendIntermediary intermediary;

    private RecyclerView recyclerView;
    private ImageView img_back;
    private TextView tvTitle, tv_status;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private String pUid; //某个作者的uid
    private String pName; //某个作者名字
    /**
     * When non-null, this selects getMoreVideoList in doNetWork, seeds the first cursor from its
     * c_time, and is converted into the first row by initData.
     */
    private com.sina.licaishilibrary.model.RecommendModel data;

    private boolean hasLoadAll = false;
    /**
     * Paging cursor sent with every request: a seconds timestamp string when pUid is empty,
     * otherwise the server's lastIds value from the last item received.
     */
    private String lastIds = "";
    /**
     * Set when playback completes in landscape and consumed by the next attachList, which passes
     * it on as "complete_show".
     */
    private boolean isCompleteShow = false;

    /**
     * 播放相关
     */
    private FrameLayout fram_player_fullscreen;
    List<com.sina.licaishi_library.model.ReCommendModel> mData = new ArrayList<>();
    private ReceiverGroup mReceiverGroup;
    private boolean toDetail;//是否正在跳去下一个界面

    public boolean isLandScape; //是否横屏
    /**
     * True until the first non-empty response has been laid out and its first row clicked to start
     * playback.
     */
    public boolean first = true;
    /**
     * mShouldScroll and mToPosition hold the second step of a scroll whose target was below the
     * visible rows; the scroll listener finishes it once scrolling goes idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Start of the viewing time reported in onPause.
     */
    private long initTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_video);
        StatusBarUtil.setCommonUI(this, false);
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        // The loading dialog stays up until DataListener.onSuccess dismisses it; onFailure does
        // not dismiss it.
        ProgressDialogUtil.showLoading(this);
        initView();
        initViewData();
        // The first request runs as a refresh, so its response also triggers initData.
        doNetWork(true);

        // Listeners are cleared first so that only this activity gets events from the shared
        // player; onResume does the same again.
        AssistPlayer.get().clearListeners();
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);

        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        toDetail = false;//不是adpter切换全屏的

        // The list uses no gesture cover; attachFullScreen adds it back only for the full-screen
        // frame.
        mReceiverGroup.removeReceiver("gesture_cover");

        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);

        // isLandScape is still false here, since only onConfigurationChanged sets it, so the first
        // pass always takes attachList.
        if (isLandScape) {
            attachFullScreen();
        } else {
            attachList();
        }

        initTime = System.currentTimeMillis();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_status = (TextView) findViewById(R.id.tv_status);
        img_back = (ImageView) findViewById(R.id.img_back);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        fram_player_fullscreen = (FrameLayout) findViewById(R.id.fram_player_fullscreen);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // Reads the intent extras; any of them may be absent, and a missing name leaves the
        // layout's default title.
        data = (com.sina.licaishilibrary.model.RecommendModel) getIntent().getSerializableExtra(KEY_DATA);
        pUid = getIntent().getStringExtra(KEY_DATA_PUID);
        pName = getIntent().getStringExtra(KEY_DATA_PNAME);
        if (!TextUtils.isEmpty(pName)) {
            tvTitle.setText(pName);
        }

        // Only load-more is used; pull-to-refresh is turned off and the list is reset only by
        // restarting the activity.
        smartRefreshLayout.setEnableRefresh(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setBackground(getResources().getDrawable(R.drawable.lcs_footer_bg));
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        // On any network type other than "net_wifi", shows the data-saving banner for 1.5 seconds.
        if (!"net_wifi".equals(SinaUtils.getNetWorkType(this))) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("已切换到4G省流量模式");
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alp_source_top_lin);
            tv_status.setAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_status.setVisibility(View.GONE);
                }
            }, 1500);
        }
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                doNetWork(false);
            }
        });
    }
    /**
     * Turns the RecommendModel from the intent into a "dynamic" ReCommendModel, copying video,
     * text, time and author fields, and appends it to mData. It does nothing when data is null. It
     * is called only from a refresh response, just before that response is added, so the item
     * becomes the first row.
     */
    public void initData() {
        if ( data != null) {
            com.sina.licaishi_library.model.ReCommendModel data1 = new com.sina.licaishi_library.model.ReCommendModel();
            data1.type = "dynamic";
            DynamicDetailModel detailModel = new DynamicDetailModel();
            detailModel.video_id = data.video_id;
            detailModel.id = data.id;
            detailModel.is_attention = data.is_attention;
            detailModel.content = data.content;
            // A cover url, when present, becomes a one-element image list; otherwise imgurl is
            // left unset.
            if (data.url != null) {
                List<DynamicDetailModel.ImgurlBean> imgurlBeans = new ArrayList<>();
                DynamicDetailModel.ImgurlBean imgurlBean = new DynamicDetailModel.ImgurlBean();
                imgurlBean.url = data.url;
                imgurlBeans.add(imgurlBean);
                detailModel.imgurl = imgurlBeans;
            }
            detailModel.setShowTime(data.showTime);
            detailModel.praisenums = data.praisenums;
            detailModel.c_time = data.c_time;
            detailModel.video_duration = data.video_duration;
            PlannerInfoModel info = new PlannerInfoModel();
            info.setImage(data.image);
            info.setP_uid(data.p_uid);
            info.setName(data.planner_name);

            data1.dynamicDetail = detailModel;
            data1.dynamicDetail.setPlanner(info);
            data1.dynamicDetail.setPlanner_tab(data.planner_tab);
            data1.dynamicDetail.video_obscuration = true;
            mData.add(data1);
        }
    }
    /**
     * Builds the list with a vertical LinearLayoutManager and a header/footer adapter that wraps
     * the intermediary. Both share mData, so appending to mData and then notifying mAdapter is
     * enough to show new rows.
     */
    private void initViewData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        intermediary = new LcsReCommendIntermediary(this, mData);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, intermediary);
        intermediary.setFrom(6);
        intermediary.setAdapter(mAdapter, recyclerView);

        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, a pending two-step scroll is finished first, then
                    // playback moves to the first fully visible row if it differs from the row
                    // currently playing.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mShouldScroll) {
                            mShouldScroll = false;
                            smoothMoveToPosition(recyclerView, mToPosition);
                        }
                        //空闲,找一个position来播放
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (lastPosition != MoreVideoPlayLogic.mPosition) {
                            try {
                                // Converts the adapter position to a child index among the
                                // attached views; for example, with first visible 4 and first
                                // fully visible 5, child 1 is clicked. An exception here (no fully
                                // visible row, giving -1, or a row without album_layout) is
                                // caught, and playback stays where it is.
                                int pos = lastPosition - firstPosition;
                                View view = recyclerView.getChildAt(pos);
                                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.album_layout);
                                layout.performClick();
                            } catch (Exception e) {

                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AssistPlayer.get().clearListeners();
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);
        // Rebuilds the lite receiver group with the same settings as onCreate, because another
        // screen may have changed the shared player's listeners and receivers.
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        toDetail = false;
        mReceiverGroup.removeReceiver("gesture_cover");
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
        AssistPlayer.get().setReceiverGroup(mReceiverGroup);
    }

    @Override
    public void onTitleClick(com.sina.licaishi_discover.model.VideoModel.VideoBean data, int position) {

    }

    /**
     * Requests the next page with the current cursor. A refresh first resets the cursor from the
     * intent item's c_time. If data is null the exception is caught and lastIds is unchanged. If
     * parsing fails, lastIds keeps the raw c_time string from the line before.
     */
    private void doNetWork(boolean isRefresh) {
        if (isRefresh) {
            try {
                lastIds = data.c_time;
                lastIds = dateToStamp(data.c_time);//第一次请求刷新
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String tag = MoreVideoActivity.class.getSimpleName();
        // Uses the intent item when present; otherwise it requests the author's videos by pUid.
        if (data != null) {
            DiscoverApis.getMoreVideoList(tag, lastIds, this, new DataListener(isRefresh));
        }else {
            DiscoverApis.getPlannerVideoList(tag, this, pUid, lastIds, new DataListener(isRefresh));
        }
    }

    /**
     * 将字符串转为时间戳（秒）
     */
    public String dateToStamp(String dateString) throws java.text.ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = simpleDateFormat.parse(dateString);
        long ts = date.getTime();
        res = String.valueOf(ts / 1000);
        return res;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Reacts to three player event codes: one stops playback and either marks completion for
        // landscape or scrolls on to the next row, one closes a floating window through the common
        // module protocol, and one clears the completion mark.
        switch (eventCode) {
            case -99016:
                AssistPlayer.get().stop();
                if (isLandScape){
                    isCompleteShow =true;
                }else {
                    // smoothMoveToPosition targets position + 1, so this scrolls to the row after
                    // the one that was playing; its idle callback then starts playback there.
                    smoothMoveToPosition(recyclerView, MoreVideoPlayLogic.mPosition);
                }
                break;
            case -99006:
                ModuleProtocolUtils.getCommonModuleProtocol(this).closeLcsWindowManger();
                break;
            case -99004:
                isCompleteShow = false;
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // Both receiver codes flip the requested orientation; the actual switch of player
        // container happens later in onConfigurationChanged.
        switch (eventCode) {
            case -104:
                setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case -100:
                //切换全屏
                toggleScreen();
                break;
        }
    }

    /**
     * Returns the shared player to its list row through the intermediary's play logic, without
     * gestures or top controller. It does nothing if no row has created that logic yet.
     */
    private void attachList() {
        if (intermediary.getMoreVideoPlayLogic() != null) {
            mReceiverGroup.removeReceiver("gesture_cover");
            // Carries a completion seen in landscape into the list view so that the row shows the
            // completed state.
            if (isCompleteShow) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                isCompleteShow = false;
            }
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            intermediary.getMoreVideoPlayLogic().attachPlay();
        }
    }

    /**
     * Moves the shared player into the full-screen frame with gesture support and the top
     * controller. The frame's old children are removed first so that only the player view is left
     * in it.
     */
    private void attachFullScreen() {
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(this));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        FrameLayout parent = fram_player_fullscreen;
        if (parent != null) {
            parent.removeAllViews();
        }
        AssistPlayer.get().play(parent, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window flags follow the orientation read from resources, while isLandScape and the
        // player container follow newConfig, set after the flags.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.hideStatusBar();
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.VISIBLE);
                fram_player_fullscreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.showStatusBar();
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.GONE);
                fram_player_fullscreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        // The receiver group is told the new orientation before the player is moved, so covers
        // attached afterwards can read "isLandscape".
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList();
        }
    }

    /**
     * Handles one page response. isRefresh records whether this request should also insert the
     * intent item at the head.
     */
    class DataListener implements VolleyCallback<List<com.sina.licaishi_library.model.ReCommendModel>> {
        private boolean isRefresh = false;

        public DataListener(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(List<com.sina.licaishi_library.model.ReCommendModel> response) {

            // Both the loading dialog and the load-more footer are released before the response is
            // checked, so neither is left spinning on a null response.
            ProgressDialogUtil.dismiss(MoreVideoActivity.this);
            smartRefreshLayout.finishLoadMore();
            // A null response changes nothing; an empty one leaves the cursor as it was.
            if (response != null) {
                try {
                    // With no author uid, the cursor is the last item's c_time in epoch seconds;
                    // with an author uid, it is the server-provided lastIds of the last item. If
                    // the parse fails, the cursor stays as it was and the rest still runs.
                    if (response.size() > 0 && TextUtils.isEmpty(pUid)) {
                        lastIds = dateToStamp(response.get(response.size() - 1).dynamicDetail.c_time);
                    } else if (response.size() > 0) {
                        lastIds = response.get(response.size() - 1).lastIds;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An empty page shows the "no more videos" banner for one second.
                if (response.size() <= 0) {
                    //没有更多视频了
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("没有更多视频了");
                    Animation animation = AnimationUtils.loadAnimation(MoreVideoActivity.this, R.anim.alp_source_top_lin);
                    tv_status.setAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_status.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                // curSize is taken before initData so that the inserted range covers the intent
                // item too; for example, a refresh onto an empty list with 9 results inserts
                // positions 0 to 9, 10 rows.
                int curSize = mData.size();
                if (isRefresh) initData();
                mData.addAll(response);
                if (mData.size() > curSize) {
                    mAdapter.notifyItemRangeInserted(curSize, mData.size() - curSize);
                }
                // A page smaller than 10 items sets hasLoadAll; for example, a page of 7 items
                // sets it to true.
                if (response.size() < 10) {
                    hasLoadAll = true;
                } else {
                    hasLoadAll = false;
                }

                // After the first non-empty load, waits for layout and then, 200 ms later, clicks
                // the first child's album_layout to start playback. The listener removes itself so
                // this runs once.
                if (first && mData.size() > 0) {
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    first = false;
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RelativeLayout layout = (RelativeLayout) recyclerView.getChildAt(0).findViewById(R.id.album_layout);
                                            if (layout != null) {
                                                layout.performClick();
                                            }
                                        }
                                    }, 200);
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }
            }


        }

        @Override
        public void onFailure(int errorcode, String msg) {
            // The footer is released so the user can retry load-more; the cursor is unchanged, so
            // a retry requests the same page.
            smartRefreshLayout.finishLoadMore();
            ToastUtil.showToast(MoreVideoActivity.this, msg);
        }
    }

    /**
     * Only requests the opposite orientation; isLandScape is updated later by
     * onConfigurationChanged.
     */
    private void toggleScreen() {
        setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @Override
    public void onBackPressed() {
        if (isLandScape) {
            toggleScreen();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Scrolls so that the row after the given position ends up at the top. For a target above the
     * visible rows, smoothScrollToPosition is enough. For a visible target, it scrolls by that
     * child's top; for example, position 3 with first visible 2 scrolls by child 2's top. For a
     * target below the visible rows, the scroll only brings it into view, and the idle listener
     * calls this again with mToPosition to align it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position + 1 < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position + 1);
        } else if (position + 1 <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position + 1 - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // smoothScrollToPosition 不会有效果，此时调用smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position + 1);
            // 记录需要滚动的位置
            mToPosition = position;
            // 标记需要进行滚动
            mShouldScroll = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (recyclerView!=null){
            recyclerView.stopScroll();
            recyclerView.stopNestedScroll();
            VideoUtils.is_recommend_out = false;
            long endTime =System.currentTimeMillis();
            Map properties = new HashMap();
            properties.put("more_video_page_time", ""+(endTime-initTime)/1000);
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action("more_video_browse", properties);
            AssistPlayer.get().destroy();
        }

    }
}
