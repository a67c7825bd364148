/*
 * Plays the videos of one course whose CourseDetailModel arrives as an intent extra, with a cover,
 * a two-tab pager and a player wrapped in ControllerCover. Chapters are addressed by a group index
 * into the course list and a child index into that group's chapter content.
 * currentGroup/currentChild and lastReadGroup/lastReadChild hold those pairs, and selectChapter
 * moves the current pair into the last-read one. A play request selects a chapter, fetches its
 * URL, builds a fresh receiver group with a new ControllerCover and starts at any saved position.
 * ControllerCover calls back into the activity to save or clear progress and to advance at
 * completion.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppLeaveEvent;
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
import sina.com.cn.courseplugin.ui.fragment.CoursePlayerCatalogFragment;
import sina.com.cn.courseplugin.ui.fragment.CoursePlayerSummaryFragment;

/**
 * 课程详情页
 */
 @Route(path = "/course/player/page")
@NBSInstrumented
public class CoursePlayerActivity extends CourseBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabIndicator tabIndicator;
    private ViewPager viewPager;
    private BaseVideoView videoView;
    private View coverView;
    private ImageView coverImage;
    private ImageView backIcon;
    private TextView titleView2;
    private ImageView playIcon;
    private TextView lastTitleView;
    private CommonPagerAdapter pagerAdapter;
    /**
     * Titles and fragments are paired by index for CommonPagerAdapter: index 0 is the summary tab
     * and index 1 the catalog tab, which notifyCatalogSelection looks up by position 1.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Holds the last orientation reported to onConfigurationChanged. onBackPressed and the -100
     * and -104 assist events read it to choose between rotating to portrait and finishing or
     * rotating back.
     */
    private boolean isLandscape;
    /**
     * Both are replaced with new instances whenever onResume, a successful URL load or a -113
     * restart rebuilds the receiver group; onConfigurationChanged writes into whichever group is
     * current.
     */
    private ControllerCover controllerCover;
    private ReceiverGroup receiverGroup;
    /**
     * Set by assist event -66001 and cleared when the player reports -99006. While it is set,
     * onResume leaves a video that is in playback state paused instead of resuming it.
     */
    private boolean skipResumePlay;
    /**
     * Null when the intent carries no course; the getters below check for that and return null, an
     * empty string, false or 0 instead.
     */
    private CourseDetailModel courseDetail;

    // current course
    private boolean showingLastRead;
    /**
     * Indexes of the class marked last_read, found by locateLastRead; both stay 0 when no class is
     * marked. selectChapter later overwrites them with the previously current pair.
     */
    private int lastReadGroup = 0;
    private int lastReadChild = 0;
    /**
     * Group and child index of the chapter being played. Both start at 0, so before any play the
     * first class of the first group counts as current.
     */
    private int currentGroup = 0;
    private int currentChild = 0;

    /**
     * Set in onResume and read in onStop to compute the stay duration in whole seconds.
     */
    private long pageStartTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_course_activity_course_player);
        // The course must be read before initPage, because setupPager ends in refreshTitleViews,
        // which reads the last-read and current classes to fill the titles and the cover.
        readCourseFromIntent();
        initPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    private void readCourseFromIntent() {
        // finish() only schedules the close, so onCreate still goes on to initPage with
        // courseDetail null, and the page is built through the null-checked getters.
        CourseDetailModel courseDetailModel = getIntent().getParcelableExtra("EXTRA_COURSE_DETAIL");
        if (courseDetailModel == null) {
            courseDetail = null;
            finish();
            return;
        }
        courseDetail = courseDetailModel;
        // Runs only when a course is present, so the last-read indexes reflect the intent's data
        // before the cover is drawn.
        locateLastRead();
    }

    public void initPage() {
        // Views must be bound first: setupPager uses viewPager and tabIndicator, and its
        // refreshTitleViews call uses the cover views.
        bindViews();
        setupPager();
        bindClickListeners();
    }

    private void bindViews() {
        getSupportActionBar().hide();
        tabIndicator = findViewById(R.id.vi_indic);
        viewPager = findViewById(R.id.vp_pager);
        videoView = findViewById(R.id.vv_video);
        coverView = findViewById(R.id.view_cover);
        coverImage = findViewById(R.id.iv_cover);
        backIcon = findViewById(R.id.iv_back);
        titleView2 = findViewById(R.id.tv_title);
        playIcon = findViewById(R.id.iv_play);
        lastTitleView = findViewById(R.id.tv_last_title);
    }

    /**
     * Shows the cover again and chooses between two labels. While the last-read class is shown,
     * the label prefixed with "最近学习：" carries its title; otherwise the plain title shows the
     * current class. A missing class leaves the label text unchanged, and the cover image follows
     * the same choice.
     */
    private void refreshTitleViews() {
        coverView.setVisibility(View.VISIBLE);
        if (isShowingLastRead()) {
            titleView2.setVisibility(View.GONE);
            lastTitleView.setVisibility(View.VISIBLE);
            if (getLastReadClass() != null) {
                lastTitleView.setText("最近学习：" + getLastReadClass().getClass_title());
            }
        } else {
            titleView2.setVisibility(View.VISIBLE);
            lastTitleView.setVisibility(View.GONE);
            if (getCurrentClass() != null) {
                titleView2.setText(getCurrentClass().getClass_title());
            }
        }
        loadCoverImage();
    }

    /**
     * Picks the same class as refreshTitleViews and loads its image into the cover, with
     * pic_video_default as the placeholder. Nothing is loaded when the index pair is out of range.
     */
    private void loadCoverImage() {
        if (isShowingLastRead()) {
            if (getLastReadClass() != null) {
                Log.d("lcsimg", "======last====" + lastReadGroup + ", " + lastReadChild +
                        "===" + getLastReadClass().getImage());
                Log.d("lcsimg", "===Detail==" + JSON.toJSONString(getLastReadClass()));
                LcsImageLoader.loadImage(coverImage, getLastReadClass().getImage(), R.drawable.pic_video_default);
            }
        } else {
            if (getCurrentClass() != null) {
                Log.d("lcsimg", "======0====" + lastReadGroup + ", " + lastReadChild +
                        "===" + getCurrentClass().getImage());
                Log.d("lcsimg", "===Detail==" + JSON.toJSONString(getCurrentClass()));
                LcsImageLoader.loadImage(coverImage, getCurrentClass().getImage(), R.drawable.pic_video_default);
            }
        }
    }

    /**
     * Called by playChapter just before a chapter starts, so the player becomes visible.
     * refreshTitleViews, including the call after a failed URL load, shows the cover again.
     */
    private void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_play) {
            // Only a notice: on a connected network that is not Wi-Fi the toast warns about data
            // use, but playback still goes ahead.
            if (NetworkUtils.isNetConnected(this) && !NetworkUtils.isWifiConnected(this)) {
                ToastUtil.showToast(this, R.string.lcs_course_netflow_4g_saved);
            }
            // A missing or empty course list stops here. The instrumentation exit calls are
            // repeated because this return skips the ones at the end of the method.
            if (courseDetail == null || courseDetail.getCourse_list() == null || courseDetail.getCourse_list().isEmpty()) {
                ToastUtil.showToast(getActivityContext(), "暂无课程播放");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The play icon plays the class the cover shows: the last-read pair while it is
            // displayed, otherwise the current pair. Passing isTap true lets playChapter save the
            // progress of whatever is playing.
            if(isShowingLastRead()){
                playChapter(getCourseId(),true,getLastReadGroup(),getLastReadChild());
            }else {
                playChapter(getCourseId(),true,getCurrentGroup(),getCurrentChild());
            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setupPager() {
        if (getIntent() == null) {
            return;
        }
        tabTitles.clear();
        tabTitles.add("简介");
        tabTitles.add("目录");

        tabFragments.add(new CoursePlayerSummaryFragment());
        tabFragments.add(new CoursePlayerCatalogFragment());

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        // The page opens on the catalog tab, index 1.
        viewPager.setCurrentItem(1);
        // Draws the cover with the title and image selected by showingLastRead, which
        // locateLastRead has already set.
        refreshTitleViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            applyScreenLayout(true);
        } else {
            isLandscape = false;
            applyScreenLayout(false);
        }
        // Publishing isLandscape lets ControllerCover's group value listener swap the fullscreen
        // icon. The null checks cover the time before onResume first builds a group.
        if (receiverGroup != null && receiverGroup.getGroupValue() != null) {
            receiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Page-view analytics carry the course id and title, which fall back to empty strings when
        // there is no course.
        EventSender.sendEvent(new AppVisitEvent()
                .setElementContent("已开通课程详情页访问")
                .markPageView()
                .setContentId(getCourseId())
                .setContentTitle(getCourseTitle()));
        pageStartTime = System.currentTimeMillis();

        // When the view's state is anything other than 6, a fresh receiver group and
        // ControllerCover with the current class title are attached. A view already in playback
        // state resumes unless skipResumePlay is set; any other view gets rePlay(0).
        if (videoView.getState() != 6) {
            GroupValue groupValue = new GroupValue();
            groupValue.putBoolean("show_top_back", false);
            groupValue.putBoolean("complete_show", false);
            receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this, groupValue);

            controllerCover = new ControllerCover(this, getClassTitle());
            receiverGroup.addReceiver("controller_cover", controllerCover);
            videoView.setReceiverGroup(receiverGroup);

            if (videoView.isInPlaybackState()) {
                if (!skipResumePlay) {
                    videoView.resume();
                }
            } else {
                videoView.rePlay(0);
            }
        }
        // Closes the course service window each time the page comes to the foreground.
        CoursePlugin.getInstance().getCourseService().closeWindow();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Posts a NetworkEvent with code 320000 and an empty message on the default EventBus.
        EventBus.getDefault().post(new NetworkEvent(320000, ""));


        // The stay time uses integer division into whole seconds: a stop 125400 ms after onResume
        // reports "125".
        EventSender.sendEvent(new AppLeaveEvent()
                .setElementContent("已开通课程详情页离开")
                .setContentId(getCourseId())
                .setContentTitle(getCourseTitle())
                .setStayDuration(Long.toString((System.currentTimeMillis() - pageStartTime) / 1000L)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onBackPressed() {
        // In landscape, back only asks for portrait and clears the fullscreen and no-limits window
        // flags, and the page stays open.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    /**
     * Scans every group and class for last_read == 1 and stores the indexes of the match.
     * showingLastRead is reset first, so a course without a marked class shows the current class.
     * break leaves only the inner loop, so when several groups hold a marked class, the last such
     * group wins. Example: marks at (0,2) and (3,1) leave lastReadGroup 3 and lastReadChild 1.
     */
    public void locateLastRead() {
        setShowingLastRead(false);
        if (courseDetail == null) {
            return;
        }
        for (int i = 0; getCourseList() != null && i < getCourseList().size(); i++) {
            // The inner loop condition skips a null group, or a group without chapter content,
            // instead of failing on it.
            for (int j = 0;
                 (getCourseList().get(i) != null) && (((getCourseList().get(i)).getChapter_content() != null)) && j < getCourseList().get(i).getChapter_content().size();
                 j++) {
                CourseDetailModel.CourseListBean.ClassBean classItem = courseDetail.getCourse_list().get(i).getChapter_content().get(j);
                if (classItem != null && classItem.getLast_read() == 1) {
                    setLastReadGroup(i);
                    setLastReadChild(j);
                    setShowingLastRead(true);
                    break;
                }
            }
        }
    }

    public CourseDetailModel getCourseDetail() {
        return courseDetail;
    }

    public List<CourseDetailModel.CourseListBean> getCourseList() {
        if (courseDetail == null) return null;
        return courseDetail.getCourse_list();
    }

    public CourseDetailModel.GroupBannerBean getGroupBanner() {
        if (courseDetail == null) return null;
        return courseDetail.getGroup_banner();
    }

    public boolean isShowingLastRead() {
        return showingLastRead;
    }

    public void setShowingLastRead(boolean showingLastRead) {
        this.showingLastRead = showingLastRead;
    }

    public int getLastReadGroup() {
        return lastReadGroup;
    }

    public void setLastReadGroup(int lastReadGroup) {
        this.lastReadGroup = lastReadGroup;
    }

    public int getLastReadChild() {
        return lastReadChild;
    }

    public void setLastReadChild(int lastReadChild) {
        this.lastReadChild = lastReadChild;
    }

    /**
     * Resolves through getClassBean, so it returns null instead of throwing when the current pair
     * is out of range; getLastReadClass does the same for the last-read pair.
     */
    public CourseDetailModel.CourseListBean.ClassBean getCurrentClass() {
        return getClassBean(currentGroup, currentChild);
    }

    public CourseDetailModel.CourseListBean.ClassBean getLastReadClass() {
        return getClassBean(lastReadGroup, lastReadChild);
    }

    /**
     * Returns null when the course, the course list, the group or its chapter content is missing,
     * or when an index is at or past the end of its list. Example: with two groups, groupPos 2
     * returns null.
     */
    public CourseDetailModel.CourseListBean.ClassBean getClassBean(int groupPos, int childPos) {
        if (courseDetail == null || courseDetail.getCourse_list() == null || groupPos >= courseDetail.getCourse_list().size() || courseDetail.getCourse_list().get(groupPos) == null || courseDetail.getCourse_list().get(groupPos).getChapter_content() == null || childPos >= courseDetail.getCourse_list().get(groupPos).getChapter_content().size())
            return null;
        return courseDetail.getCourse_list().get(groupPos).getChapter_content().get(childPos);
    }

    /**
     * An empty result turns off progress saving in playChapter and in the -99005 handler, because
     * both require a non-empty planner uid.
     */
    public String getPlannerUid() {
        if (courseDetail == null || courseDetail.getPlanner_info() == null) return "";
        return courseDetail.getPlanner_info().getP_uid();
    }

    /**
     * Converts the numeric course id with String.valueOf. Without course info it returns "", and
     * analytics and playback requests then get an empty id.
     */
    public String getCourseId() {
        if (courseDetail == null || courseDetail.getCourse_info() == null) return "";
        return String.valueOf(courseDetail.getCourse_info().getId());
    }

    public String getCourseTitle() {
        if (courseDetail == null || courseDetail.getCourse_info() == null) return "";
        return String.valueOf(courseDetail.getCourse_info().getTitle());
    }

    /**
     * True only when the course info's continued_update field is exactly "1".
     */
    public boolean isContinuedUpdate() {
        if (courseDetail == null) return false;
        return courseDetail.getCourse_info().getContinued_update().equals("1");
    }


    /**
     * Describes the class at the current pair, so after selectChapter it names the newly chosen
     * class. playChapter reads it before selecting, so that it still saves progress for the old
     * class.
     */
    public String getClassId() {
        if (getCurrentClass() == null) return "";
        return String.valueOf(getCurrentClass().getClass_id());
    }


    public String getClassTitle() {
        if (getCurrentClass() == null) return "";
        return getCurrentClass().getClass_title();
    }

    /**
     * The empty result for a missing class makes loadAndPlayVideo return before sending any
     * request.
     */
    public String getVideoId() {
        if (getCurrentClass() == null) return "";
        return String.valueOf(getCurrentClass().getVideo_id());
    }

    /**
     * 课程时长
     */
    public int getVideoLength() {
        if (getCurrentClass() == null) return 0;
        // No current class gives 0. A video_length that fails to parse, such as an empty string,
        // leaves Integer.MAX_VALUE as the result after the stack trace is printed.
        int videoLength = Integer.MAX_VALUE;
        try {
            videoLength = Integer.parseInt(getCurrentClass().getVideo_length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoLength;
    }

    /**
     * Copies the current pair into the last-read pair before storing the new one, so lastRead
     * names the previously selected chapter. For example, current (1,2) followed by selecting
     * (1,3) leaves lastRead at (1,2). The catalog tab is then told to highlight the new pair.
     */
    private void selectChapter(int groupPos, int childPos) {
        setLastReadGroup(getCurrentGroup());
        setLastReadChild(getCurrentChild());

        setCurrentGroup(groupPos);
        setCurrentChild(childPos);

        notifyCatalogSelection(groupPos, childPos);
    }

    public int getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    public int getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(int currentChild) {
        this.currentChild = currentChild;
    }

    /**
     * Saves or clears the progress of the class that is still current, then selects the requested
     * pair and plays its video. The save must come before selectChapter, because getClassId and
     * getVideoLength read the current pair and would otherwise name the new class.
     */
    public void playChapter(String courseId,boolean isTap,int group, int child){
        // Only taps save progress here. Automatic advance passes isTap false, and it comes after
        // the completion handler has already deleted that class's file.
        if (isTap && !TextUtils.isEmpty(getClassId()) && !TextUtils.isEmpty(getPlannerUid())) {
            // Both sides are divided by 1000 before comparing. A position matching the length at
            // that scale deletes the saved file; otherwise a position above 10000 is written. A
            // position of 8000 stores nothing.
            if (videoView.getCurrentPosition() > 0 && ((videoView.getCurrentPosition() / 1000 == getVideoLength() / 1000))) {
                LocalFileUtils.deleteFile(getActivityContext(), getClassId(), getPlannerUid());
            } else if (videoView.getCurrentPosition() > 10000) {
                LocalFileUtils.writeIntToFile(getActivityContext(), getClassId(), getPlannerUid(), videoView.getCurrentPosition());
            }
        }
        hideCover();
        selectChapter(group,child);
        Log.d("player", "playVideo===========curGroup:" + currentGroup+", curChild:"+currentChild);
        // The video id comes from the newly current class, and the class id for reporting comes
        // from getClassBean with the requested pair; after selectChapter both name the same class.
        CourseDetailModel.CourseListBean.ClassBean classBean = getClassBean(group, child);
        loadAndPlayVideo(getVideoId(), courseId, classBean == null ? "" : classBean.getClass_id());
    }

    /**
     * Fire-and-forget: both callbacks ignore the result, and the empty fourth argument is passed
     * unchanged.
     */
    private void reportStudy(String courseId, String classId) {
        CourseRepository.startCourseRecord2(
                this,
                courseId,
                classId,
                "",
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Do Nothing
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Do Nothing
                    }
                });
    }

    public void notifyCatalogSelection(int groupPosition, int childPosition) {
        // Finds the catalog tab by a tag built from the pager id and position 1, and forwards the
        // pair to its selectChild. If no fragment has that tag, or it is not visible, nothing is
        // updated.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + 1);
        if (fragment != null && fragment.isVisible()) {
            ((CoursePlayerCatalogFragment) fragment).selectChild(groupPosition, childPosition);
        }
    }

    /**
     * Advances within the current group while the child is not the group's last. Otherwise it
     * moves to child 0 of the next group, and at the last class of the last group nothing plays.
     * Example: in a group of 3 classes, child 1 leads to child 2; at child 2, with a later group
     * present, that group's child 0 plays.
     */
    public void playNextChapter() {
        List<CourseDetailModel.CourseListBean> courseList = getCourseDetail().getCourse_list();
        if (courseList == null || courseList.size() == 0) {
            return;
        }
        if (currentChild < courseList.get(currentGroup).getChapter_content().size() && currentChild !=courseList.get(currentGroup).getChapter_content().size()-1) {
            playChapter(getCourseId(), false, currentGroup, currentChild + 1);
        } else if (currentChild < courseList.get(currentGroup).getChapter_content().size() && currentChild ==courseList.get(currentGroup).getChapter_content().size()-1 && currentGroup < courseList.size() && currentGroup!=courseList.size()-1) {
            playChapter(getCourseId(), false, currentGroup + 1, 0);
        }
    }

    /**
     * Playback controls drawn over the video: a play/pause icon, a seek bar with time labels, back
     * and fullscreen icons, and a restart label. Showing the controls schedules an auto-hide after
     * 3000 ms through mHandler, and seeks are debounced by 300 ms. It keeps the activity so it can
     * read class and planner ids, save progress and advance chapters.
     */
    public static class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

        private ImageView img_state,img_back,img_fullscreen;
        private TextView tv_restart;
        private TextView tv_title, tv_played_time, tv_total_time;
        private SeekBar seek_bar;
        private LinearLayout ll_bottom;
        private RelativeLayout rl_top;
        private ObjectAnimator mTopAnimator, mBottomAnimator;
        private CoursePlayerActivity activity;
        /**
         * Minute:second and hour:minute:second patterns. getTime chooses its argument list by
         * comparing the format against these two.
         */
        public static final String TIME_FORMAT_01 = "%02d:%02d";

        public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";
        private String mTimeFormat = TIME_FORMAT_01, title;
        /**
         * -1 means no seek is pending; mSeekEventRunnable seeks only for values of 0 or more.
         */
        private int mSeekProgress = -1;
        /**
         * Cleared while a user seek is pending so timer updates do not move the thumb back; the
         * -99015 and -99014 player events set it again.
         */
        private boolean mTimerUpdateProgressEnable = true;
        private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;
        /**
         * Runs on the main looper. Message 101 hides the controls and is sent 3000 ms after they
         * are shown.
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
         * Latest buffer percentage from onTimerUpdate, used for the seek bar's secondary progress;
         * it is reset to 0 when a data source is set.
         */
        private int mBufferPercentage;
        private boolean mGestureEnable = true;
        /**
         * Only keys listed in filterKeys are delivered. complete_show true hides the controls and
         * turns tap gestures off, and false turns them back on. isLandscape swaps the fullscreen
         * icon, and timer_update_enable sets the progress flag directly.
         */
        private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

            @Override
            public String[] filterKeys() {
                return new String[]{"complete_show", "timer_update_enable", "data_source", "isLandscape", "controller_top_enable"};
            }

            @Override
            public void onValueUpdate(String key, Object value) {
                if (key.equals("complete_show")) {
                    boolean enable = (boolean) value;
                    if (enable)
                        setControllerState(false);
                    setGestureEnable(!enable);
                } else if (key.equals("isLandscape")) {
                    boolean isLandScape = (boolean) value;
                    setSwitchScreenIcon(isLandScape);
                } else if (key.equals("timer_update_enable")) {
                    mTimerUpdateProgressEnable = (boolean) value;
                } else if (key.equals("data_source")) {
                    DataSource data = (DataSource) value;
                }
            }

        };

        public void hidePlayBtn() {
            img_state.setVisibility(View.GONE);
        }

        public void showPlayBtn() {
            img_state.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceiverBind() {
            super.onReceiverBind();
            img_state = (ImageView) findViewById(R.id.img_state);
            tv_played_time = (TextView) findViewById(R.id.tv_played_time);
            tv_total_time = (TextView) findViewById(R.id.tv_total_time);
            img_fullscreen = (ImageView) findViewById(R.id.img_fullscreen);
            ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
            seek_bar = (SeekBar) findViewById(R.id.seek_bar);
            rl_top = (RelativeLayout) findViewById(R.id.rl_top);
            img_back = (ImageView) findViewById(R.id.img_back);
            tv_restart = (TextView) findViewById(R.id.tv_restart);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // In portrait the back icon closes the page. In landscape it clicks the
                    // fullscreen icon, which asks for portrait and leaves fullscreen.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        activity.finish();
                    } else {
                        img_fullscreen.performClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            tv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // -113 asks the page's event handler to rebuild the receiver group and replay
                    // from position 0; the label hides at once.
                    notifyReceiverEvent(-113, null);
                    tv_restart.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            tv_title = (TextView) rl_top.findViewById(R.id.tv_title);
            tv_title.setText(title);
            // Selected shows the paused icon, matching the -99031 handler, where status 4 selects
            // it; the control starts in that state.
            img_state.setSelected(true);
            initScreen();
            img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // From portrait it raises -104, which the page's event handler turns into an
                    // orientation request, and sets the fullscreen window flags. From landscape it
                    // asks for portrait directly and clears those flags.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        notifyReceiverEvent(-104, null);
                        setFullScreen();
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        exitFullScreen();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            img_state.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    PlayerStateGetter playerStateGetter = getPlayerStateGetter();
                    // Taps are ignored while the player state getter reports state 1. Otherwise a
                    // selected icon resumes playback, an unselected one pauses it, and the
                    // selection flips.
                    if (playerStateGetter == null || playerStateGetter.getState() != 1) {
                        boolean selected = img_state.isSelected();
                        if (selected) {
                            requestResume(null);
                        } else {
                            requestPause(null);
                        }
                        img_state.setSelected(!selected);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }


        private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the thumb and labels during the drag; the seek itself is
                // sent once the touch ends.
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
                sendSeekEvent(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        };
        private void initScreen(){
            // Reads the requested orientation rather than the current configuration, so the
            // exit-fullscreen icon shows only when landscape was explicitly requested.
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setSwitchScreenIcon(true);
            } else {
                setSwitchScreenIcon(false);
            }
        }
        /**
         * Adds FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS through
         * addFlags; exitFullScreen removes exactly these two flags.
         */
        private void setFullScreen(){
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        private void exitFullScreen(){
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
         * Removing any pending dismissal first restarts the 3000 ms window on every call, so
         * repeated calls never hide the label early.
         */
        public void brieflyShowRestartIcon() {
            tv_restart.removeCallbacks(mDismissRestartIconRun);
            tv_restart.setVisibility(View.VISIBLE);
            tv_restart.postDelayed(mDismissRestartIconRun, 3000);
        }

        @Override
        protected void onCoverAttachedToWindow() {
            super.onCoverAttachedToWindow();
            // screen_switch_enable defaults to true when the group holds no value, and the
            // fullscreen icon's visibility changes only while showScreen is true.
            setScreenSwitchEnable(getGroupValue().getBoolean("screen_switch_enable", true));
        }


        @Override
        protected void onCoverDetachedToWindow() {
            // Hides every control container and cancels the pending auto-hide, then reports -114
            // with show_hide taken from the bottom bar, which is now hidden, so the value is
            // false.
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
            // Cancels both fades and clears their listeners, so no animation callback touches
            // views after unbind; pending hide messages and seek work are dropped as well.
            super.onReceiverUnBind();
            cancelBottomAnimation();
            cancelTopAnimation();
            getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
            removeDelayHiddenMessage();
            mHandler.removeCallbacks(mSeekEventRunnable);
        }

        /**
         * Debounces seeks: each call stores the position and restarts a 300 ms timer, so a burst
         * of calls sends only the last position. Timer progress stays frozen in the meantime.
         */
        private void sendSeekEvent(int position) {
            mTimerUpdateProgressEnable = false;
            mSeekProgress = position;
            mHandler.removeCallbacks(mSeekEventRunnable);
            mHandler.postDelayed(mSeekEventRunnable, 300);
        }

        private Runnable mSeekEventRunnable = new Runnable() {
            @Override
            public void run() {
                if (mSeekProgress >= 0) {
                    // BundlePool supplies the bundle that carries the target position under
                    // int_data.
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", mSeekProgress);
                    requestSeek(bundle);
                }
            }
        };

        private void setSwitchScreenIcon(boolean switchScreen) {
            img_fullscreen.setImageResource(switchScreen ? R.drawable.live_icon_exit_full_screen : R.drawable.live_icon_full_screen);
        }

        private boolean showScreen=true;
        private void setScreenSwitchEnable(boolean enable) {
            if(showScreen)
            img_fullscreen.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        private void setGestureEnable(boolean enable) {
            mGestureEnable = enable;
        }

        /**
         * The title is kept until onReceiverBind puts it on tv_title; after binding, setTitle also
         * updates the label directly.
         */
        public ControllerCover(CoursePlayerActivity activity, String title) {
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
         * Cancels any running fade, then fades the top bar over 300 ms, from alpha 0 to 1 or from
         * 1 to 0. The bar becomes visible when a fade-in starts and gone when a fade-out ends, and
         * each change is reported with -114 and show_hide.
         */
        private void setTopContainerState(final boolean state) {
            rl_top.clearAnimation();
            cancelTopAnimation();
            mTopAnimator = ObjectAnimator.ofFloat(rl_top, "alpha", state ? 0f : 1f, state ? 1f : 0f).setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (state) {
                        // The top bar is made visible only while showScreen is true, so show_hide
                        // reports its actual visibility.
                        if(showScreen)
                        rl_top.setVisibility(View.VISIBLE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", rl_top.getVisibility() == View.VISIBLE);
                        notifyReceiverEvent(-114, bundle);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!state) {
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
         * Fades the bottom bar and the play icon the same way, with show_hide taken from the
         * bottom bar. Showing also asks the player for timer updates and hiding stops them, so the
         * seek bar advances only while it is visible.
         */
        private void setBottomContainerState(final boolean state) {
            ll_bottom.clearAnimation();
            cancelBottomAnimation();
            mBottomAnimator = ObjectAnimator.ofFloat(ll_bottom, "alpha", state ? 0f : 1f, state ? 1f : 0f).setDuration(300);
            mBottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (state) {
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
                    if (!state) {
                        ll_bottom.setVisibility(View.GONE);
                        img_state.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", isControllerShow());
                        notifyReceiverEvent(-114, bundle);
                    }
                }
            });
            mBottomAnimator.start();
            if (state) {
                PLog.e("Player", "---requestNotifyTimer...");
                requestNotifyTimer();
            } else {
                PLog.e("Player", "---requestStopTimer...");
                requestStopTimer();
            }
        }

        /**
         * Showing schedules the 3000 ms auto-hide; hiding cancels it. Both fades run in either
         * case.
         */
        private void setControllerState(boolean state) {
            if (state) {
                sendDelayHiddenMessage();
            } else {
                removeDelayHiddenMessage();
            }
            setBottomContainerState(state);
            setTopContainerState(state);
        }

        /**
         * Whether the controls count as shown depends only on the bottom bar's visibility.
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

        private void sendDelayHiddenMessage() {
            // Removing first keeps at most one hide message queued, so each show restarts the 3000
            // ms countdown.
            removeDelayHiddenMessage();
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        }

        private void removeDelayHiddenMessage() {
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
        }

        private void setCurrTime(int curr) {
            tv_played_time.setText(getTime(mTimeFormat, curr));
        }

        private void setTotalTime(int duration) {
            tv_total_time.setText(getTime(mTimeFormat, duration));
        }

        /**
         * The seek bar's max is the duration, and its secondary progress is the buffered share of
         * it: 50 percent of a 200000 duration gives 100000.
         */
        private void setSeekProgress(int curr, int duration) {
            seek_bar.setMax(duration);
            seek_bar.setProgress(curr);
            int second = (int) ((mBufferPercentage * 1.0f / 100) * duration);
            setSecondProgress(second);
        }

        private void setSecondProgress(int second) {
            seek_bar.setSecondaryProgress(second);
        }

        @Override
        public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
            Log.d("CoursePlayerActivity", "---------onTimerUpdate curr=" + curr + "--------");
            Log.d("CoursePlayerActivity", "---------onTimerUpdate duration=" + duration + "--------");
            if (mTimerUpdateProgressEnable) {
                if (duration > 0) {
                    mTimeFormat = TimeUtil.getFormat(duration);
                }
                mBufferPercentage = bufferPercentage;
            }
        }

        private void updateUI(int curr, int duration) {
            Log.d("CoursePlayerActivity", "---------curr=" + curr + "--------");
            Log.d("CoursePlayerActivity", "---------duration=" + duration + "--------");
            setSeekProgress(curr, duration);
            setCurrTime(curr);
            setTotalTime(duration);
        }

        /**
         * Clamps negative times to 0, converts milliseconds to whole seconds and splits them.
         * Example: 3725000 gives 3725 seconds, that is 1 hour, 2 minutes and 5 seconds, so
         * TIME_FORMAT_02 yields "01:02:05" and TIME_FORMAT_01 yields "02:05" without the hours.
         */
        public String getTime(String format, long time) {
            Log.d("CoursePlayerActivity", "---------format=" + format + "--------");
            if (time <= 0) {
                time = 0;
            }
            int second = (int) (time / 1000);
            int ss = second % 60;
            int mm = (second / 60) % 60;
            int hh = (second / 60) / 60;
            if (TIME_FORMAT_01.equals(format)) {
                return String.format(format, mm, ss);
            }
            if (TIME_FORMAT_02.equals(format)) {
                return String.format(format, hh, mm, ss);
            }
            if (TextUtils.isEmpty(format)) {
                format = TIME_FORMAT_01;
            }
            return String.format(format, hh, mm, ss);
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                // data source set
                case -99001:
                    Log.d("CoursePlayerActivity", "---------PLAYER_EVENT_ON_DATA_SOURCE_SET--------");
                    // A new source resets the buffer and the labels to zero and publishes the
                    // DataSource under data_source for the group's listeners.
                    mBufferPercentage = 0;
                    updateUI(0, 0);
                    DataSource data = (DataSource) bundle.getSerializable("serializable_data");
                    getGroupValue().putObject("data_source", data);
                    break;
                // play status notification: 4 paused, 3 playing
                case -99031:
                    int notifyStatus = bundle.getInt("int_data");
                    if (notifyStatus == 4) {
                        img_state.setSelected(true);
                    } else if (notifyStatus == 3) {
                        img_state.setSelected(false);
                    }
                    break;
                case -99006:
                    Log.d("CoursePlayerActivity", "---------PLAYER_EVENT_ON_RESUME--------");
                    // Resuming clears the flag, so the next onResume resumes normally.
                    activity.skipResumePlay = false;
                    break;
                case -99019:
                    Log.d("CoursePlayerActivity", "---------PLAYER_EVENT_ON_TIMER_UPDATE--------");
                    // int_arg1 carries the position and int_arg2 the duration; the update is
                    // ignored while a user seek is pending.
                    if (mTimerUpdateProgressEnable) {
                        updateUI(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                    }
                    break;
                case -99015:
                    // This event and -99014 both re-enable the timer progress that sendSeekEvent
                    // turned off.
                    mTimerUpdateProgressEnable = true;
                    Log.d("CoursePlayerActivity", "---------PLAYER_EVENT_ON_VIDEO_RENDER_START--------");
                    break;
                case -99014:
                    mTimerUpdateProgressEnable = true;
                    break;
                // playback complete: drop the saved position and go on with the next chapter
                case -99016:
                    LocalFileUtils.deleteFile(getContext(), activity.getClassId(), activity.getPlannerUid());
                    activity.playNextChapter();
                    break;
                case -99005:
                    // Uses the same save rule as playChapter. Both ids must be non-empty; a
                    // position matching the length after dividing both by 1000 clears the file,
                    // and more than 10 seconds writes it.
                    if (!TextUtils.isEmpty(activity.getClassId()) && !TextUtils.isEmpty(activity.getPlannerUid())) {
                        if ((activity.videoView.getCurrentPosition() / 1000 == activity.getVideoLength() / 1000)) {
                            LocalFileUtils.deleteFile(getContext(), activity.getClassId(), activity.getPlannerUid());
                        } else if (activity.videoView.getCurrentPosition() > 10 * 1000) {
                            LocalFileUtils.writeIntToFile(getContext(), activity.getClassId(), activity.getPlannerUid(), activity.videoView.getCurrentPosition());
                        }
                    }
                    break;
            }
        }

        @Override
        public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
            if (eventCode == -201 && bundle != null) {
                int curr = bundle.getInt("int_arg1");
                int duration = bundle.getInt("int_arg2");

            }
            return null;
        }

        @Override
        public View onCreateCoverView(Context context) {
            // Inflates lcs_course_player_controller; the ids looked up in onReceiverBind come from
            // this layout.
            return View.inflate(context, R.layout.lcs_course_player_controller, null);
        }

        @Override
        public int getCoverLevel() {
            return levelLow(1);
        }

        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
        }

        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
        }

        @Override
        public void onSingleTapUp(MotionEvent event) {
            // Taps toggle the controls and report -115, unless complete_show has turned gestures
            // off.
            if (mGestureEnable){
                toggleController();
                notifyReceiverEvent(-115, null);
            }
        }

        @Override
        public void onDown(MotionEvent event) {

        }

        @Override
        public void onEndGesture() {

        }

        @Override
        public void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {

        }

        @Override
        public void onDoubleTap(MotionEvent motionEvent) {

        }
    }

    private DataSource buildDataSource(String url) {
        // Wraps the fetched URL as the data of a new DataSource; nothing else is set on it.
        DataSource dataSource = new DataSource();
        dataSource.setData(url);
        return dataSource;
    }


    private void loadAndPlayVideo(String videoId, String courseId, String classId) {
        // The URL is requested asynchronously and the player is rebuilt only in its callback. The
        // statistics request, the study report, the last-play save and the showingLastRead update
        // all run right after the requests are issued, without waiting for either one. An empty
        // video id returns before any of this.
        if (TextUtils.isEmpty(videoId)) return;
        AppHelper.loginEnabled = true;
        // Applies the portrait layout first, so the video area is the screen width by 9/16 of it
        // before playback starts.
        applyScreenLayout(false);

        CourseRepository.loadVideoUrl((ViewModelStoreOwner) this, videoId, CoursePlayerActivity.class.getSimpleName(), new HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel model) {
                // A null videoView ends the callback before any setup.
                if (videoView == null) return;
                // The saved position is keyed by class id and planner uid, the same key that
                // playChapter and the -99005 handler write and delete.
                String localVideoCurrentPosition = LocalFileUtils.readFile(getActivityContext(), classId, getPlannerUid());
                videoView.setEventHandler(eventHandler);

                GroupValue groupValue = new GroupValue();
                groupValue.putBoolean("network_resource", true);
                groupValue.putBoolean("controller_top_enable", true);
                groupValue.putBoolean("is_has_next", true);
                groupValue.putBoolean("show_top_back", false);
                groupValue.putBoolean("complete_show", false);
                // Each load builds a fresh group and ControllerCover that carries the title of the
                // class just selected.
                receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(CoursePlayerActivity.this, groupValue);
                controllerCover = new ControllerCover(CoursePlayerActivity.this, getClassTitle());
                receiverGroup.addReceiver("controller_cover", controllerCover);
                videoView.setReceiverGroup(receiverGroup);
                videoView.setDataSource(buildDataSource(model.getUrl()));
                // With a saved position, the video starts there and the restart label shows for 3
                // seconds, offering a replay from the beginning through -113.
                if (!TextUtils.isEmpty(localVideoCurrentPosition)) {
                    videoView.start(Integer.parseInt(localVideoCurrentPosition));
                    controllerCover.brieflyShowRestartIcon();
                } else {
                    videoView.start();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the cover comes back with its title, and the server's message is
                // shown if there is one.
                refreshTitleViews();
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(getActivityContext(), s);
                }
            }
        });
        CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, classId, false, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        // Marks the cover state as last-read, so a later refreshTitleViews shows the "最近学习" label
        // for the lastRead pair that selectChapter set.
        setShowingLastRead(true);
        reportStudy(courseId, classId);
        CourseRepository.saveLastPlayClass(courseId, classId);
    }

    private void applyScreenLayout(boolean isLandscape) {
        // Landscape fills the parent with no margins and requests fullscreen system UI. Portrait
        // sets the width to the screen width and the height to width * 9 / 16 by integer division,
        // so 1080 gives 607. View.VISIBLE is 0, so the portrait call clears the system UI flags.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        if (isLandscape) {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
        } else {
            videoView.setSystemUiVisibility(View.VISIBLE);
            params.width = ScreenUtils.getWidth(this);
            params.height = params.width * 9 / 16;
        }
        videoView.setLayoutParams(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A view in playback state is paused, so onResume can resume it later; any other view is
        // stopped.
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }

    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles events raised by receivers such as ControllerCover, after the base handler has run.
     */
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -115:
                    break;
                case -100:
                    // -100 mirrors the back key: landscape returns to portrait, and portrait
                    // closes the page.
                    if (CoursePlayerActivity.this.isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104:
                    // -104 requests the orientation opposite to isLandscape.
                    setRequestedOrientation(CoursePlayerActivity.this.isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -66001:
                    // -66001 sets skipResumePlay, so onResume leaves a paused video paused until
                    // -99006 arrives.
                    CoursePlayerActivity.this.skipResumePlay = true;
                    break;
                case -114:
                    if (AppHelper.isLicaishiApp(getActivityContext())) {
                        bundle.getBoolean("show_hide");
                    }
                    break;
                case -111:
                    videoView.stop();
                    break;
                case -113:
                    // -113 rebuilds the receiver group with the same values a successful load uses
                    // and replays from position 0.
                    GroupValue groupValue = new GroupValue();
                    groupValue.putBoolean("network_resource", true);
                    groupValue.putBoolean("controller_top_enable", true);
                    groupValue.putBoolean("is_has_next", true);
                    groupValue.putBoolean("show_top_back", false);
                    groupValue.putBoolean("complete_show", false);
                    receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(CoursePlayerActivity.this, groupValue);
                    controllerCover = new ControllerCover(CoursePlayerActivity.this, getClassTitle());
                    receiverGroup.addReceiver("controller_cover", controllerCover);
                    videoView.setReceiverGroup(receiverGroup);
                    videoView.rePlay(0);
                    return;
                case -66013:
                    // -66013 clears AppHelper.loginEnabled, which loadAndPlayVideo sets back to
                    // true before each request.
                    AppHelper.loginEnabled = false;
                    break;
            }

        }
    };

}
