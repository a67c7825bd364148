/*
 * Plays the videos of a paid course on a detail screen that is built from a course model passed in
 * the intent. A header overlay shows a cover image titled with either the most recently studied
 * class or the current one, and a two-page pager holds a summary and a catalog. Selection is kept
 * as (group, child) indices into the course list, as a "last" pair and a "cur" pair. playVideo
 * saves or clears local progress for the class being left, shifts cur into last and syncs the
 * catalog, and startPlayback fetches the stream URL and starts the player, resuming from any saved
 * position. The nested ControllerCover draws the play button, seek bar, times and fullscreen
 * toggle over the player, and sends events back to the activity, which save progress or advance to
 * the next class.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.log.PLog;
import com.sina.lcs.playerlibrary.player.OnTimerUpdateListener;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.GroupValue;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.touch.OnTouchGestureListener;
import com.sina.lcs.playerlibrary.utils.NetworkUtils;
import com.sina.lcs.playerlibrary.utils.TimeUtil;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.LocalFileUtils;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseActivity;
import sina.com.cn.courseplugin.ui.fragment.CourseFortunePlayerCatalogFragment;
import sina.com.cn.courseplugin.ui.fragment.CourseFortunePlayerSummaryFragment;

@NBSInstrumented
public class CourseFortunePlayerActivity extends CourseBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TabIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Titles and fragments are parallel lists: index 0 is the summary and index 1 the catalog, and
     * both fragment-tag lookups below depend on the catalog being at position 1.
     */
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private CommonPagerAdapter pagerAdapter;

    private BaseVideoView videoView;
    private View coverView;
    private ImageView coverImage;
    private ImageView backImage;
    private TextView titleText;
    private ImageView playImage;
    private TextView lastTitleText;

    /**
     * Null when the intent carries no course; refreshData then finishes the activity, and every
     * getter below returns an empty, zero or null default in that case.
     */
    private CourseDetailModel courseDetail;
    /**
     * True when the header should name the last-studied class; set by locateLastRead and forced
     * true by every playback start in startPlayback.
     */
    private boolean showLastRead;
    /**
     * The index pairs address course_list and then each chapter's chapter_content. "last" is the
     * class the resume header names and "cur" the class playing now; both start at 0, the first
     * class of the first chapter.
     */
    private int lastGroup = 0;
    private int lastChild = 0;
    private int curGroup = 0;
    private int curChild = 0;

    /**
     * Mirrors the configuration orientation; the back key and events -100 and -104 read it to
     * choose between rotating and closing.
     */
    private boolean landscape;
    private long lastResumeTime = 0;

    /**
     * Set by event -66001 in eventHandler and cleared by the cover on player event -99006; while
     * it is true, onResume leaves a paused stream paused instead of resuming it.
     */
    private boolean resumeBlocked;

    /**
     * Rebuilt in onResume, after each successful URL load and on event -113, each time with a new
     * ControllerCover, so both always refer to the group most recently attached to videoView.
     */
    private ReceiverGroup receiverGroup;
    private ControllerCover controllerCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // refreshData runs before initUi so that courseDetail and the last-read pair exist before
        // setupPager calls refreshHeader; with no course, initUi still runs and the header simply
        // shows no titles.
        super.onCreate(savedInstanceState);
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        setContentView(R.layout.activity_course_fortune_player);
        refreshData();
        initUi();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void refreshData() {
        // A missing course extra finishes the activity but lets onCreate complete.
        CourseDetailModel data = getIntent().getParcelableExtra("EXTRA_COURSE_DETAIL");
        if (data == null) {
            courseDetail = null;
            finish();
        } else {
            courseDetail = data;
            // Only a present course is scanned, so showLastRead stays false when the activity is
            // finishing.
            locateLastRead();
        }
    }

    public void initUi() {

        bindViews();
        setupPager();
        bindClickListeners();
    }

    private void bindViews() {
        getSupportActionBar().hide();
        tabIndicator = (TabIndicator) findViewById(R.id.vi_indic);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        videoView = (BaseVideoView) findViewById(R.id.vv_video);
        coverView = findViewById(R.id.view_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        playImage = (ImageView) findViewById(R.id.iv_play);
        lastTitleText = (TextView) findViewById(R.id.tv_last_title);
    }

    /**
     * Shows the overlay and fills exactly one of the two title views. With showLastRead it shows
     * the last-read class prefixed by the recent-study label, otherwise the current class title.
     * The cover image comes from the same class. Also called when a URL load fails, which brings
     * the overlay back after playVideo hid it.
     */
    private void refreshHeader() {
        coverView.setVisibility(View.VISIBLE);

        if (isShowLastRead()) {
            titleText.setVisibility(View.GONE);
            lastTitleText.setVisibility(View.VISIBLE);
            if (getLastClassBean() != null) {
                lastTitleText.setText("最近学习：" + getLastClassBean().getClass_title());
            }
        } else {
            titleText.setVisibility(View.VISIBLE);
            lastTitleText.setVisibility(View.GONE);
            if (getCurClassBean() != null) {
                titleText.setText(getCurClassBean().getClass_title());
            }
        }
        loadCover();
    }

    /**
     * Picks the class by the same showLastRead rule as refreshHeader so the image always matches
     * the visible title; a null image falls back to the default drawable passed to the loader.
     */
    private void loadCover() {
        if (isShowLastRead()) {
            if (getLastClassBean() != null) {
                Log.d("lcsimg", "======last====" + lastGroup + ", " + lastChild + "===" + getLastClassBean().getImage());
                Log.d("lcsimg", "===Detail==" + JSON.toJSONString(getLastClassBean()));
                LcsImageLoader.loadImage(coverImage, getLastClassBean().getImage(), R.drawable.pic_video_default);
            }
        } else {
            if (getCurClassBean() != null) {
                Log.d("lcsimg", "======0====" + lastGroup + ", " + lastChild + "===" + getCurClassBean().getImage());
                Log.d("lcsimg", "===Detail==" + JSON.toJSONString(getCurClassBean()));
                LcsImageLoader.loadImage(coverImage, getCurClassBean().getImage(), R.drawable.pic_video_default);
            }
        }
    }

    private void hideCover() {
        // Hides the whole overlay, including the title and play button; only refreshHeader shows
        // it again.
        coverView.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_play) {
            // The mobile-data toast appears only with a connected non-Wi-Fi network; with no
            // connection nothing is shown and the URL request is still sent.
            if (NetworkUtils.isNetConnected(this) && !NetworkUtils.isWifiConnected(this)) {
                ToastUtil.showToast(this, R.string.lcs_course_netflow_4g_saved);
            }
            if (isShowLastRead()) {
                playVideo(getCourseId(), true, getLastGroup(), getLastChild());
            } else {
                playVideo(getCourseId(), true, getCurGroup(), getCurChild());
            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the two tabs, opens the pager on the catalog and then fills the header. The tab order
     * here is what the ":1" fragment tag lookups rely on.
     */
    private void setupPager() {
        if (getIntent() == null) {
            return;
        }

        tabTitles.clear();
        tabTitles.add("简介");
        tabTitles.add("目录");

        tabFragments.add(new CourseFortunePlayerSummaryFragment());
        tabFragments.add(new CourseFortunePlayerCatalogFragment());
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        // Starting on page 1 makes the catalog the visible page, which is the condition
        // syncCatalogSelection checks before pushing a selection.
        viewPager.setCurrentItem(1);
        refreshHeader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            updateVideoLayout(true);
        } else {
            landscape = false;
            updateVideoLayout(false);
        }
        // receiverGroup stays null until onResume or a URL load builds one, so a rotation before
        // that only resizes the view.
        if (receiverGroup != null) {
            GroupValue groupValue = receiverGroup.getGroupValue();
            if (null != groupValue) {
                groupValue.putBoolean("isLandscape", landscape);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // The visit event falls back to empty strings for the id and name when the course or its
        // circle info is missing.
        EventSender.sendEvent(new AppVisitEvent().setElementContent("付费课程访问").setMessageTitle(getCourseTitle()).setLcsId(courseDetail != null && courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setLcsName(courseDetail != null && courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""
        ).setCustomParams("已开通"));

        lastResumeTime = System.currentTimeMillis();
        // 6: playback completed
        if (videoView.getState() != 6) {
            // Each resume builds a new group with the top back button and the completion view
            // turned off, replacing any group startPlayback attached; the new cover takes the
            // title of the current class.
            GroupValue groupValue = new GroupValue();
            groupValue.putBoolean("show_top_back", false);
            groupValue.putBoolean("complete_show", false);
            receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this, groupValue);
            controllerCover = new CourseFortunePlayerActivity.ControllerCover(this, getClassTitle());
            receiverGroup.addReceiver("controller_cover", controllerCover);
            videoView.setReceiverGroup(receiverGroup);
            // A stream still in a playback state resumes unless resumeBlocked is set; any other
            // state restarts from position 0 through rePlay, ignoring saved progress.
            if (videoView.isInPlaybackState()) {
                if (!resumeBlocked)
                    videoView.resume();
            } else {
                videoView.rePlay(0);
            }
        }
        // Asks the plugin's course service to close its window each time this screen comes to the
        // front.
        CoursePlugin.getInstance().getCourseService().closeWindow();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Posts a NetworkEvent with code 320000 and an empty message on every stop.
        EventBus.getDefault().post(new NetworkEvent(320000, ""));
    }

    /**
     * Clears showLastRead, then walks the chapters in order and the classes within each, looking
     * for last_read == 1 and storing the match in lastGroup/lastChild. The break ends only the
     * current chapter's scan, so a flag in a later chapter overwrites the pair. For example, flags
     * at (0,2) and (1,0) leave (1,0). Null chapters and null content lists are skipped.
     */
    public void locateLastRead() {
        setShowLastRead(false);

        if (courseDetail == null) {
            return;
        }
        for (int i = 0; getCourseList() != null && i < getCourseList().size(); i++) {
            for (int j = 0; getCourseList().get(i) != null && getCourseList().get(i).getChapter_content() != null && j < getCourseList().get(i).getChapter_content().size(); j++) {
                // Indexes courseDetail directly; the loop conditions have already checked that
                // this chapter and its content are non-null and that j is in range.
                CourseDetailModel.CourseListBean.ClassBean classBean = courseDetail.getCourse_list().get(i).getChapter_content().get(j);
                if (classBean != null && classBean.getLast_read() == 1) {
                    setLastGroup(i);
                    setLastChild(j);
                    setShowLastRead(true);
                    break;
                }
            }
        }
    }

    public CourseDetailModel getCourseDetail() {
        return courseDetail;
    }

    public List<CourseDetailModel.CourseListBean> getCourseList() {
        if (courseDetail == null) {
            return null;
        }
        return courseDetail.getCourse_list();
    }

    public CourseDetailModel.GroupBannerBean getGroupBanner() {
        if (courseDetail == null) {
            return null;
        }
        return courseDetail.getGroup_banner();
    }

    public boolean isShowLastRead() {
        return showLastRead;
    }

    public void setShowLastRead(boolean showLastRead) {
        this.showLastRead = showLastRead;
    }

    public int getLastGroup() {
        return lastGroup;
    }

    public void setLastGroup(int lastGroup) {
        this.lastGroup = lastGroup;
    }

    public int getLastChild() {
        return lastChild;
    }

    public void setLastChild(int lastChild) {
        this.lastChild = lastChild;
    }

    public CourseDetailModel.CourseListBean.ClassBean getCurClassBean() {
        return getClassBean(curGroup, curChild);
    }

    public CourseDetailModel.CourseListBean.ClassBean getLastClassBean() {
        return getClassBean(lastGroup, lastChild);
    }

    /**
     * Returns null when the course, list, chapter or content is missing, or when an index is past
     * the end; indices are expected to be non-negative. Example: with chapters of sizes [3, 2],
     * (1,1) returns the last class, and both (1,2) and (2,0) return null.
     */
    public CourseDetailModel.CourseListBean.ClassBean getClassBean(int group, int child) {
        if (courseDetail == null || courseDetail.getCourse_list() == null || group >= courseDetail.getCourse_list().size() || courseDetail.getCourse_list().get(group) == null || courseDetail.getCourse_list().get(group).getChapter_content() == null || child >= courseDetail.getCourse_list().get(group).getChapter_content().size()) {
            return null;
        }
        return courseDetail.getCourse_list().get(group).getChapter_content().get(child);
    }

    /**
     * Empty when the course or circle info is missing; playVideo and the cover's progress handlers
     * skip saving when this is empty.
     */
    public String getPUid() {
        if (courseDetail == null || courseDetail.getFortune_circle_info() == null) {
            return "";
        }
        return courseDetail.getFortune_circle_info().getP_uid();
    }

    public String getCourseId() {
        if (courseDetail == null || courseDetail.getCourse_info() == null) {
            return "";
        }
        // String.valueOf turns the numeric id into text; an empty result means there is no course
        // info.
        return String.valueOf(courseDetail.getCourse_info().getId());
    }

    public String getCourseTitle() {
        if (courseDetail == null || courseDetail.getCourse_info() == null) {
            return "";
        }
        // String.valueOf turns a null title into the text "null" rather than an empty string.
        return String.valueOf(courseDetail.getCourse_info().getTitle());
    }

    public boolean isContinuedUpdate() {
        if (courseDetail == null || courseDetail.getCourse_info() == null) {
            return false;
        }
        // True only when continued_update equals the string "1".
        return "1".equals(courseDetail.getCourse_info().getContinued_update());
    }

    /**
     * Built from the cur pair, not the last-read one. Saved progress is keyed by this class id
     * together with the planner uid.
     */
    public String getClassId() {
        if (getCurClassBean() == null) {
            return "";
        }
        return String.valueOf(getCurClassBean().getClass_id());
    }

    public String getClassTitle() {
        if (getCurClassBean() == null) {
            return "";
        }
        return getCurClassBean().getClass_title();
    }

    public String getVideoId() {
        if (getCurClassBean() == null) {
            return "";
        }
        return String.valueOf(getCurClassBean().getVideo_id());
    }

    /**
     * Returns 0 with no current class and Integer.MAX_VALUE when video_length is not an integer.
     * Callers compare it with videoView.getCurrentPosition() in whole thousands. Example: "300400"
     * gives 300, which matches any position from 300000 to 300999.
     */
    public int getVideoLength() {
        if (getCurClassBean() == null) {
            return 0;
        }
        int videoLength = Integer.MAX_VALUE;
        try {
            videoLength = Integer.parseInt(getCurClassBean().getVideo_length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoLength;
    }

    /**
     * Moves cur into last before storing the new pair. Playing (0,2) and then (1,0) leaves last
     * (0,2) and cur (1,0). The new pair is then mirrored in the catalog.
     */
    private void advanceSelection(int curGroup, int curChild) {
        setLastGroup(getCurGroup());
        setLastChild(getCurChild());
        setCurGroup(curGroup);
        setCurChild(curChild);

        syncCatalogSelection(curGroup, curChild);
    }

    public int getCurGroup() {
        return curGroup;
    }

    public void setCurGroup(int curGroup) {
        this.curGroup = curGroup;
    }

    public int getCurChild() {
        return curChild;
    }

    public void setCurChild(int curChild) {
        this.curChild = curChild;
    }

    /**
     * With cover=true the class that is still current is saved or cleared first. If the position
     * and the length match in whole thousands, the saved progress is deleted; otherwise a position
     * above 10000 is written. Example: length 300400 and position 300100 deletes, 125000 saves
     * 125000, and 8000 does neither. getClassId must be read before advanceSelection moves the
     * pair, or the new class would be keyed instead.
     */
    public void playVideo(String courseId, boolean cover, int curGroup, int curChild) {
        if (cover && !TextUtils.isEmpty(getClassId()) && !TextUtils.isEmpty(getPUid())) {
            // Requiring a position above 0 keeps a player that never started from counting as
            // finished when the length is under 1000.
            if (videoView.getCurrentPosition() > 0 && videoView.getCurrentPosition() / 1000 == getVideoLength() / 1000) {
                LocalFileUtils.deleteFile(getActivityContext(), getClassId(), getPUid());
            } else if (videoView.getCurrentPosition() > 10000) {
                LocalFileUtils.writeIntToFile(getActivityContext(), getClassId(), getPUid(), videoView.getCurrentPosition());
            }
        }
        hideCover();
        advanceSelection(curGroup, curChild);
        Log.d("player", "playVideo===========curGroup:" + this.curGroup + ", curChild:" + curChild);
        // The curGroup and curChild parameters here shadow the fields, which advanceSelection has
        // just set to the same values. When the indices address no class, getClassBean returns
        // null and the video id is empty, so startPlayback returns at once.
        CourseDetailModel.CourseListBean.ClassBean classBean = getClassBean(curGroup, curChild);
        startPlayback(getVideoId(), courseId, classBean == null ? "" : classBean.getClass_id());
    }

    /**
     * Records a view of the course and class; both callbacks ignore the result.
     */
    private void reportCourseView(String pCourseId, String pClassId) {
        CourseRepository.startCourseRecord2(this, pCourseId, pClassId, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Finds the catalog page by the tag the support FragmentPagerAdapter gives position 1 of this
     * pager. Only a visible catalog is updated, so while the summary tab is showing the selection
     * is not pushed to it.
     */
    public void syncCatalogSelection(int groupPosition, int childPosition) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        if (fragment != null && fragment.isVisible()) {
            ((CourseFortunePlayerCatalogFragment) fragment).selectChild(groupPosition, childPosition);
        }
    }

    /**
     * Advances to the next class in the chapter, then to the first class of the next chapter, and
     * after the last class of the last chapter only collapses the catalog. Example: with chapters
     * of sizes [3, 2], (0,1) plays (0,2), (0,2) plays (1,0), and (1,1) resets the expand state.
     * Plays use cover=false, so no progress is saved here. courseDetail must be non-null.
     */
    public void playNextVideo() {
        List<CourseDetailModel.CourseListBean> courseList = getCourseDetail().getCourse_list();
        if (courseList == null || courseList.size() == 0) {
            return;
        }
        // If curChild is already past the chapter's end, neither branch matches and nothing plays.
        if (curChild < courseList.get(curGroup).getChapter_content().size() && curChild != courseList.get(curGroup).getChapter_content().size() - 1) {
            playVideo(getCourseId(), false, curGroup, curChild + 1);
        } else if (curChild < courseList.get(curGroup).getChapter_content().size() && curChild == courseList.get(curGroup).getChapter_content().size() - 1) {
            if (curGroup >= courseList.size() || curGroup == courseList.size() - 1) {
                // 播完了，收起录播目录
                Fragment coursePlayIntroFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
                if (coursePlayIntroFragment != null && coursePlayIntroFragment.isVisible()) {
                    ((CourseFortunePlayerCatalogFragment) coursePlayIntroFragment).resetExpandState();
                }
            } else {
                playVideo(getCourseId(), false, curGroup + 1, 0);
            }
        }
    }

    private void updateVideoLayout(boolean isLandscape) {
        // Assumes the player's parent is a ConstraintLayout, since the cast needs ConstraintLayout
        // params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // Landscape fills the parent with zero margins and hides the status bar through system UI
        // flags. Portrait uses the screen width and a 16:9 height: 1080 wide gives 1080*9/16 =
        // 607, because integer division drops the .5.
        if (isLandscape) {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
        } else {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            params.width = ScreenUtils.getWidth(this);
            params.height = params.width * 9 / 16;
        }
        videoView.setLayoutParams(params);
    }

    private DataSource buildDataSource(String videoUrl) {
        DataSource dataSource = new DataSource();
        dataSource.setData(videoUrl);
        return dataSource;
    }

    private void startPlayback(String videoId, String pCourseId, String pClassId) {
        // An empty video id ends here, before the layout, the tracking calls and showLastRead
        // change.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // Reset to true on every start; eventHandler sets it false on -66013.
        AppHelper.loginEnabled = true;

        // Playback always begins in the portrait layout, whatever the current orientation.
        updateVideoLayout(false);
        CourseRepository.loadVideoUrl((ViewModelStoreOwner) this, videoId, CourseFortunePlayerActivity.class.getSimpleName(), new HttpCallback<VideoModel>() {

            @Override
            public void onSuccess(VideoModel data) {
                // Guards the callback against a missing player view before the view is used.
                if (null == videoView) {
                    return;
                }
                // Reads progress under pClassId, the class just selected. advanceSelection has
                // already run, so this is also the id getClassId returns for later saves.
                String videoProgress = LocalFileUtils.readFile(getActivityContext(), pClassId, getPUid());
                // eventHandler is attached only here, so the activity handles player events only
                // after the first successful URL load.
                videoView.setEventHandler(eventHandler);
                // This group turns on the next-item and top controls and replaces any group
                // onResume attached; the cover takes the title of the newly current class.
                GroupValue groupValue = new GroupValue();
                groupValue.putBoolean("network_resource", true);
                groupValue.putBoolean("controller_top_enable", true);
                groupValue.putBoolean("is_has_next", true);
                groupValue.putBoolean("show_top_back", false);
                groupValue.putBoolean("complete_show", false);
                receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(CourseFortunePlayerActivity.this, groupValue);
                controllerCover = new CourseFortunePlayerActivity.ControllerCover(CourseFortunePlayerActivity.this, getClassTitle());
                receiverGroup.addReceiver("controller_cover", controllerCover);
                videoView.setReceiverGroup(receiverGroup);

                videoView.setDataSource(buildDataSource(data.getUrl()));

                // A saved position resumes from that offset and shows the restart label for three
                // seconds; parseInt requires the stored text to be an integer.
                if (!TextUtils.isEmpty(videoProgress)) {
                    videoView.start(Integer.parseInt(videoProgress));
                    controllerCover.brieflyShowRestartIcon();
                } else {
                    videoView.start();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                // Restores the overlay that playVideo hid and shows the server message when there
                // is one.
                refreshHeader();
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.showToast(getActivityContext(), responseString);
                }
            }
        });
        // Statistics are requested under the simple name of InfinityCourseActivity as the tag; the
        // result is ignored.
        CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, pClassId, false, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int statusCode, String responseString) {

            }
        });
        // These three steps run right after the requests are sent, not after they succeed. With
        // showLastRead true, a later refreshHeader names the last pair, which after
        // advanceSelection is the class that was current before this one.
        setShowLastRead(true);

        reportCourseView(pCourseId, pClassId);

        CourseRepository.saveLastPlayClass(pCourseId, pClassId);
    }

    @Override
    protected void onPause() {
        // A stream in a playback state is paused so onResume can resume it; otherwise the player
        // is stopped and onResume will rePlay it from 0.
        super.onPause();
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down.
        videoView.stopPlayback();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives events raised by covers in the attached receiver group and by the player library,
     * keyed by raw numeric codes. Cases not listed fall through with only the base handling.
     */
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -114:
                    if (AppHelper.isLicaishiApp(getActivityContext())) {
                        bundle.getBoolean("show_hide");
                    }
                    break;
                // -113 is sent by the cover's restart label. It rebuilds the group so a fresh
                // cover shows the current title, then replays from 0, ignoring saved progress.
                case -113:
                    GroupValue groupValue = new GroupValue();
                    groupValue.putBoolean("network_resource", true);
                    groupValue.putBoolean("controller_top_enable", true);
                    groupValue.putBoolean("is_has_next", true);
                    groupValue.putBoolean("show_top_back", false);
                    groupValue.putBoolean("complete_show", false);
                    receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(CourseFortunePlayerActivity.this, groupValue);
                    controllerCover = new CourseFortunePlayerActivity.ControllerCover(CourseFortunePlayerActivity.this, getClassTitle());
                    receiverGroup.addReceiver("controller_cover", controllerCover);
                    videoView.setReceiverGroup(receiverGroup);
                    videoView.rePlay(0);
                    break;
                case -111:
                    videoView.stop();
                    break;
                // -66013 and -66001 only set flags here: loginEnabled is turned off, and
                // resumeBlocked stops the next onResume from resuming.
                case -66013:
                    AppHelper.loginEnabled = false;
                    break;

                case -66001:
                    resumeBlocked = true;
                    break;

                // -100 acts like the back key: it requests portrait in landscape and closes the
                // screen in portrait.
                case -100:
                    if (landscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        CourseFortunePlayerActivity.this.finish();
                    }
                    break;

                // -104 is sent by the fullscreen button. Requesting the other orientation leads to
                // onConfigurationChanged, which resizes the player and updates the icon.
                case -104:
                    setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An overlay the player library draws above the video. On bind it inflates the controls,
     * toggles them on single taps with a three-second auto-hide, and moves the seek bar and times
     * from player events. It debounces user seeks and saves or clears progress through the
     * activity. It reaches the activity both by receiver events and by calling its methods and
     * fields directly.
     */
    public static class ControllerCover extends BaseCover implements OnTimerUpdateListener,
            OnTouchGestureListener {

        /**
         * Minutes:seconds and hours:minutes:seconds patterns; getTime chooses the argument list by
         * which pattern it is given.
         */
        public static final String TIME_FORMAT_01 = "%02d:%02d";
        public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";
        private ImageView img_state;
        private TextView tv_played_time;
        private TextView tv_total_time;
        private SeekBar seek_bar;
        private ImageView img_fullscreen;
        private LinearLayout ll_bottom;
        /**
         * Replaced in onTimerUpdate whenever TimeUtil gives a different format for the current
         * duration.
         */
        private String mTimeFormat = TIME_FORMAT_01;
        /**
         * -1 means no seek is pending; the seek runnable only fires for values of 0 or more.
         */
        private int mSeekProgress = -1;
        /**
         * Cleared when the user releases the seek bar so that progress events do not move the
         * thumb during the seek; player events -99014 and -99015 set it again.
         */
        private boolean mTimerUpdateProgressEnable = true;
        private RelativeLayout rl_top;
        private ImageView img_back;
        private static final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;
        /**
         * Main-looper handler that carries the delayed hide message and the seek runnable;
         * onReceiverUnBind removes both.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
                    setControllerState(false);
                }
            }
        };
        /**
         * Cleared while the completion view is shown, so taps then do not toggle the controls.
         */
        private boolean mGestureEnable = true;
        /**
         * Latest buffer percentage from the timer; setSeekProgress scales it into the secondary
         * progress.
         */
        private int mBufferPercentage;
        /**
         * Reacts only to the listed keys. complete_show=true hides the controls and disables taps,
         * isLandscape swaps the fullscreen icon, and timer_update_enable gates progress updates.
         */
        private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
            @Override
            public String[] filterKeys() {
                return new String[]{
                        "complete_show",
                        "timer_update_enable",
                        "data_source",
                        "isLandscape",
                        "controller_top_enable"
                };
            }

            @Override
            public void onValueUpdate(String key, Object value) {
                if (key.equals("complete_show")) {
                    boolean isCompleteShow = (boolean) value;
                    if (isCompleteShow) {
                        setControllerState(false);
                    }
                    setGestureEnable(!isCompleteShow);
                } else if (key.equals("isLandscape")) {
                    setSwitchScreenIcon((boolean) value);
                } else if (key.equals("timer_update_enable")) {
                    mTimerUpdateProgressEnable = (boolean) value;
                } else if (key.equals("data_source")) {
                    DataSource data = (DataSource) value;
                }
            }
        };
        private TextView tv_restart;
        private String title;
        private TextView tv_title;
        /**
         * Held to reach the activity's window, orientation, class ids and player directly.
         */
        private CourseFortunePlayerActivity activity;

        /**
         * The title is applied to the view in onReceiverBind because the views do not exist before
         * then; setTitle updates a view that is already bound.
         */
        public ControllerCover(CourseFortunePlayerActivity activity, String title) {
            super(activity);
            this.activity = activity;
            this.title = title;
        }

        public void setTitle(String title) {
            this.title = title;
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }

        /**
         * Both play-button methods need onReceiverBind to have run first, since img_state is found
         * there.
         */
        public void hidePlayBtn() {
            img_state.setVisibility(View.GONE);
        }

        public void showPlayBtn() {
            img_state.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceiverBind() {
            super.onReceiverBind();
            img_state = (ImageView) findViewById(R.id.img_state_ff);
            tv_played_time = (TextView) findViewById(R.id.tv_played_time_ff);
            tv_total_time = (TextView) findViewById(R.id.tv_total_time_ff);
            img_fullscreen = (ImageView) findViewById(R.id.img_fullscreen_ff);
            ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom_ff);
            seek_bar = (SeekBar) findViewById(R.id.seek_bar_ff);
            rl_top = (RelativeLayout) findViewById(R.id.rl_top_ff);
            img_back = (ImageView) findViewById(R.id.img_back_ff);
            tv_restart = (TextView) findViewById(R.id.tv_restart_ff);
            img_back.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In portrait the back arrow closes the activity; in landscape it clicks the
                    // fullscreen button, which returns to portrait.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        activity.finish();
                    } else {
                        img_fullscreen.performClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tv_restart.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Sends -113 so the activity rebuilds the controls and replays the class from
                    // the start.
                    notifyReceiverEvent(-113, null);
                    tv_restart.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tv_title = (TextView) rl_top.findViewById(R.id.tv_title_ff);
            tv_title.setText(title);
            // The play button starts selected; a tap on a selected button resumes and a tap on an
            // unselected one pauses.
            img_state.setSelected(true);
            initScreen();
            img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // From portrait it sends -104, which the activity turns into a landscape
                    // request, and adds fullscreen window flags at once; from landscape it
                    // requests portrait itself and clears those flags.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        notifyReceiverEvent(-104, null);
                        setFullScreen();
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        exitFullScreen();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            img_state.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PlayerStateGetter getter = getPlayerStateGetter();
                    // 1: buffering
                    if (getter == null || getter.getState() != 1) {
                        // The selection flips only after the request is issued, so the icon
                        // follows the new state; taps while the state is 1 change nothing.
                        boolean selected = img_state.isSelected();
                        if (selected) {
                            requestResume(null);
                        } else {
                            requestPause(null);
                        }
                        img_state.setSelected(!selected);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }

        private void initScreen() {
            // Uses the requested orientation rather than the current configuration, so only an
            // explicit landscape request shows the exit icon at bind time.
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setSwitchScreenIcon(true);
            } else {
                setSwitchScreenIcon(false);
            }
        }

        /**
         * Adds FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS directly;
         * exitFullScreen and the activity's onBackPressed clear the same pair.
         */
        private void setFullScreen() {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        private void exitFullScreen() {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        private Runnable mDismissRestartIconRun = new Runnable() {
            @Override
            public void run() {
                tv_restart.setVisibility(View.GONE);
            }
        };

        /**
         * Removes any pending hide before posting a new one, so repeated calls keep the label up
         * for three seconds from the latest call.
         */
        public void brieflyShowRestartIcon() {
            tv_restart.removeCallbacks(mDismissRestartIconRun);
            tv_restart.setVisibility(View.VISIBLE);
            tv_restart.postDelayed(mDismissRestartIconRun, 3000);
        }

        @Override
        protected void onCoverAttachedToWindow() {
            super.onCoverAttachedToWindow();
            // screen_switch_enable defaults to true when the group holds no value for it.
            setScreenSwitchEnable(getGroupValue().getBoolean("screen_switch_enable", true));
        }

        @Override
        protected void onCoverDetachedToWindow() {
            super.onCoverDetachedToWindow();
            ll_bottom.setVisibility(View.GONE);
            img_state.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            removeDelayHiddenMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_hide", isControllerShow());
            notifyReceiverEvent(-114, bundle);
        }

        @Override
        public void onReceiverUnBind() {
            super.onReceiverUnBind();
            cancelBottomAnimation();
            cancelTopAnimation();
            getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
            removeDelayHiddenMessage();
            mHandler.removeCallbacks(mSeekEventRunnable);
        }

        /**
         * Only user drags move the bar and the time labels; setProgress calls from updateUI arrive
         * with fromUser false and are skipped. Releasing the thumb schedules the seek.
         */
        private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateUI(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendSeekEvent((int) seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        };

        /**
         * Sends the last requested progress to the player under int_data in a pooled bundle.
         */
        private Runnable mSeekEventRunnable = new Runnable() {
            @Override
            public void run() {
                if (mSeekProgress >= 0) {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", mSeekProgress);
                    requestSeek(bundle);
                }
            }
        };

        /**
         * Each release replaces any pending seek, and the request runs 300 ms later with the
         * latest progress. Timer-driven progress stays off until the player sends -99014 or
         * -99015.
         */
        private void sendSeekEvent(int progress) {
            mTimerUpdateProgressEnable = false;
            mSeekProgress = progress;
            mHandler.removeCallbacks(mSeekEventRunnable);
            mHandler.postDelayed(mSeekEventRunnable, 300);
        }

        /**
         * Gates showing the top bar and the fullscreen button.
         */
        private boolean showScreen = true;

        private void setSwitchScreenIcon(boolean fullscreen) {
            img_fullscreen.setImageResource(fullscreen ? R.drawable.live_icon_exit_full_screen : R.drawable.live_icon_full_screen);
        }

        private void setScreenSwitchEnable(boolean enable) {
            if (showScreen) {
                img_fullscreen.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }

        private void setGestureEnable(boolean enable) {
            mGestureEnable = enable;
        }

        private ObjectAnimator mTopAnimator;
        private ObjectAnimator mBottomAnimator;

        /**
         * A running animator delivers onAnimationEnd to its listeners on cancel, before they are
         * removed here, so cancelling a hide animation still hides its views and reports -114.
         */
        private void cancelBottomAnimation() {
            if (mBottomAnimator != null) {
                mBottomAnimator.cancel();
                mBottomAnimator.removeAllListeners();
                mBottomAnimator.removeAllUpdateListeners();
            }
        }

        private void cancelTopAnimation() {
            if (mTopAnimator != null) {
                mTopAnimator.cancel();
                mTopAnimator.removeAllListeners();
                mTopAnimator.removeAllUpdateListeners();
            }
        }

        /**
         * Fades the top bar's alpha over 300 ms, from 0 to 1 or from 1 to 0. The bar becomes
         * visible at the start of a show and gone at the end of a hide, and each change reports
         * its visibility through -114.
         */
        private void setTopContainerState(final boolean show) {
            rl_top.clearAnimation();
            cancelTopAnimation();
            mTopAnimator = ObjectAnimator.ofFloat(rl_top, "alpha"
                    , show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
            mTopAnimator.setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (show) {
                        if (showScreen) {
                            rl_top.setVisibility(View.VISIBLE);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", rl_top.getVisibility() == View.VISIBLE);
                        notifyReceiverEvent(-114, bundle);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show) {
                        rl_top.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", rl_top.getVisibility() == View.VISIBLE);
                        notifyReceiverEvent(-114, bundle);
                    }
                }
            });
            mTopAnimator.start();
        }

        /**
         * Same fade for the bottom bar and the play button. A show also requests timer
         * notifications and a hide stops them, so timer callbacks arrive only while the bar is up.
         */
        private void setBottomContainerState(final boolean show) {
            ll_bottom.clearAnimation();
            cancelBottomAnimation();
            mBottomAnimator = ObjectAnimator.ofFloat(ll_bottom, "alpha"
                    , show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
            mBottomAnimator.setDuration(300);
            mBottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (show) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        img_state.setVisibility(View.VISIBLE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", isControllerShow());
                        notifyReceiverEvent(-114, bundle);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show) {
                        ll_bottom.setVisibility(View.GONE);
                        img_state.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", isControllerShow());
                        notifyReceiverEvent(-114, bundle);
                    }
                }
            });
            mBottomAnimator.start();
            if (show) {
                PLog.e("Player", "---requestNotifyTimer...");
                requestNotifyTimer();
            } else {
                PLog.e("Player", "---requestStopTimer...");
                requestStopTimer();
            }
        }

        /**
         * Showing arms the three-second auto-hide and hiding cancels it; both bars animate
         * together.
         */
        private void setControllerState(boolean show) {
            if (show) {
                sendDelayHiddenMessage();
            } else {
                removeDelayHiddenMessage();
            }
            setBottomContainerState(show);
            setTopContainerState(show);
        }

        /**
         * Visibility of the controls is judged by the bottom bar alone.
         */
        private boolean isControllerShow() {
            return ll_bottom.getVisibility() == View.VISIBLE;
        }

        private void toggleController() {
            if (isControllerShow()) {
                setControllerState(false);
            } else {
                setControllerState(true);
            }
        }

        /**
         * Replaces any pending hide, so each show restarts the full three-second delay.
         */
        private void sendDelayHiddenMessage() {
            removeDelayHiddenMessage();
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        }

        private void removeDelayHiddenMessage() {
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
        }

        private void setCurrTime(int time) {
            tv_played_time.setText(getTime(mTimeFormat, time));
        }

        private void setTotalTime(int time) {
            tv_total_time.setText(getTime(mTimeFormat, time));
        }

        /**
         * The secondary progress is the buffered share of the total: 40 percent of 200000 gives
         * 80000.
         */
        private void setSeekProgress(int progress, int total) {
            seek_bar.setMax(total);
            seek_bar.setProgress(progress);

            int secondProgress = (int) (mBufferPercentage * 1.0f / 100 * total);
            setSecondProgress(secondProgress);
        }

        private void setSecondProgress(int progress) {
            seek_bar.setSecondaryProgress(progress);
        }

        @Override
        public void onTimerUpdate(int current, int duration, int bufferPercentage) {
            if (mTimerUpdateProgressEnable) {
                if (mTimeFormat == null || !mTimeFormat.equals(TimeUtil.getFormat(duration))) {
                    mTimeFormat = TimeUtil.getFormat(duration);
                }
                mBufferPercentage = bufferPercentage;
            }
        }

        private void updateUI(int current, int duration) {
            setSeekProgress(current, duration);
            setCurrTime(current);
            setTotalTime(duration);
        }

        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
        }

        /**
         * Splits milliseconds into hours, minutes and seconds, clamping negatives to 0. Example:
         * 3725000 gives 3725 s, which is 01:02:05 with TIME_FORMAT_02 and 02:05 with
         * TIME_FORMAT_01, where hours are dropped. Any other non-empty format gets hour, minute
         * and second in that order.
         */
        public String getTime(String format, long current) {
            if (current <= 0) {
                current = 0;
            }
            int s = (int) (current / 1000);
            int sec = s % 60;
            int min = s / 60 % 60;
            int hour = s / 3600;
            if (TIME_FORMAT_01.equals(format)) {
                return String.format(format, min, sec);
            } else if (TIME_FORMAT_02.equals(format)) {
                return String.format(format, hour, min, sec);
            } else {
                return String.format(TextUtils.isEmpty(format) ? TIME_FORMAT_01 : format, hour, min, sec);
            }
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                // Resets the buffer and the labels to zero and publishes the new source under
                // data_source; the bundle must be non-null and carry a Serializable.
                case -99001:
                    mBufferPercentage = 0;
                    updateUI(0, 0);
                    DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                    getGroupValue().putObject("data_source", dataSource);
                    break;
                // Progress comes from int_arg1 and the total from int_arg2, and is skipped while a
                // user seek is pending.
                case -99019:
                    if (mTimerUpdateProgressEnable) {
                        updateUI(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                    }
                    break;
                // Deletes the saved progress before playNextVideo moves the selection, because
                // afterwards getClassId would name the next class.
                case -99016:
                    LocalFileUtils.deleteFile(getContext(), activity.getClassId(), activity.getPUid());
                    activity.playNextVideo();
                    break;
                case -99031:
                    // State 4 sets the button selected, so a tap resumes; state 3 clears it, so a
                    // tap pauses; other states leave it alone.
                    int state = bundle.getInt("int_data");
                    if (state == 4) {
                        img_state.setSelected(true);
                    } else if (state == 3) {
                        img_state.setSelected(false);
                    }
                    break;
                case -99015:
                    mTimerUpdateProgressEnable = true;
                    break;

                case -99006:

                    // Clears the activity's resumeBlocked flag so the next onResume resumes again.
                    activity.resumeBlocked = false;
                    break;

                case -99005:
                    // Applies the same save-or-clear rule as playVideo to the current class:
                    // whole-thousand equality with the length deletes the saved progress, and a
                    // position past 10000 is written.
                    if (!TextUtils.isEmpty(activity.getClassId()) && !TextUtils.isEmpty(activity.getPUid())) {
                        if (activity.videoView.getCurrentPosition() / 1000 == activity.getVideoLength() / 1000) {
                            LocalFileUtils.deleteFile(getContext(), activity.getClassId(), activity.getPUid());
                        } else if (activity.videoView.getCurrentPosition() > 10000) {
                            LocalFileUtils.writeIntToFile(getContext(), activity.getClassId(), activity.getPUid(), activity.videoView.getCurrentPosition());
                        }
                    }
                    break;

                case -99014:
                    mTimerUpdateProgressEnable = true;
                    break;
            }
        }


        @Override
        public View onCreateCoverView(Context context) {
            return View.inflate(context, R.layout.lcs_course_fourtune_player_controller, null);
        }

        @Override
        public int getCoverLevel() {
            return levelLow(1);
        }

        @Override
        public void onDown(MotionEvent motionEvent) {

        }

        @Override
        public void onSingleTapUp(MotionEvent motionEvent) {
            if (mGestureEnable) {
                toggleController();
                notifyReceiverEvent(-115, null);
            }
        }

        @Override
        public void onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {

        }

        @Override
        public void onEndGesture() {

        }

        @Override
        public void onDoubleTap(MotionEvent motionEvent) {

        }

        @Override
        public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
            if (eventCode == -201) {
                if (bundle != null) {
                    int progress = bundle.getInt("int_arg1");
                    int hasBuffer = bundle.getInt("int_arg2");
                }
            }
            return null;
        }

        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {

        }
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
