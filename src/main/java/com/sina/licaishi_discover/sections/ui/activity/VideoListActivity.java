/*
 * Shows a full-screen vertical pager of videos that plays one item at a time, with a side drawer
 * holding a recommendation fragment. Intent extras choose which list request loadVideos sends and
 * seed the paging cursors mPrevUniqueVal and mLastUniqueVal. Each non-empty page is appended to
 * mDataList, which the adapter shares. The layout manager's callbacks onInitComplete,
 * onPageSelected and onPageRelease move mCurIndex and drive playStart and playStop, while the
 * adapter's mMap holds the holders that were started. Lifecycle methods pause, resume and stop the
 * current holder; touch dispatch feeds a fling detector that opens the drawer, and the orientation
 * toggle locks paging while in landscape.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppRollEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.render.AspectRatio;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.api.VideoApi;
import com.sina.licaishi_discover.model.LcsAnsweredListModel;
import com.sina.licaishi_discover.model.NVideoListModel;
import com.sina.licaishi_discover.model.NVideoPageModel;
import com.sina.licaishi_discover.sections.ui.adatper.fullvideoadapter.VideoListAdapter;
import com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog;
import com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog;
import com.sina.licaishi_discover.sections.ui.dialog.LcsRelatedStockDialog;
import com.sina.licaishi_discover.sections.ui.fragment.RecommendVideoFragment;
import com.sina.licaishi_discover.sections.ui.layoutmanager.OnViewPagerListener;
import com.sina.licaishi_discover.sections.ui.layoutmanager.ViewPagerLayoutManager;
import com.sina.licaishi_discover.sections.view.PlayerDrawerLayout;
import com.sina.licaishi_library.model.VideoInfo;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.RecommendModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.android.uilib.util.ViewUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 视频播放列表Activity
@NBSInstrumented
public class VideoListActivity extends BaseDisActivity implements RecommendVideoFragment.OnScrollChangeListener, OnViewPagerListener {

    /**
     * Preference key counting guide dialogs already shown. showGuideAnim stores 1 on the first
     * visit and 2 on the second, and shows nothing when the stored value is anything other than 1.
     */
    private static final String SP_KEY_VISIT_TIMES = "video_list_visit_times";

    public NBSTraceUnit _nbs_trace;
    /**
     * Passed as the request tag to every VideoApi call in this class and used as the log tag.
     */
    public final String TAG = "VideoListActivity";
    public final String VIDEO_GUIDE_DIALOG = "video_guide_dialog";
    private RecyclerView mRecyclerView;
    public ViewPagerLayoutManager mLayoutManager;
    private VideoListAdapter mVideoAdapter;
    /**
     * Adapter position of the video treated as current. The pager callbacks, the lifecycle methods
     * and getCurHolder all read it, and the pager callbacks change it inside a lock on
     * VideoListActivity.class.
     */
    public int mCurIndex = 0;
    private int scrollTime = 0;
    /**
     * Last position that onPageRelease actually stopped, so repeated release callbacks for the
     * same position are ignored. It starts at -1 so that position 0 can be released the first
     * time.
     */
    private int mLastReleaseIndex = -1;
    /**
     * Unique value of the video this screen was opened for. Only the FROM_NEW_HAVE_A_LOOK path
     * uses it, to find and scroll to that item in the loaded page.
     */
    private String mNowUniqueVal = "";
    /**
     * Paging cursors sent with every list request. mPrevUniqueVal goes out only until the first
     * non-empty page arrives and is then cleared. mLastUniqueVal is replaced by each page's
     * last_unique_value so the next request continues after it.
     */
    private String mPrevUniqueVal = "";
    private String mLastUniqueVal = "";
    private String mAreaCode = "";
    /**
     * The same list instance is given to the adapter's constructor and to setDataList, so clearing
     * or appending here changes what the adapter reads.
     */
    private List<NVideoPageModel> mDataList = new ArrayList<>();
    private long lastShowTime = 0;
    private String mLcsId = "";
    private String mJumpFrom = "";
    /**
     * True from onPause (and in onDestroy) until the next onResume, which uses it to refresh
     * followed planners only when returning from the background.
     */
    public boolean mIsActBackground = false;

    //页面列表来源
    public static final String FROM_HOME_RECOMMEND = "LIST_FROM_HOME_RECOMMEND";
    /**
     * Routes loadVideos to getPlayBackVideoList, the only request that also sends mAreaCode.
     */
    public static final String FROM_HOME_PLAYBACK = "LIST_FROM_HOME_PLAYBACK";
    /**
     * Shares getLcsVideoList with FROM_PLANNER and FROM_JUMP.
     */
    public static final String FROM_HAVE_A_LOOK = "LIST_FROM_HAVE_A_LOOK";
    /**
     * Uses getLcsLookVideoList. It is the only source for which onVideoDatasLoaded scrolls to the
     * video recorded in mNowUniqueVal.
     */
    public static final String FROM_NEW_HAVE_A_LOOK = "LIST_FROM_HAVE_NEW_A_LOOK";
    public static final String FROM_JUMP = "LIST_FROM_JUMP";
    public static final String FROM_DEFAULT = "LIST_FROM_DEFAULT";
    /**
     * Besides choosing getLcsVideoList, it is the only source for which the adapter's constructor
     * receives true.
     */
    public static final String FROM_PLANNER = "LIST_FROM_HOME_PLANNER";
    /**
     * No branch in loadVideos tests this value, so this source falls through to the default
     * getVideoList request.
     */
    public static final String FROM_HOME_FPAH_ENTRANCE = "HOME_FPAH_ENTRANCE";
    /**
     * Routes loadVideos to getLivePlayBackVideoTab, which sends the tab type and group id read
     * from the intent.
     */
    public static final String FROM_HOME_LIVE_SUB_TAB = "HOME_LIVE_SUB_TAB";

    //key
    public static final String KEY_LIST_FROM = "KEY_LIST_FROM";
    public static final String VIDEO_PLAY_POSITION = "video_play_position";
    public static final String VIDEO_PAGE_DATA = "video_page_data";
    public static final String KEY_TAB_TYPE = "tab_type";
    public static final String KEY_TAB_GROUP_ID = "tab_group_id";
    public static final String KEY_RELATION_TYPE = "relation_type";
    public static final String KEY_DATA_AREA_CODE = "area_code";
    public static final String KEY_DATA = "data";
    /**
     * Planner id read into mLcsId and sent with the planner-specific list requests.
     */
    public static final String KEY_DATA_PUID = "p_uid";
    /**
     * Starting cursor read for every non-empty source other than the three that carry a
     * RecommendModel.
     */
    public static final String KEY_DATA_UNIQUE_ID = "unique_id";

    private String fromTabType;
    private String fromTabId;
    private String relationType;
    private int mNeedPosition = 0;
    /**
     * Last tab position reported by the drawer fragment. dispatchTouchEvent uses a non-zero value
     * to set lock mode 2 while a touch is on the recommend title list.
     */
    private int curLabelPosition = 0;
    private PlayerDrawerLayout mDrawerLayout;
    private FrameLayout mDrawerView;
    private TextView mTvSlideTip;
    private FrameLayout mActiveArea;
    private GestureDetector mGestureDetector;
    /**
     * Set to false in landscape by toggleScreen. dispatchTouchEvent then skips both the drawer
     * lock logic and the gesture detector.
     */
    private boolean drawerEnabled = true;
    private int mPlayVideoId = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        // Opens a tracing span that activityCreateEndIns closes at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        // The window feature has to be requested before setContentView, because the platform
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_video_list);
        //点击播放视频的时候，关掉app内置悬浮窗
        ModuleProtocolUtils.getBaseApp(this).getCommonModuleProtocol().closeLcsWindowManger();
        // Order matters: initUI builds the adapter from mJumpFrom, so the intent is read first.
        // The views must be found before initUI and initListener use them, and initData needs both
        // the adapter and its listeners in place.
        readIntentData();
        findView();
        initUI();
        initListener();
        initData();
        // Registered here and unregistered in onDestroy; onMessageEvent receives events on the
        // main thread.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Attaches analytics and lock-reset handling to the drawer; called once from initListener.
     */
    private void addDrawLayoutListener() {

        mDrawerLayout.addDrawerListener(new PlayerDrawerLayout.SimpleDrawerListener() {

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawer) {

                super.onDrawerOpened(drawer);

                // A visit event is sent each time the drawer finishes opening, not once per
                // screen.
                EventSender.sendAppVisit(new ReportEvent()
                        .setElementContent("视频_推荐列表访问")
                        .setEventType("2"));
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawer);

            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Resets the lock to mode 0 on close, so a lock set by onScrollPosition or
                // dispatchTouchEvent while the drawer was open does not carry over.
                mDrawerLayout.setDrawerLockMode(0);
                SensorsDataAutoTrackHelper.trackDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);

            }

        });

    }


    /**
     * Reads the source and its parameters. Any exception, such as a failed RecommendModel cast, is
     * printed and leaves the fields that were not yet assigned at their defaults.
     */
    private void readIntentData() {

        try {

            //判断下传过来的数据
            mJumpFrom = getIntent().getStringExtra(VideoListActivity.KEY_LIST_FROM);
            mLcsId = getIntent().getStringExtra(VideoListActivity.KEY_DATA_PUID);
            fromTabType = getIntent().getStringExtra(VideoListActivity.KEY_TAB_TYPE);
            fromTabId = getIntent().getStringExtra(VideoListActivity.KEY_TAB_GROUP_ID);
            relationType = getIntent().getStringExtra(VideoListActivity.KEY_RELATION_TYPE);
            // With no source, no cursor is read and loadVideos falls to the default getVideoList
            // with empty cursors.
            if (!TextUtils.isEmpty(mJumpFrom)) {

                if (mJumpFrom.equals(FROM_HOME_RECOMMEND)
                        || mJumpFrom.equals(FROM_PLANNER)
                        || mJumpFrom.equals(FROM_NEW_HAVE_A_LOOK)) {

                    // These three sources pass a serialized RecommendModel. Its unique value seeds
                    // all three cursor fields, so the first request sends it as both cursors and
                    // onVideoDatasLoaded can look for it.
                    RecommendModel recommendModel = (RecommendModel) getIntent().getSerializableExtra(VideoListActivity.KEY_DATA);
                    NVideoPageModel nVideoPageModel = VideoApi.adpterFrom(recommendModel);
                    //记录当前要播放的视频的uniqueValue
                    if (!TextUtils.isEmpty(nVideoPageModel.getUnique_value())) {
                        mNowUniqueVal = mPrevUniqueVal = mLastUniqueVal = nVideoPageModel.getUnique_value();
                    }

                } else {

                    //记录上一个视频的uniqueValue
                    mPrevUniqueVal = mLastUniqueVal = getIntent().getStringExtra(VideoListActivity.KEY_DATA_UNIQUE_ID);
                    //用于获取回看列表的areaCode
                    mAreaCode = getIntent().getStringExtra(VideoListActivity.KEY_DATA_AREA_CODE);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FROM_HOME_RECOMMEND is not tested in loadVideos, so after this reset every later load uses
     * the default getVideoList request.
     */
    public void resetJumpFrom() {

        mJumpFrom = FROM_HOME_RECOMMEND;

    }

    private void findView() {

        mRecyclerView = findViewById(R.id.rc_videos);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mTvSlideTip = findViewById(R.id.tv_slide_tip);
        mDrawerView = (FrameLayout) findViewById(R.id.fragment_container);
        mActiveArea = findViewById(R.id.fl_touch_area);
    }

    private void initUI() {
        // A vertical pager layout manager; its page callbacks reach this activity through the
        // listener set in initListener.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        // The adapter receives the shared mDataList and a flag that is true only for FROM_PLANNER.
        mVideoAdapter = new VideoListAdapter(this, mRecyclerView, mDataList, VideoListActivity.FROM_PLANNER.equals(mJumpFrom));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mVideoAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Puts RecommendVideoFragment into the drawer container. This activity implements that
        // fragment's OnScrollChangeListener, whose onScrollPosition adjusts the drawer lock.
        addFragment();
        showGuideAnim();
    }

    private void initListener() {
        // From here on onInitComplete, onPageSelected and onPageRelease drive playback.
        mLayoutManager.setOnViewPagerListener(this);

        mTvSlideTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //打开列表
                openDrawer();
                new AppClickEvent().setElementContent("视频_滑动推荐按钮").send();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter calls back when a video starts and when it learns the total time.
        mVideoAdapter.setmVideoPlayListner(new VideoListAdapter.onVideoPlayListner() {
            @Override
            public void onVideoStart() {


                // Uses the first visible position, not mCurIndex. The bounds check keeps a -1 or
                // stale position from indexing outside mDataList.
                if (mDataList != null && mLayoutManager.findFirstVisibleItemPosition() > -1 && mLayoutManager.findFirstVisibleItemPosition() < mDataList.size()) {
                    NVideoPageModel nVideoPageModel = mDataList.get(mLayoutManager.findFirstVisibleItemPosition());

                    //记录访问记录
                    DiscoverApis.reportVideoPlay(
                            VideoListActivity.class.getSimpleName(),
                            VideoListActivity.this,
                            VideoListActivity.this,
                            nVideoPageModel.getVideo().getVideo_id(),
                            nVideoPageModel.getPlanner_info().getP_uid());


                }
            }

            @Override
            public void setTime(long totalTime) {
                // Stores the total time most recently reported by the adapter.
                lastShowTime = totalTime;
            }
        });

        //横向滑动
        addDrawLayoutListener();

        addGestureDetector();
    }

    /**
     * Clears the list and the adapter before the first load so the pager starts empty. The screen
     * height is given to the adapter first for sizing its items.
     */
    public void initData() {

        mVideoAdapter.setScreenHeight(ScreenUtil.getScreenHeight(this));

        mDataList.clear();
        mVideoAdapter.clear();

        //设置数据
        loadVideos();

    }

    private void addFragment() {
        RecommendVideoFragment recommendVideoFragment = new RecommendVideoFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, recommendVideoFragment, "RecommendVideoFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Chooses the list request by mJumpFrom. Every success goes to onVideoDatasLoaded with the
     * current cursors; only the default branch shows a toast on failure, and the other failures
     * change nothing.
     */
    private void loadVideos() {

        //根据不同的跳转方式，请求不同的接口
        if (FROM_NEW_HAVE_A_LOOK.equals(mJumpFrom)) {
            VideoApi.getLcsLookVideoList(TAG, mLcsId, mPrevUniqueVal, mLastUniqueVal, this, relationType,
                    new HttpCallback<NVideoListModel>() {
                        @Override
                        public void onSuccess(NVideoListModel response) {
                            onVideoDatasLoaded(response);

                        }

                        @Override
                        public void onFailure(int errCode, String err) {

                        }
                    });
        } else if (FROM_HAVE_A_LOOK.equals(mJumpFrom) || FROM_PLANNER.equals(mJumpFrom) || FROM_JUMP.equals(mJumpFrom)) {

            VideoApi.getLcsVideoList(TAG, mLcsId, mPrevUniqueVal, mLastUniqueVal, relationType, this,
                    new HttpCallback<NVideoListModel>() {
                        @Override
                        public void onSuccess(NVideoListModel response) {

                            onVideoDatasLoaded(response);

                        }

                        @Override
                        public void onFailure(int errCode, String err) {

                        }
                    });

        } else if (FROM_HOME_PLAYBACK.equals(mJumpFrom)) {

            // A missing area code is sent as an empty string.
            VideoApi.getPlayBackVideoList(TAG, this, this, mLcsId, mPrevUniqueVal, mLastUniqueVal,
                    TextUtils.isEmpty(mAreaCode) ? "" : mAreaCode,
                    new HttpCallback<NVideoListModel>() {
                        @Override
                        public void onSuccess(NVideoListModel response) {

                            onVideoDatasLoaded(response);
                        }

                        @Override
                        public void onFailure(int errCode, String err) {

                        }
                    });

        } else if (FROM_HOME_LIVE_SUB_TAB.equals(mJumpFrom)) {

            // The tab type is sent only when relationType is empty. For example, relationType "x"
            // sends "" in its place.
            VideoApi.getLivePlayBackVideoTab(TAG, this, this,
                    5,
                    TextUtils.isEmpty(relationType) ? fromTabType : "",
                    fromTabId, mPrevUniqueVal, mLastUniqueVal,
                    new HttpCallback<NVideoListModel>() {
                        @Override
                        public void onSuccess(NVideoListModel response) {

                            onVideoDatasLoaded(response);
                        }

                        @Override
                        public void onFailure(int errCode, String err) {

                        }
                    });


        } else {

            VideoApi.getVideoList(TAG, mPrevUniqueVal, mLastUniqueVal, relationType, this,
                    new HttpCallback<NVideoListModel>() {
                        @Override
                        public void onSuccess(NVideoListModel response) {
                            onVideoDatasLoaded(response);
                        }

                        @Override
                        public void onFailure(int errCode, String err) {
                            ToastUtil.showToast("没有更多视频");
                        }
                    });

        }
    }


    /**
     * Fetches the planner's answered questions and hands them to the adapter only when the list is
     * non-empty.
     */
    private void getLcsAnsweredList() {

        VideoApi.getLcsAnsweredList(this, mLcsId, "1", "1", new HttpCallback<LcsAnsweredListModel>() {
            @Override
            public void onSuccess(LcsAnsweredListModel response) {
                if (response != null && response.getQa() != null && response.getQa().size() > 0) {
                    mVideoAdapter.setAnswerList(response.getQa());
                }
            }

            @Override
            public void onFailure(int errCode, String err) {

            }
        });
    }

    /**
     * On a non-empty page, clears the first-request cursor, appends the page, stores the next
     * cursor and re-sets the adapter's list. A null or empty response only shows the
     * no-more-videos toast, so the cursors keep their values.
     */
    private void onVideoDatasLoaded(NVideoListModel response) {

        if (response != null && response.getVideo_list() != null && response.getVideo_list().size() > 0) {

            //第一次请求参数置为空
            mPrevUniqueVal = "";
            mDataList.addAll(response.getVideo_list());
            mLastUniqueVal = response.getLast_unique_value();
            mVideoAdapter.setDataList(mDataList);

            // Indices come from this response, so they equal list positions only when the page was
            // appended to an empty list, as on the first load.
            if (!TextUtils.isEmpty(mNowUniqueVal) && FROM_NEW_HAVE_A_LOOK.equals(mJumpFrom)) {
                //找到当前要播放的视频所在的position
                for (int i = 0; i < response.getVideo_list().size(); i++) {
                    if (mNowUniqueVal.equalsIgnoreCase(response.getVideo_list().get(i).getUnique_value())) {
                        mRecyclerView.scrollToPosition(i);
                        mNeedPosition = i;
                        synchronized (VideoListActivity.class) {
                            // If the match is 0 while mCurIndex is still 0, nothing starts here
                            // and onInitComplete starts item 0. With a match at 3, mCurIndex
                            // becomes 3, everything stops, and item 3 starts once posted.
                            if (i != mCurIndex) {
                                mCurIndex = i;

                                mVideoAdapter.stopAll();

                                final int finalI = i;

                                // Queued on the view so it runs after the layout pass requested by
                                // scrollToPosition, when getVideoHolder can find the bound holder.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoAdapter.updatePlannerFollowed(finalI, getVideoHolder(finalI));
                                        playStart(finalI);

                                        // If the matched item is the last one in this page, the
                                        // next page is requested at once, as onPageSelected does
                                        // for isBottom.
                                        if (finalI == response.getVideo_list().size() - 1) {
                                            loadVideos();
                                        }
                                    }
                                });
                            }
                        }

                        break;
                    }
                }
            }


        } else {

            ToastUtil.showToast("没有更多视频");

        }

    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Followed planners are refetched only when coming back from onPause, not on the first
        // resume.
        if (mIsActBackground) {
            //关注接口
            updateFollowInfos();
        }

        mIsActBackground = false;

        // Stops the shared player from AssistPlayer.get() before this list's current holder
        // resumes.
        AssistPlayer.get().stop();

        resumePlayer();

        String videoTitle = "";
        String videoId = "";
        String lcsName = "";
        String lcsId = "";

        // Every part is null-checked, so the visit event carries empty strings when no model is
        // loaded yet, such as before the first page arrives.
        if (getCurVideoModel() != null) {

            if (getCurVideoModel().getVideo() != null) {
                videoTitle = getCurVideoModel().getVideo().getTitle();
                videoId = getCurVideoModel().getVideo().getVideo_id();
            }
            if (getCurVideoModel().getPlanner_info() != null) {
                lcsName = getCurVideoModel().getPlanner_info().getName();
                lcsId = getCurVideoModel().getPlanner_info().getP_uid();
            }
        }
        //发送页面访问事件
        EventSender.sendAppVisit(new ReportEvent()
                .setElementContent("视频_播放页面访问")
                .setMessageTitle(videoTitle)
                .setMessageId(videoId)
                .setEventType("2")
                .setLcsName(lcsName)
                .setLcsId(lcsId));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void updateFollowInfos() {

        // The adapter stores the followed list first and then refreshes the current holder; a
        // failure leaves the earlier follow state shown.
        VideoApi.getFollowedPlanners(TAG, this, this, new HttpCallback<List<MUserModel>>() {
            @Override
            public void onSuccess(List<MUserModel> response) {
                mVideoAdapter.setPlannerFollowed(response);
                mVideoAdapter.updateCurPlannerFollowed();

            }

            @Override
            public void onFailure(int errCode, String err) {

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Read by onResume to decide whether follow data needs refreshing; scrolling stops first
        // so no page change fires while paused.
        mIsActBackground = true;

        // 停止自动滚动
        mRecyclerView.stopScroll();

        // 暂停视频
        pausePlayer();

        // 停止除当前位置以外的视频
        mVideoAdapter.stopExcept(mCurIndex);

    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait through toggleScreen instead of leaving.
        // Exceptions from the cast or the toggle are printed and swallowed. A back press with the
        // drawer open is consumed earlier by onKeyDown.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            try {
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mCurIndex);
                toggleScreen(holder);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onInitComplete() {

        // Only the first layout, while mCurIndex is 0, auto-starts a video. Once the user has
        // paged on, this callback does nothing.
        if (mCurIndex > 0) {
            return;
        }

        VideoListAdapter.VideoViewHolder holder = getVideoHolder(0);
        // Player state 3 is checked outside and again inside the lock, so two callbacks arriving
        // close together do not both call playStart(0).
        if (holder != null && holder.videoView.getState() == 3) {
            return;
        }
        synchronized (VideoListActivity.class) {
            holder = getVideoHolder(0);
            if (holder != null && holder.videoView.getState() == 3) {
                return;
            }

            mCurIndex = 0;
            playStart(0);
        }
    }

    @Override
    public void onPageSelected(final int position, final boolean isBottom) {
        // A repeat selection of the current page returns early, so it neither restarts playback
        // nor sends a roll event.
        if (position == mCurIndex) {
            return;
        }

        synchronized (VideoListActivity.class) {
            if (position != mCurIndex) {
                mCurIndex = position;
                // Stops every player before starting the new one, so only the selected page plays.
                // The follow state of the new holder is refreshed first.
                mVideoAdapter.stopAll();
                mVideoAdapter.updatePlannerFollowed(position, getVideoHolder(position));
                playStart(position);
                // When the pager reports the bottom, the next page is requested with
                // mLastUniqueVal.
                if (isBottom) {
                    loadVideos();
                }
            }
        }

        //发送滑动到一个新的视频的事件
        EventSender.sendEvent(new AppRollEvent().setElementContent("视频播放页滚动"));

    }

    @Override
    public void onPageRelease(final boolean isNext, final int position) {

        // Negative positions, a second release of the same position and a release of the current
        // page are all ignored.
        if (position < 0) {
            return;
        }

        if (position == mLastReleaseIndex) {
            return;
        }

        synchronized (VideoListActivity.class) {
            if (position == mLastReleaseIndex) {
                return;
            }
            if (position == mCurIndex) {
                return;
            }

            mVideoAdapter.cancelHideTimer();
            // The position is recorded and dropped from mMap only when a holder was found and
            // stopped. If the holder is missing, a later release for the same position tries
            // again.
            if (playStop(position)) {
                mLastReleaseIndex = position;
                mVideoAdapter.mMap.remove(position);
            }
        }
    }

    /**
     * Guards the position and skips a holder whose player is in state 3 or a model without video.
     * It then fetches VideoInfo asynchronously and sizes and starts the holder when the info
     * arrives.
     */
    public void playStart(final int position) {

        try {
            if (mVideoAdapter == null || position < 0 || position >= mVideoAdapter.getItemCount()) {
                return;
            }

            final VideoListAdapter.VideoViewHolder holder = getVideoHolder(position);

            if (holder == null || holder.videoView.getState() == 3) {
                return;
            }

            final NVideoPageModel pageModel = mVideoAdapter.getDataByPosition(position);
            if (pageModel == null || pageModel.getVideo() == null) {
                return;
            }
            mVideoAdapter.clearStockSelected(holder);
            VideoUtils.getVideoInfo(pageModel.getVideo().getVideo_id(), this, new VideoUtils.OnLoadListenerV2() {
                @Override
                public void onSuccess(VideoInfo videoInfo) {

                    // Drops a late result if the user has already paged elsewhere, so a slow
                    // lookup cannot start a video that is off screen.
                    if (position != mCurIndex) {
                        return;
                    }

                    if (pageModel != null) {
                        pageModel.setVideoInfo(videoInfo);
                    }

                    // Avoids touching views once the activity is finishing or destroyed.
                    if (holder == null || videoInfo == null || isFinishing() || isDestroyed()) {
                        return;
                    }

                    holder.vCoverImage.setVisibility(View.VISIBLE);

                    // Sizes the frame from the video's aspect. For example, 1920x1080 on a screen
                    // 1080 wide gives height 1080×1080/1920 = 607 below a 105dp margin. A portrait
                    // 720x1280 video on 1080x2340 has ratio 1.78 ≤ 2.17, so its height is 1920. A
                    // 720x1800 video has ratio 2.5, so its height is capped at 2340.
                    float width = videoInfo.width;
                    float height = videoInfo.height;

                    //屏幕宽高
                    float screenWidth = ScreenUtil.getScreenWidth(VideoListActivity.this);
                    float windowheight = ScreenUtil.getScreenHeight(VideoListActivity.this);

                    // resizeVideoLayout reads this tag back when the orientation changes.
                    holder.videoRl.setTag(videoInfo);

                    // Copies the current parameters so fields not set below, such as the width in
                    // the wide branch, keep their values.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.videoRl.getLayoutParams());

                    if (width > height) {
                        //横屏视频，按屏幕宽度等比缩放
                        layoutParams.height = (int) ((screenWidth * height) / width);
                        layoutParams.topMargin = ScreenUtil.dip2px(VideoListActivity.this, 105.0f);

                        // The full-screen control is enabled only for videos wider than tall.
                        holder.coverControlView.setFullScreenEnabled(true);

                    } else {
                        //竖屏视频，等比缩放，高度不超过屏幕高度
                        layoutParams.width = (int) (screenWidth);
                        if ((height / width) <= (windowheight / screenWidth)) {
                            layoutParams.height = (int) ((screenWidth * height) / width);
                        } else {
                            layoutParams.height = (int) (windowheight);
                        }

                        layoutParams.topMargin = 0;

                        holder.coverControlView.setFullScreenEnabled(false);
                    }

                    holder.videoRl.setLayoutParams(layoutParams);
                    holder.rlFather.requestLayout();
                    holder.coverControlView.setPauseLayoutParams(layoutParams);

                    holder.url = videoInfo.getUrl();

                    holder.videoView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                    holder.videoView.setDataSource(new DataSource(videoInfo.getUrl()));
                    holder.vdLoadingPb.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setText("倍速");
                    holder.videoView.start();

                    //处理动画
                    holder.coverControlView.startShareAnim();

                    // Records the started holder in the adapter's map; onPageRelease removes it
                    // and resumePlayer puts it back.
                    mVideoAdapter.mMap.put(position, holder);

                }

                @Override
                public void onFail(String err) {

                }
            });

        } catch (Exception e) {
            // Any exception while preparing the request is printed and the holder is left as it
            // was.
            e.printStackTrace();
        }
    }


    /**
     * 横竖屏切换后调整视频布局
     */
    private void resizeVideoLayout() {

        // Called from toggleScreen after the orientation request. It does nothing until playStart
        // has stored a VideoInfo tag on the current holder.
        VideoListAdapter.VideoViewHolder holder = getVideoHolder(mCurIndex);
        if (holder == null) {
            return;
        }

        VideoInfo videoInfo = (VideoInfo) holder.videoRl.getTag();
        if (videoInfo == null) {
            return;
        }

        float width = videoInfo.width;
        float height = videoInfo.height;

        // The basis for the portrait branch is the screen-height value. Its height is that value ×
        // video height ÷ video width, for example 1080 × 1080 ÷ 1920 = 607.
        float screenWidth = ScreenUtil.getScreenHeight(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.videoRl.getLayoutParams());

        // toggleScreen has already switched the requested orientation, so portrait here means
        // returning from landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏，按视频比例设置高度
            layoutParams.topMargin = ScreenUtil.dip2px(this, 105.0f);
            layoutParams.height = (int) ((screenWidth * height) / width);
        } else {
            //横屏，铺满
            layoutParams.topMargin = 0;
            // In landscape the frame fills its parent in both directions with no top margin.
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        }

        holder.videoRl.setLayoutParams(layoutParams);
        holder.coverControlView.setPauseLayoutParams(layoutParams);

    }

    /**
     * Returns true only when a holder was found and stopped; onPageRelease relies on this to
     * decide whether the release happened.
     */
    public boolean playStop(int position) {
        try {
            VideoListAdapter.VideoViewHolder holder = getVideoHolder(position);
            if (holder == null) {
                return false;
            }

            holder.videoView.stop();

            //处理动画
            holder.coverControlView.releaseShareAnim();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stops the current holder after clearing the adapter's data.
     */
    private void playStop() {
        try {
            VideoListAdapter.VideoViewHolder holder = getCurHolder();
            if (holder == null) {
                return;
            }

            mVideoAdapter.clear();
            // 停止视频播放
            holder.videoView.stop();
            //处理动画
            holder.coverControlView.releaseShareAnim();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy to stop the current holder and release its share animation after
     * clearing the adapter.
     */
    private void playDestroy() {
        try {
            VideoListAdapter.VideoViewHolder holder = getCurHolder();
            if (holder == null) {
                return;
            }
            mVideoAdapter.clear();
            // 停止视频播放
            holder.videoView.stop();

            //处理动画
            holder.coverControlView.releaseShareAnim();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePlayer() {
        try {
            VideoListAdapter.VideoViewHolder holder = getCurHolder();
            if (holder == null) {
                return;
            }
            // Acts only when the player is playing, then syncs the adapter's playing flag and the
            // pause button with the paused state.
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
                //处理动画
                holder.coverControlView.releaseShareAnim();
                mVideoAdapter.setIsPlaying(false);
                mVideoAdapter.updatePauseButton(holder, false);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void resumePlayer() {
        try {
            VideoListAdapter.VideoViewHolder holder = getCurHolder();
            if (holder == null) {
                return;
            }
            // Starts the current holder without checking its state, then records it in mMap under
            // its own adapter position and marks the adapter as playing.
            holder.videoView.start();
            //处理动画
            holder.coverControlView.startShareAnim();
            int position = holder.getAdapterPosition();
            mVideoAdapter.mMap.put(position, holder);
            mVideoAdapter.setIsPlaying(true);
            mVideoAdapter.updatePauseButton(holder, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void smoothMoveToNext() {
        smoothMoveTo(mCurIndex + 1);
    }

    /**
     * Rejects out-of-range targets and also the last index. With 10 items, position 9 is ignored,
     * so only 0 to 8 can be reached this way.
     */
    public void smoothMoveTo(int position) {
        if (position < 0 || position >= mVideoAdapter.getItemCount()
                || position == mVideoAdapter.getItemCount() - 1) {
            return;
        }
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Tries the adapter position, then the layout position, then the older position lookup. It
     * returns null when the item is not laid out, and the cast assumes every holder in this list
     * is a VideoViewHolder.
     */
    public VideoListAdapter.VideoViewHolder getVideoHolder(int position) {
        if (mRecyclerView.findViewHolderForAdapterPosition(position) != null) {
            return (VideoListAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);

        }

        if (mRecyclerView.findViewHolderForLayoutPosition(position) != null) {
            return (VideoListAdapter.VideoViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        }

        if (mRecyclerView.findViewHolderForPosition(position) != null) {
            return (VideoListAdapter.VideoViewHolder) mRecyclerView.findViewHolderForPosition(position);
        }

        return null;
    }

    public VideoListAdapter.VideoViewHolder getCurHolder() {
        return getVideoHolder(mCurIndex);
    }

    public NVideoPageModel getVideoModel(int position) {
        return mVideoAdapter.getDataByPosition(position);
    }

    public NVideoPageModel getCurVideoModel() {
        return getVideoModel(mCurIndex);
    }

    /**
     * Reloads the list starting from a chosen video. resetJumpFrom sends the load to the default
     * request. An empty id clears both cursors and mLcsId, while a non-empty id seeds both
     * cursors. mCurIndex returns to 0 so position 0 is treated as current again.
     */
    public void initVideoListInfo(String vieoId) {
        resetJumpFrom();

        if (TextUtils.isEmpty(vieoId)) {
            mPrevUniqueVal = "";
            mLastUniqueVal = "";
            mLcsId = "";
        } else {
            mPrevUniqueVal = vieoId;
            mLastUniqueVal = vieoId;
        }

        mVideoAdapter.stopAll();
        mCurIndex = 0;
        mDataList.clear();
        mVideoAdapter.clear();

        loadVideos();

        closeDrawer();
    }


    /**
     * Fills whichever progress bar is visible, checking the plain bar before the seek bar; if
     * neither is visible nothing changes.
     */
    public void setProgressMax() {
        VideoListAdapter.VideoViewHolder curHolder = getCurHolder();
        if (curHolder == null) {
            return;
        }
        if (curHolder.prgsPb.getVisibility() == View.VISIBLE) {
            curHolder.prgsPb.setProgress(curHolder.prgsPb.getMax());
            curHolder.prgsPb.setSecondaryProgress(curHolder.prgsPb.getMax());
        } else if (curHolder.skPrgsLayout.getVisibility() == View.VISIBLE) {
            curHolder.skPrgsPb.setProgress(curHolder.skPrgsPb.getMax());
            curHolder.skPrgsPb.setSecondaryProgress(curHolder.skPrgsPb.getMax());
        }
    }


    /**
     * Runs on the main thread. Only code 10086 is handled: its data is cast to StockAddModel and
     * forwarded to the related-stock dialog when that dialog is showing. Other codes have no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {

        if (event == null) {
            return;
        }

        //添加自选股
        if (event.getCode() == 10086) {

            StockAddModel stockAddModel = (StockAddModel) event.getData();

            Fragment f = getSupportFragmentManager().findFragmentByTag("LcsRelatedStockDialog");
            if (f != null && f.isVisible()) {
                ((LcsRelatedStockDialog) f).updateMyStock(stockAddModel);
            }

        } else {
            event.getCode();
        }

    }

    @Override
    protected void onStop() {
        //监听App退入后台
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        // mStayInterval is not declared in this class, so it comes from BaseDisActivity; it is
        // sent as the stay time when the page stops.
        super.onStop();

        //发送页面离开事件
        EventSender.sendEvent(new AppLeaveEvent().setElementContent("视频页面离开_播放时长").setRemain(mStayInterval));
    }

    @Override
    protected void onDestroy() {
        // Clears data, marks the screen as backgrounded and unregisters from the event bus before
        // stopping the current holder.
        mDataList.clear();
        mVideoAdapter.clear();
        mIsActBackground = true;
        mVideoAdapter.mMap.clear();
        EventBus.getDefault().unregister(this);
        playDestroy();
        super.onDestroy();

    }

    private void showGuideAnim() {

        // First visit stores 1 and shows the first guide. A visit with 1 stored saves 2 and shows
        // the second guide. Any later visit shows nothing.
        if (!PreferenceUtil.contains(this, SP_KEY_VISIT_TIMES)) {
            // 第一次引导
            PreferenceUtil.put(this, SP_KEY_VISIT_TIMES, 1);
            GuideVideo1stDialog dialog1 = GuideVideo1stDialog.Companion.build();
            dialog1.show(getSupportFragmentManager(), "GuideVideo1stDialog");
        } else {
            int visitTimes = (int) PreferenceUtil.get(this, SP_KEY_VISIT_TIMES, 0);
            if (visitTimes == 1) {
                // 第二次引导
                PreferenceUtil.put(this, SP_KEY_VISIT_TIMES, 2);
                GuideVideo2ndDialog dialog2 = GuideVideo2ndDialog.Companion.build();
                dialog2.show(getSupportFragmentManager(), "GuideVideo2ndDialog");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Back with the drawer open only closes the drawer and consumes the key; otherwise default
        // handling continues toward onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void closeDrawer() {
        // Each of these two methods checks the current state first, so calling it again does
        // nothing.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView);
        }
    }

    public void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.openDrawer(mDrawerView);
        }
    }

    @Override
    public void onScrollPosition(int position) {
        curLabelPosition = position;
        Log.d(TAG, "curLabelPosition=" + curLabelPosition);

        // Tab 0 sets lock mode 0 and tabs 1 and 2 set mode 2. Any other value leaves the lock as
        // it was.
        switch (curLabelPosition) {
            case 0:
                mDrawerLayout.setDrawerLockMode(0);
                break;
            case 1:
                mDrawerLayout.setDrawerLockMode(2);
                break;
            case 2:
                mDrawerLayout.setDrawerLockMode(2);
                break;
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // In landscape touches go straight to the normal dispatch, with no drawer locking and no
        // fling detection.
        if (!drawerEnabled) {
            return super.dispatchTouchEvent(ev);
        }

        // While the drawer is open, a touch inside the recommend title list on a tab other than 0
        // sets lock mode 2, and any other touch sets mode 0.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            RecyclerView recommendTitleRecyclerView = mDrawerLayout.findViewById(R.id.rvRecommendTitle);

            if (recommendTitleRecyclerView != null && ViewUtil.inRangeOfView(recommendTitleRecyclerView, ev)) {
                if (curLabelPosition != 0) {
                    mDrawerLayout.setDrawerLockMode(2);
                } else {
                    mDrawerLayout.setDrawerLockMode(0);
                }
            } else {
                mDrawerLayout.setDrawerLockMode(0);
            }
        }

        // When the detector reports a handled fling, that event is not passed on to the normal
        // dispatch.
        return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);

    }

    private void addGestureDetector() {

        // Opens the drawer on a leftward fling that starts and ends inside mActiveArea, moves more
        // than 250 px and is faster than 250 px/s. For example, a fling from x=900 to x=600 at 800
        // px/s qualifies. A rightward fling is only logged.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            private int distance = 250;//手势左右滑动距离

            private int velocity = 250;//手势左右滑动速度

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (ViewUtil.inRangeOfView(mActiveArea, e1) && ViewUtil.inRangeOfView(mActiveArea, e2)
                        && e1.getX() - e2.getX() > distance && Math.abs(velocityX) > velocity) {
                    Log.d(TAG, "onSlideleft");

                    openDrawer();

                    return true;
                }

                if (e2.getX() - e1.getX() > distance && Math.abs(velocityX) > velocity) {
                    Log.d(TAG, "onSlideRight");

                }

                //不满足滑动条件
                return false;
            }
        });

    }

    public void toggleRightButton(boolean isVisiable) {
        // The tip shows only when asked for and the requested orientation is portrait, so it stays
        // hidden in landscape.
        mTvSlideTip.setVisibility(isVisiable && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
    }

    public void toggleScreen(VideoListAdapter.VideoViewHolder holder) {

        // Leaving landscape re-enables paging, drawer touch handling and lock mode 0. Entering
        // landscape hides the tip, stops paging and drawer handling, and sets lock mode 1. Both
        // paths end by resizing the current video.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横变竖
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTvSlideTip.setVisibility(View.VISIBLE);

            holder.coverControlView.setHorizontal(false);
            mLayoutManager.setCanScroll(true);
            drawerEnabled = true;
            mDrawerLayout.setDrawerLockMode(0);

        } else {
            //竖变横
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mTvSlideTip.setVisibility(View.INVISIBLE);

            holder.coverControlView.setHorizontal(true);
            mLayoutManager.setCanScroll(false);
            drawerEnabled = false;

            mDrawerLayout.setDrawerLockMode(1);

        }

        //调整视频尺寸
        resizeVideoLayout();

    }

    public void showShareGuideDialog() {

        //弹出引导页面
        mVideoAdapter.showShareGuideDialog(getCurHolder(), getCurVideoModel());
    }

    @Override
    public void onRestart() {
        // Brackets the platform restart call with tracing begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the app-state monitor before the platform call, mirroring onStop,
        // which reports the stop before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
