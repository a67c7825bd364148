/*
 * Plays a course's lesson videos in a video area above a two-page pager (introduction and
 * catalog), and switches to a fullscreen layout in landscape. Callers hand in the course through
 * setCourseModel and start a lesson through playVideo. playVideo checks price, login, bound phone
 * and purchase, then loadVideo fetches the stream URL and starts the player, resuming from a
 * position saved per lesson and user. Share quota state (canShare, courseLeft, classLeft,
 * hasShared) is reloaded on create, on every playVideo, after a share and on a matching EventBus
 * event, and it decides the gift icon, the ten-minute tip and the share panel text. Player and
 * control events save or delete the resume position and handle back, rotation, retry and share.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.utils.TimeUtil;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.android.uilib.widget.MaterialDialog;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.model.ShareModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.CenterTitleDialog;
import sina.com.cn.courseplugin.tools.DialogUtils;
import sina.com.cn.courseplugin.tools.LocalFileUtils;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseActivity;
import sina.com.cn.courseplugin.ui.fragment.CourseCatalogPlayFragment;
import sina.com.cn.courseplugin.ui.fragment.IntroductionPlayerFragment;
import sina.com.cn.courseplugin.ui.view.ViewIndicator;

/**
 * 课程视频播放页
 */
@NBSInstrumented
public class PlayerCourseActivity extends CourseBaseActivity implements ViewPager.OnPageChangeListener, OnPlayerEventListener {


    private ViewIndicator indicator;
    private ViewPager viewPager;
    /**
     * Filled from the launching intent in initTabs; getStringExtra returns null for a missing
     * extra, which then replaces these empty defaults.
     */
    public String courseId = "";
    public String classId = "";
    public String courseType = "";
    public String fallbackId = "";
    public String extraText = "";
    public String jumpType = "";

    /**
     * Titles and fragments are kept in the same order: index 0 is the introduction page and index
     * 1 the catalog page, which onPageSelected relies on.
     */
    private List<ViewIndicator.TitleInfo> titleInfos = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private Lcs_TabCourseAdapter tabAdapter;
    private BaseVideoView videoView;
    /**
     * Replaced in onResume, in loadVideo's success callback and on the retry event, so it may be
     * null until one of those runs; onConfigurationChanged writes the orientation flag into
     * whichever group is current.
     */
    private ReceiverGroup receiverGroup;
    private ImageView backButton;
    private TextView lookBottomText;
    /**
     * Set only through setCourseModel and read by the purchase dialog, the back-to-course link and
     * every share path.
     */
    private InfinityModel courseModel;
    private ImageView shareGiftIcon;
    private RelativeLayout shareTipLayout;
    /**
     * Share eligibility and quotas, copied from each successful loadShareInfo response and read by
     * the gift icon, the tip, the share dialog text and the post-share report.
     */
    private boolean canShare = false;
    private int courseLeft;
    private int classLeft;
    public int spareIntA;
    public int spareIntB;
    public int spareIntC;
    private LinearLayout fullShareLayout;
    private TextView fullShareTitle;
    private TextView fullShareNum;
    private TextView wechatFullShare;
    private TextView wechatFriendsShare;
    /**
     * Default gift text; the share dialog branch overwrites it with this same text or with the
     * course summary, and both full-screen share buttons send whatever value it holds at click
     * time.
     */
    private String shareText = "好友赠送了您一节价值888元的股票教学课,快来领取!";
    /**
     * Updated only in onConfigurationChanged; the back key, the control back event and the share
     * panel all branch on it.
     */
    private boolean landscape;
    /**
     * Captured in milliseconds when player event -99015 arrives, and compared at whole-second
     * precision to decide whether a lesson ended or its position should be saved.
     */
    private int duration;
    /**
     * Class id of the lesson now playing; it keys the resume-position file together with userId
     * and is sent as the class id in share requests.
     */
    private String currentVideoId;
    private String userId;
    private boolean hasShared = false;
    /**
     * Set by assist event -66001 and cleared by player event -99006; while it is true, onResume
     * leaves a video that is in playback state paused instead of resuming it.
     */
    private boolean resumeBlocked;

    private LinearLayout indicatorLayout;
    private RelativeLayout blackBgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_course_activity_courseplayer);
        // Registered before any request is made and unregistered in onDestroy, so onMessageEvent
        // can fire only while the activity exists.
        EventBus.getDefault().register(this);
        // Views are bound first because initTabs writes to lookBottomText and viewPager and the
        // click listeners are attached to the bound views.
        initPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * Runs in onCreate order: views, then intent data and tabs, then listeners, then the first
     * share-quota request.
     */
    public void initPage() {
        bindViews();
        initTabs();
        bindClickListeners();
        // currentVideoId is still null here, so the first quota request carries only the course
        // id; playVideo requests again with a real class id.
        loadShareInfo(courseId, currentVideoId);
    }

    private void bindViews() {
        getSupportActionBar().hide();
        indicator =  findViewById(R.id.play_view_indicator);
        viewPager = findViewById(R.id.play_viewpager);
        videoView = findViewById(R.id.videoView);
        lookBottomText = findViewById(R.id.lookbottom);
        blackBgLayout = findViewById(R.id.playblackbg);
        indicatorLayout = findViewById(R.id.rela_indicator);
        shareGiftIcon = findViewById(R.id.iv_share_gift);
        shareTipLayout = findViewById(R.id.rr_tip_share_layout);
        fullShareLayout = findViewById(R.id.ll_share_full);
        fullShareTitle = findViewById(R.id.tv_share_full_title);
        fullShareNum = findViewById(R.id.tv_share_full_num);
        wechatFullShare = findViewById(R.id.iv_wechat_full_share);
        wechatFriendsShare = findViewById(R.id.iv_wechat_full_share_friends);
        backButton = findViewById(R.id.iv_back);
    }

    private void initTabs() {
        // Intent extras and tab setup are applied only when an intent exists; otherwise the pager
        // stays without an adapter.
        if (getIntent()!=null){
            courseId=getIntent().getStringExtra("course_id");
            classId= getIntent().getStringExtra("classID");
            courseType=getIntent().getStringExtra("type");
            jumpType=getIntent().getStringExtra("jump_type");
            // The bottom link starts hidden and is shown only for launches whose jump_type is
            // "push"; onPageSelected keeps to the same rule when pages change.
            lookBottomText.setVisibility(View.GONE);
            titleInfos.add(new ViewIndicator.TitleInfo("介绍"));
            titleInfos.add(new ViewIndicator.TitleInfo("目录"));
            fragments.add(new IntroductionPlayerFragment());
            fragments.add(new CourseCatalogPlayFragment());
            tabAdapter = new Lcs_TabCourseAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(tabAdapter);
            indicator.init(1, titleInfos, viewPager);
            if ("push".equals(jumpType)){
                lookBottomText.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Called when the orientation changes, including changes requested by the back key and the
     * assist handler. It records the new orientation, resizes the video view, and stores
     * isLandscape in the current receiver group so the player's receivers can read it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            applyOrientationLayout(true);
        } else {
            landscape = false;
            applyOrientationLayout(false);
        }
        // The guard covers a rotation that happens before onResume or loadVideo has created a
        // receiver group.
        if (receiverGroup != null && receiverGroup.getGroupValue() != null) {
            receiverGroup.getGroupValue().putBoolean("isLandscape", landscape);
        }
    }
    /**
     * Requests the latest share quota for a course and class, and only when
     * AppHelper.isLicaishiApp is true. On success it copies course_left and class_left, maps
     * has_shared and can_share from the value 1 to true, and hides the gift icon when sharing is
     * off. A null body or a failure leaves the previous state as it was.
     */
    public void loadShareInfo(String courseId, String classId) {
        if (AppHelper.isLicaishiApp(getActivityContext()))
            CourseRepository.loadCourseShareLast(this, PlayerCourseActivity.class.getSimpleName(), courseId, classId, new HttpCallback<ShareModel>() {
                @Override
                public void onSuccess(ShareModel data) {
                    if (null != data) {
                        courseLeft = data.course_left;
                        classLeft = data.class_left;
                        // Both flags arrive as ints: 1 means true and any other value counts as
                        // false.
                        hasShared = data.has_shared == 1;
                        if (data.can_share == 1) {
                            canShare = true;
                        } else {
                            canShare = false;
                            // Only the false case touches the icon; when sharing is on, the icon
                            // stays as it was until the ten-minute tip or assist event -114 shows
                            // it.
                            shareGiftIcon.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(int reason, String message) {

                }
            });
    }

    /**
     * Delivered on the main thread. When the event code is 66666, the host check passes, sharing
     * is on and the course still has gifts left, it reports a share and reloads the quota, using
     * the same guard as shareByWeChat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event.getCode() == 66666 && AppHelper.isLicaishiApp(getActivityContext()) && canShare && courseLeft > 0) {
            refreshShareInfo();
            loadShareInfo(courseId, currentVideoId);
        }
    }

    /**
     * Reports a completed share for the current course and lesson. Both callbacks are empty, so
     * the new quota reaches the screen only through the loadShareInfo call that follows each
     * report.
     */
    private void refreshShareInfo() {
        CourseRepository.reportCourseShareSuccess((ViewModelStoreOwner) this, courseId, currentVideoId, new HttpCallback<ShareModel>() {
            @Override
            public void onSuccess(ShareModel data) {

            }

            @Override
            public void onFailure(int reason, String message) {

            }
        });
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every click handler here is wrapped in the same instrumentation enter/exit pair,
                // followed by click tracking, with the handler's real work placed between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returns to the course detail page only when a course model is set and fallbackId is
        // non-empty; otherwise the click does nothing beyond instrumentation and tracking.
        lookBottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (courseModel!=null && !TextUtils.isEmpty(fallbackId)){
                    Intent intent = new Intent();
                    intent.putExtra("course_id", courseModel.getCourse_id()); /*传入课程id*/
                    intent.putExtra("type", courseModel.getType());
                    intent.putExtra("title", courseModel.getTitle());
                    intent.putExtra("video", courseModel.getVideo());
                    // CLEAR_TOP with SINGLE_TOP clears any activities above an existing course
                    // page in the task and hands it this intent through onNewIntent instead of
                    // creating a second instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(PlayerCourseActivity.this, InfinityCourseActivity.class);
                    startActivity(intent);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The gift icon requests the quota again before building the dialog so that the title and
        // counts match the server at click time, this time keyed by the lesson now playing.
        shareGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (AppHelper.isLicaishiApp(getActivityContext())) {
                    CourseRepository.loadCourseShareLast(PlayerCourseActivity.this, PlayerCourseActivity.class.getSimpleName(), courseId, currentVideoId, new HttpCallback<ShareModel>() {
                        @Override
                        public void onSuccess(ShareModel data) {
                            if (null != data) {
                                courseLeft = data.course_left;
                                classLeft = data.class_left;
                                hasShared = data.has_shared == 1;
                                if (data.can_share == 1) {
                                    canShare = true;
                                } else {
                                    canShare = false;
                                    shareGiftIcon.setVisibility(View.GONE);
                                }
                                if (canShare) {
                                    String title = "";
                                    String content = "";
                                    // Picks the dialog text from the quotas. For example,
                                    // courseLeft 0, hasShared true and classLeft 3 give the gift
                                    // title with "can still be claimed by 3 friends". courseLeft 2
                                    // with hasShared false gives the gift title with "2 gifts
                                    // left". Any case with hasShared true and classLeft 0, or
                                    // courseLeft 0 with hasShared false, falls back to a plain
                                    // share title, empty content and the course summary as text.
                                    if (0 == courseLeft) {
                                        if (hasShared) {
                                            if (0 != classLeft) {
                                                title = "赠送当前课程给好友免费观看";
                                                // The count is wrapped in an HTML font tag so it
                                                // renders in red once Html.fromHtml parses it below.
                                                content = "(当前课程还可被<font color=\"#FF6D6D\">" + classLeft + "</font>位好友领取)";
                                                shareText = "好友赠送了您一节价值888元的股票教学课,快来领取!";
                                            } else {
                                                title = "分享当前课程给好友";
                                                content = "";
                                                shareText = courseModel.getSummary();
                                            }
                                        } else {
                                            title = "分享当前课程给好友";
                                            content = "";
                                            shareText = courseModel.getSummary();
                                        }
                                    } else {
                                        title = "赠送当前课程给好友免费观看";
                                        if (hasShared) {
                                            if (0 != classLeft) {
                                                content = "(当前课程还可被<font color=\"#FF6D6D\">" + classLeft + "</font>位好友领取)";
                                                shareText = "好友赠送了您一节价值888元的股票教学课,快来领取!";
                                            } else {
                                                title = "分享当前课程给好友";
                                                content = "";
                                                shareText = courseModel.getSummary();
                                            }
                                        } else {
                                            content = "(剩余赠送<font color=\"#FF6D6D\">" + courseLeft + "</font>节课程)";
                                            shareText = "好友赠送了您一节价值888元的股票教学课,快来领取!";
                                        }
                                    }
                                    fullShareTitle.setText(title);
                                    fullShareNum.setText(Html.fromHtml(content));
                                    // Landscape shows the in-place full-screen share panel;
                                    // portrait hands the share off to the host's transparent share
                                    // activity with the dialog title and content.
                                    if (landscape) {
                                        fullShareLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        String userId = CoursePlugin.getInstance().getCourseService().getUserId(getActivityContext());
                                        // The current lesson id is passed in the imageUrl slot;
                                        // shareInTransparentActivity appends that value as the
                                        // class_id query parameter.
                                        String imageUrl= currentVideoId;
                                        shareInTransparentActivity(PlayerCourseActivity.this, courseModel.getCourse_id(), userId, imageUrl,
                                                courseModel.getTitle(), shareText, courseModel.getPlanner_info().getName(), true, title, content);
                                    }
                                    // The panel's two buttons get their listeners only here, after
                                    // a successful gift-icon request, so in landscape the panel
                                    // buttons act only once the icon has been tapped.
                                    wechatFullShare.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            String userId = CoursePlugin.getInstance().getCourseService().getUserId(getActivityContext());
                                            String imageUrl= currentVideoId;
                                            // This button and the one below differ only in the
                                            // isFriend flag passed on, false here and true there;
                                            // both hide the panel after sharing.
                                            shareByWeChat(PlayerCourseActivity.this, false, courseModel.getCourse_id(), userId, imageUrl,
                                                    courseModel.getTitle(), shareText, courseModel.getPlanner_info().getName());
                                            fullShareLayout.setVisibility(View.GONE);
                                            NBSActionInstrumentation.onClickEventExit();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                    wechatFriendsShare.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            String userId = CoursePlugin.getInstance().getCourseService().getUserId(getActivityContext());
                                            String imageUrl= currentVideoId;
                                            shareByWeChat(PlayerCourseActivity.this, true, courseModel.getCourse_id(), userId, imageUrl,
                                                    courseModel.getTitle(), shareText, courseModel.getPlanner_info().getName());
                                            fullShareLayout.setVisibility(View.GONE);
                                            NBSActionInstrumentation.onClickEventExit();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int reason, String message) {

                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Hands the share to the host service, then reports it and reloads the quota when sharing is
     * on and course gifts remain. Callers pass the course id in the h5Url slot.
     */
    private void shareByWeChat(Context context, boolean isFriend, String h5Url, String userId,
                               String imageUrl, String title,
                               String content, String picCode) {
        CoursePlugin.getInstance().getCourseService().turnToShareByWeChat(context, isFriend, h5Url, userId, imageUrl, title, content, picCode);
        if (AppHelper.isLicaishiApp(getActivityContext()) && canShare && courseLeft > 0) {
            refreshShareInfo();
            loadShareInfo(courseId, currentVideoId);
        }
    }
    private void shareInTransparentActivity(Context context, String h5Url, String userId,
                                            String imageUrl, String title,
                                            String content, String picCode, boolean isFriend, String shareTitle, String shareContent) {
        // Builds the share link by plain string appending: course id "c1", user "u1" and class
        // "v9" give "c1&from_uid=u1&class_id=v9".
        CoursePlugin.getInstance().getCourseService().turnToShareTransParentActivity(context, h5Url + "&from_uid=" + userId + "&class_id=" + imageUrl,
                title, content, picCode, isFriend, shareTitle, shareContent);
    }
    /**
     * Restores playback on return unless the video view's state is 6. It installs a fresh receiver
     * group with complete_show set to false, then resumes a video that is in playback state, or
     * replays from 0 ms when no playback state is held.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (videoView.getState() != 6) {
            receiverGroup = ReceiverGroupManager.get().getReceiverGroup(this,false);
            receiverGroup.getGroupValue().putBoolean("complete_show", false);
            videoView.setReceiverGroup(receiverGroup);
            if (videoView.isInPlaybackState()) {
                // A pending block from assist event -66001 keeps the video paused; player event
                // -99006 clears it.
                if (!resumeBlocked) {
                    videoView.resume();
                }
            } else {
                videoView.rePlay(0);
            }
        }
        // Asks the host course service to close its window on every resume.
        CoursePlugin.getInstance().getCourseService().closeWindow();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void setCourseModel(InfinityModel courseModel) {
        this.courseModel = courseModel;
    }
    /**
     * Switches to another lesson. It first reloads the share quota and saves or deletes the
     * position of the lesson that was playing, then records the new lesson and user, and finally
     * decides between playing, asking for phone verification, or showing the purchase dialog.
     */
    public void playVideo(String courseId, int isBuy, String classId, double price, boolean showPayBack) {
        // The quota request uses the course id from the intent together with the new class id,
        // while playback below uses the courseId argument.
        loadShareInfo(this.courseId, classId);
        // Saving runs before currentVideoId is replaced, so the file is keyed by the old lesson.
        // Example: position 125000 ms against duration 600000 ms gives 125 != 600 and is above
        // 10000, so it is saved. 599500 against 599900 gives 599 == 599, so the file is deleted.
        // 8000 ms matches neither branch and leaves any old file in place.
        if (showPayBack && !TextUtils.isEmpty(currentVideoId) && !TextUtils.isEmpty(userId)) {
            if ((videoView.getCurrentPosition() / 1000) == (duration / 1000)) {
                LocalFileUtils.deleteFile(getActivityContext(), currentVideoId, userId);
            } else if (videoView.getCurrentPosition() > 10000) {
                LocalFileUtils.writeIntToFile(getActivityContext(), currentVideoId, userId, videoView.getCurrentPosition());
            }
        }
        currentVideoId = classId;
        userId = CoursePlugin.getInstance().getCourseService().getUserId(getActivityContext());
        // A price of exactly 0 plays without any login, phone or purchase check.
        if (0 == price) {
            //以下是免费视频的loadVideoUrl方法调用
            loadVideo(courseId, classId);
        } else if (!AppHelper.needLogin(getActivityContext())) {
            // When AppHelper.needLogin returns true, this method starts nothing further.
            if (!CoursePlugin.getInstance().getCourseService().isBoundPhone(getActivityContext())) {
                showVerifyPhoneDialog();
            } else {
                // isBuy 0 blocks playback behind the purchase dialog; any other value plays.
                if (isBuy == 0) {
                    // A black backdrop covers the screen while the dialog is open, and both dialog
                    // buttons remove it.
                    blackBgLayout.setVisibility(View.VISIBLE);
                    DialogUtils.showCenterTitleDialog(getActivityContext(),
                            "取消", R.color.B2B2B2,
                            "购买", R.color.lcs_course_bule,
                            "暂无播放权限",
                            "请先购买课程后再查看", new DialogUtils.OnDialogButtonListener() {
                                @Override
                                public void sure(CenterTitleDialog dialog, View view) {
                                    blackBgLayout.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    intent.putExtra("course_id", courseModel.getCourse_id()); /*传入课程id*/
                                    intent.putExtra("type", courseModel.getType());
                                    intent.putExtra("title", courseModel.getTitle());
                                    intent.putExtra("video", courseModel.getVideo());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.setClass(PlayerCourseActivity.this, InfinityCourseActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void cancel(CenterTitleDialog dialog, View view) {
                                    blackBgLayout.setVisibility(View.GONE);
                                }
                            });

                } else {
                    loadVideo(courseId, classId);
                }
            }
        }

    }
    /**
     * Landscape makes the video view fill its parent with no margins and hides the tab bar.
     * Portrait sets the width to the screen width and a 16:9 height, for example 1080 × 9 / 16 =
     * 607 after integer division, and shows the tab bar again.
     */
    private void applyOrientationLayout(boolean fullscreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (fullscreen) {//横屏
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            indicatorLayout.setVisibility(View.GONE);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            layoutParams.width = ScreenUtils.getWidth(this);
            // Multiplying before dividing keeps the integer result close to 16:9; dividing first
            // would truncate the width / 16 step early.
            layoutParams.height = layoutParams.width * 9 / 16;
        }
        videoView.setLayoutParams(layoutParams);
    }
    /**
     * Wraps a stream URL in a player DataSource carrying only the data path.
     */
    private DataSource buildDataSource(String path) {
        DataSource source = new DataSource();
        source.setData(path);
        return source;
    }
    /**
     * Does nothing for an empty course id. Otherwise it re-arms the ten-minute share tip through
     * loginEnabled, forces the portrait layout, requests the stream URL and posts a statistics
     * request for the lesson.
     */
    private void loadVideo(String courseId, String classId) {
        if (!TextUtils.isEmpty(courseId)) {
            AppHelper.loginEnabled = true;
            applyOrientationLayout(false);
            CourseRepository.loadVideoUrl((ViewModelStoreOwner) this, courseId, PlayerCourseActivity.class.getSimpleName(), new HttpCallback<VideoModel>() {
                @Override
                public void onSuccess(VideoModel videoModel) {
                    if (videoView != null) {
                        // A non-empty saved position for this lesson and user selects the
                        // receiver-group variant passed as true and becomes the start offset in
                        // milliseconds; without one, playback starts from the beginning.
                        String cache = LocalFileUtils.readFile(getActivityContext(), classId, userId);
                        // Listeners and receivers are attached before setDataSource and start so
                        // that events from the new source reach this activity.
                        videoView.setOnPlayerEventListener(PlayerCourseActivity.this);
                        videoView.setEventHandler(eventHandler);
                        receiverGroup = ReceiverGroupManager.get().getReceiverGroup(PlayerCourseActivity.this,!TextUtils.isEmpty(cache));
                        receiverGroup.getGroupValue().putBoolean("network_resource", true);
                        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
                        receiverGroup.getGroupValue().putBoolean("is_has_next", true);
                        videoView.setReceiverGroup(receiverGroup);
                        videoView.setDataSource(buildDataSource(videoModel.getUrl()));
                        if (!TextUtils.isEmpty(cache)) {
                            videoView.start(Integer.parseInt(cache));
                        } else {
                            videoView.start();
                        }
                    }
                }

                @Override
                public void onFailure(int reason, String message) {
                    Toast.makeText(PlayerCourseActivity.this, "视频加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
            // Statistics are sent under the course detail page's tag, and both callbacks ignore
            // the result.
            CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, classId,false, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(int reason, String message) {

                }
            });

        }

    }
    /**
     * Handles events raised by the player's on-screen controls and receivers; unlisted codes pass
     * through only the superclass handling.
     */
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                // Event -100 leaves landscape and closes the share panel when the screen is
                // rotated; in portrait it closes the activity, as the back key does.
                case -100:
                    if (landscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (fullShareLayout.getVisibility() == View.VISIBLE) {
                            fullShareLayout.setVisibility(View.GONE);
                        }
                    } else {
                        finish();
                    }
                    break;
                // Event -112 shares the whole course, passing is_buy as a string, and is ignored
                // until a course model has been set.
                case -112:
                    if (null != courseModel) {
                        shareCourse(courseModel.getCourse_id(), courseModel.getTitle(), courseModel.getSummary(), courseModel.getPlanner_info().getName(), courseModel.getType(), "" + courseModel.getIs_buy());
                    }
                    break;
                case -115:
                    if (landscape && fullShareLayout.getVisibility() == View.VISIBLE) {
                        fullShareLayout.setVisibility(View.GONE);
                    }
                    break;
                // Event -113 rebuilds the receiver group without the saved-position variant,
                // restores the same three flags that loadVideo sets, and replays from 0 ms.
                case -113:
                    receiverGroup = ReceiverGroupManager.get().getReceiverGroup(PlayerCourseActivity.this,false);
                    receiverGroup.getGroupValue().putBoolean("network_resource", true);
                    receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
                    receiverGroup.getGroupValue().putBoolean("is_has_next", true);
                    videoView.setReceiverGroup(receiverGroup);
                    //重试继续播放
                    videoView.rePlay(0);
                    break;
                // Event -114 shows or hides the gift icon from the bundle's show_hide flag, but
                // only when sharing is on in this host; hiding also closes the share tip.
                case -114:
                    if (canShare && AppHelper.isLicaishiApp(getActivityContext())) {
                        if (bundle.getBoolean("show_hide")) {
                            shareGiftIcon.setVisibility(View.VISIBLE);
                        } else {
                            shareGiftIcon.setVisibility(View.GONE);
                            shareTipLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case -111:
                    videoView.stop();
                    break;
                // Event -104 requests the opposite orientation, and the layout then follows in
                // onConfigurationChanged.
                case -104:
                    setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                // Event -66013 turns the ten-minute tip off until loadVideo turns it on again.
                case -66013:
                    AppHelper.loginEnabled = false;
                    break;
                case -66001:
                    resumeBlocked = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Offers phone verification through the host service; the decline button only dismisses the
     * dialog, and the dismiss listener does nothing.
     */
    private void showVerifyPhoneDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CoursePlugin.getInstance().getCourseService().turnToVerifyPhoneNumberActivity(PlayerCourseActivity.this);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).
                setNegativeButton("任性拒绝", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        materialDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).
                setMessage("抱歉！您还没有认证个人信息！认证个人信息后才可参与讨论！")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                }).show();
    }
    /**
     * Pauses a video that is in playback state so onResume can resume it; anything else is
     * stopped, and onResume then replays it from 0 ms.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }
    /**
     * Playback is released and the EventBus subscription removed before the superclass tears the
     * activity down.
     */
    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (position == 1) {
            if ("push".equals(jumpType)){
                lookBottomText.setVisibility(View.VISIBLE);
            }
        } else {
            lookBottomText.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * In landscape the back key returns to portrait instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Reacts to player events: progress drives the share tip, completion clears the saved
     * position, and another event saves it with the same rule as playVideo.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Progress event: int_arg1 is the current position and int_arg2 the total, formatted
            // with the pattern TimeUtil picks for the total, so both the "10:00" and the
            // "00:10:00" forms are matched. The tip and icon show for 3000 ms, and then
            // loginEnabled is cleared so the tip does not show again until the next loadVideo.
            case -99019:
                if (canShare && AppHelper.isLicaishiApp(getActivityContext()) && AppHelper.loginEnabled) {
                    int current = bundle.getInt("int_arg1");
                    int total = bundle.getInt("int_arg2");
                    String showTime = TimeUtil.getTime(TimeUtil.getFormat(total), current);
                    // 播放到第10分钟时显示分享提示，3秒后隐藏
                    if ("10:00".equals(showTime) || "00:10:00".equals(showTime)) {
                        shareTipLayout.setVisibility(View.VISIBLE);
                        shareGiftIcon.setVisibility(View.VISIBLE);
                        shareGiftIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareTipLayout.setVisibility(View.GONE);
                                shareGiftIcon.setVisibility(View.GONE);
                                AppHelper.loginEnabled = false;
                            }
                        }, 3000);
                    }
                }
                break;
            case -99018:
                // Event -99018 hides the back button.
                backButton.setVisibility(View.GONE);
                break;
            case -99016:
                // Event -99016 deletes the saved position for the current lesson and closes the
                // share panel if it is open.
                LocalFileUtils.deleteFile(getActivityContext(), currentVideoId, userId);
                if (fullShareLayout.getVisibility() == View.VISIBLE) {
                    fullShareLayout.setVisibility(View.GONE);
                }
                break;
            case -99005:
                // Event -99005 uses the same whole-second comparison and the same 10000 ms floor
                // as playVideo to delete or save the current lesson's position.
                if (!TextUtils.isEmpty(currentVideoId) && !TextUtils.isEmpty(userId)) {
                    if ((videoView.getCurrentPosition() / 1000) == (duration / 1000)) {
                        LocalFileUtils.deleteFile(getActivityContext(), currentVideoId, userId);
                    } else if (videoView.getCurrentPosition() > 10000) {
                        LocalFileUtils.writeIntToFile(getActivityContext(), currentVideoId, userId, videoView.getCurrentPosition());
                    }
                }
                break;
            case -99015:
                // Event -99015 caches the duration that the save-or-delete comparisons depend on;
                // until it arrives, duration is 0.
                duration = videoView.getDuration();
                break;
            case -99006:
                // Event -99006 lifts the resume block set by assist event -66001.
                resumeBlocked = false;
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and otherwise keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, start and stop overrides only report lifecycle steps to the instrumentation
        // library around the superclass calls.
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

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
