/*
 * Runs a full-screen live-video room for one circle, taken from the intent's circle_id. initData
 * asks the server for the page model, and the live status and live-auth flag in it decide between
 * configuring the player with the stream URL and showing a no-permission panel. With permission
 * the activity joins the circle's socket room, and a main-thread Handler turns the payloads into
 * chat lines or live start/stop switches. A CountDownTimer adds praise every five seconds while in
 * portrait. Leaving by back either finishes or, when the stream is live and prepared, passes the
 * player view to the floating-window manager after overlay-permission checks, guided by flags such
 * as hasPermission, isRealHaveLive and isPrepareSuccess.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.LcsIntroduceActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.statistics.EventBuilder;
import com.statistics.PageVisitBuilder;
import com.statistics.StatReporter;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ErrorInfo;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.NetWatchdog;
import com.sina.lcs.playerlibrary.utils.CommonUtil;
import com.sina.lcs.playerlibrary.window.WindowPermissionCheck;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import com.sina.licaishi.ui.view.AlivcLiveRoomView;
import cn.bravelix.perofficial.util.LcsWindowManger;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishicircle.AlivcLiveRoom.AlivcRoomInfoView;
import com.sina.licaishicircle.CircleNoticeEvent;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.model.MCircleReplyModel;
import com.sina.licaishicircle.model.MCircleSocketListModel;
import com.sina.licaishicircle.model.MCircleSoketLive;
import com.sina.licaishicircle.model.MPackageBaseModel;
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListContract;
import com.sina.licaishicircle.sections.circledetail.presenter.CircleDetailListPresenter;
import com.sina.licaishicircle.sections.circledetail.utils.CircleDialogUtil;
import com.sina.licaishicircle.sections.circledetail.utils.GaussinaBlurUtil;
import com.sina.licaishicircle.sections.circledetail.utils.MEIZU;
import com.sina.licaishicircle.sections.circledetail.utils.MIUI;
import com.sina.licaishicircle.sections.circledetail.utils.PermissionUtils;
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MCommonUserModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewBaseModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.net.LCSNetRequest;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Some fields sit at the bottom of the class: the flags and replay counters there are shared by
 * the player listeners, the socket handler, the back handling and the floating-window hand-off.
 */
@NBSInstrumented
public class LcsLiveVideoActivity extends AppCompatActivity {

    /**
     * Container view that supplies the player view, the gesture layer, the like view and the
     * room-info view used throughout the activity.
     */
    private AlivcLiveRoomView mAlivcLiveRoomView;

    /**
     * Stays null until initAliRoomView takes it from the room view. onPause calls it with no null
     * check, so initView must run inside onCreate before any pause can happen.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;

    /**
     * Stamps the timing lines collected in logStrs. The millisecond field is padded to at least
     * two digits.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    /**
     * Panel shown in place of the video when the server's live-auth value is not 1.
     */
    private View noPermission;
    /**
     * Praise timer. initTaskTime creates it, pause, landscape and destroy cancel it, and only
     * onDestroy sets it to null.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout root_layout;
    private String p_name;//专家名称
    /**
     * Set only while the server reports live status "0", so it keeps its earlier value otherwise
     * (false at first). It decides whether the socket room is joined and whether back tries the
     * floating window.
     */
    private boolean hasPermission;
    /**
     * Start point for the standing_time figure reported in onDestroy. onCreate and every
     * onNewIntent reset it.
     */
    private long enterTime;
    /**
     * H5 purchase URL opened by the subscribe button. It is assigned only in the live branch of
     * initData.
     */
    private String vipH5Url;
    private String circle_id;//圈子id
    /**
     * Read from the intent first, then replaced by the server's planner uid. It is used for the
     * follow request and passed to the floating window.
     */
    private String planner_id;
    private LinearLayout alivc_empty_layout;
    private ErrorInfo currentError = ErrorInfo.Normal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registers the two @Subscribe handlers at the end of the class. Registration comes before
        // initData, so a 9001 NetworkEvent can rerun the load, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);/** 保持屏幕常亮 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_livevideo);
        // initView must come before initData, because the server callback writes into the views
        // and the player that initView looks up.
        initView();
        initData();
        initTaskTime();

        // Cleared so that onPause pauses the player again. showWindow sets it once the player has
        // been moved to the floating window.
        isWindowShow = false;
        enterTime = System.currentTimeMillis();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Closes any floating player that is still running and wires the subscribe and login buttons.
     * initAliRoomView then attaches the player view.
     */
    private void initView() {
        CommonUtil.isNeedShowWiFiTips = true;
        // Sets up the window manager with the application instance the first time it has no
        // context.
        if (LcsWindowManger.get().getMcontext() == null) {
            LcsWindowManger.init(LCSApp.getInstance());
        }
        // Closes the floating player before this page's own player is set up.
        LcsWindowManger.get().close();

        mAlivcLiveRoomView = (AlivcLiveRoomView) findViewById(R.id.alivc_chat_room_view);
        noPermission = findViewById(R.id.layout_no_permission);
        // Opens the H5 purchase page with vipH5Url, which is null until a load reports the live
        // status. It sends a tracking event only when the planner name is known, then finishes
        // this page.
        findViewById(R.id.sub_now).setOnClickListener((view) -> {
            Intent intent = new Intent(this, LinkDetailActivity.class);
            intent.putExtra("isShowShare", true);
            intent.putExtra("isClose", false);
            intent.putExtra("base_url", vipH5Url);
            startActivity(intent);
            if (!TextUtils.isEmpty(p_name)) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("lcs_name", p_name);
                SensorStatisticEvent.getInstance().action("click_vip_buy", stringObjectMap);
            }
            finish();
        });
        // The login prompt shows only for visitor accounts. The no-permission branch of initData
        // sets it again.
        findViewById(R.id.layout_sub_login).setVisibility(UserUtil.isVisitor() ? View.VISIBLE : View.GONE);
        // Unlike the subscribe button, login leaves this page open underneath the login screen.
        findViewById(R.id.sub_login_now).setOnClickListener((view) -> {
            Intent intent = new Intent(this, FastLoginActivity.class);
            intent.putExtra("isGoMine", true);
            startActivity(intent);
            if (!TextUtils.isEmpty(p_name)) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("lcs_name", p_name);
                SensorStatisticEvent.getInstance().action("click_login_in", stringObjectMap);
            }
        });
        root_layout = (FrameLayout) findViewById(R.id.root_layout);
        alivc_empty_layout = (LinearLayout) findViewById(R.id.alivc_empty_layout);
        initAliRoomView();
    }

    /**
     * On a relaunch with the same circle, only the visibility flag and the timing are reset. For
     * example, with current id "12", a new id "12" reloads nothing, while "34" swaps the intent
     * and then reruns initData and initTaskTime.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String circle_id1 = intent.getStringExtra("circle_id");
        // TextUtils.equals treats two nulls as equal, so a relaunch with no circle_id over a page
        // with none does not reload.
        if (!TextUtils.equals(circle_id, circle_id1)) {
            // initData 读取 getIntent()，需先替换为新的 intent
            setIntent(intent);
            initData();
            initTaskTime();
        }
        isWindowShow = false;
        enterTime = System.currentTimeMillis();
    }

    /**
     * Reads circle_id and planner_id from the current intent, then asks the server for the page
     * model. Reruns when NetworkEvent 9001 arrives.
     */
    private void initData() {
        circle_id = getIntent().getStringExtra("circle_id");
        planner_id = getIntent().getStringExtra("planner_id");
        // Reads the intent before the request, so circle_id is fixed for this load. The callback
        // then writes every shared field that the later flows read.
        UserApi.lcsNewPage(LcsLiveVideoActivity.class.getSimpleName(), circle_id, null, new VolleyCallback<LcsNewPageModel>() {
            @Override
            public void onSuccess(LcsNewPageModel lcsNewPageModel) {
                if (lcsNewPageModel != null) {
                    // The attention count defaults to 0 when planner info is missing. Otherwise
                    // its text is parsed as an integer.
                    int acction_num = 0;
                    if (lcsNewPageModel.getPlanner() != null && lcsNewPageModel.getPlanner().getPlanner_info() != null) {
                        acction_num = Integer.valueOf(lcsNewPageModel.getPlanner().getPlanner_info().getAcction_num());
                    }
                    if (lcsNewPageModel.getPlanner() != null && lcsNewPageModel.getPlanner().getPlanner_info() != null) {
                        // The server's name and uid replace the intent's planner_id for later
                        // follow requests and for the floating window.
                        p_name = lcsNewPageModel.getPlanner().getPlanner_info().getName();
                        planner_id = lcsNewPageModel.getPlanner().getPlanner_info().getP_uid();
                    }
                    // Room info is set before the live check, so the header fills in even when no
                    // stream is live.
                    mAlivcLiveRoomView.setRoomInfo(lcsNewPageModel.getCircle(), p_name, acction_num);
                    if (lcsNewPageModel.getCircle() != null && lcsNewPageModel.getCircle().getVideo_circle() != null &&
                            "0".equals(lcsNewPageModel.getCircle().getVideo_circle().getStatus())) {//老师直播中
                        isRealHaveLive = true;
                        // A live-auth value of exactly 1 grants playback. Any other value shows
                        // the no-permission panel and leaves the player without a source.
                        hasPermission = lcsNewPageModel.getCircle().getVideo_circle().getCircle_live_auth() == 1;
                        vipH5Url = lcsNewPageModel.getCircle().getVideo_circle().getUrl();
                        if (!hasPermission) {
                            noPermission.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_sub_login).setVisibility(UserUtil.isVisitor() ? View.VISIBLE : View.GONE);
                            mAlivcLiveRoomView.setPermission(false);
                        } else {
                            // Only this branch gives the player a source and listeners. Without
                            // permission, initAliyunPlayerView never runs.
                            initAliyunPlayerView(lcsNewPageModel.getCircle());
                            noPermission.setVisibility(View.GONE);
                            mAlivcLiveRoomView.setPermission(true);
                        }
                        if (lcsNewPageModel.getPlanner() != null && lcsNewPageModel.getPlanner().getPlanner_info() != null) {
                            mAlivcLiveRoomView.setCircleStatus(lcsNewPageModel.getPlanner().getPlanner_info().getIs_attention(), circle_id);
                        }
                        // The listener is replaced on every live load and keeps that load's page
                        // model, which onShare reads later.
                        mAlivcLiveRoomView.setSendMsgListener(new AlivcLiveRoomView.LiveClickListener() {
                            @Override
                            public void onSendMsg(String content) {
                                onSendMsgByNet(content);
                            }

                            @Override
                            public void onNoAttention() {
                                // Calls the activity's own onPause to stop the player and the
                                // praise timer while the follow dialog is open. Dismissing the
                                // dialog calls onResume to restart both.
                                onPause();
                                CircleDialogUtil.showLiveDialog(getContext(), circle_id, new CircleDialogUtil.OnDialogdismiss() {
                                    @Override
                                    public void ondismiss() {
                                        onResume();
                                    }
                                });
                            }

                            @Override
                            public void onShare() {
                                // Returns early when a login is required. Any exception while
                                // building the share data, such as missing planner or circle info,
                                // is caught and printed, so nothing is shared.
                                try {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("circle_id", circle_id + "");
                                    SensorStatisticEvent.getInstance().action("click_circle_share", map);
                                    if (ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToLogin(getContext())) {
                                        return;
                                    }
                                    String image = lcsNewPageModel.getPlanner().getPlanner_info().getImage();
                                    String title = lcsNewPageModel.getCircle().getCircle_info().getTitle();
                                    // When the circle title contains the word for circle, the
                                    // share title becomes the planner's name plus the live-room
                                    // suffix. For example, a title like "A圈子" becomes
                                    // "<name>的直播间", while any other title is kept.
                                    if (title.contains("圈子")) {
                                        title = lcsNewPageModel.getPlanner().getPlanner_info().getName() + "的直播间";
                                    } else {
                                        title = lcsNewPageModel.getCircle().getCircle_info().getTitle();
                                    }
                                    String uimage = ModuleProtocolUtils.getUserInfo(getContext()).getImage();
                                    String uname = UserUtil.getWeNeedName(ModuleProtocolUtils.getUserInfo(getContext()).getName());
                                    String uuid = ModuleProtocolUtils.getUserInfo(getContext()).getUid();
                                    Map<String, String> shareMap = new HashMap<>();
                                    shareMap.put("LcsIconUrl", image);
                                    shareMap.put("LcsName", title);
                                    shareMap.put("UserIconUrl", uimage);
                                    shareMap.put("UserName", uname);
                                    shareMap.put("LcsId", lcsNewPageModel.getPlanner().getPlanner_info().getP_uid());
                                    shareMap.put("PlayTime", ModuleProtocolUtils.getCommonModuleProtocol(LcsLiveVideoActivity.this).getPalyTime());
                                    shareMap.put("UserId", uuid);
                                    ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToCircleLiveShareActivity(getContext(), shareMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        // With this flag false, showLiveWindow destroys the player and finishes
                        // instead of opening a floating window. hasPermission is not changed here.
                        isRealHaveLive = false;
                    }

                    // The history and live socket are joined only with a non-empty circle id and
                    // permission. The loading dialog shown here is dismissed in onPrepared.
                    if (!TextUtils.isEmpty(circle_id)) {
                        //进入房间获取圈子历史消息列表
                        if (hasPermission) {
                            ProgressDialogUtil.showLoading(LcsLiveVideoActivity.this);
                            initSocketEnterRoom();
                        }
                    } else {
                        Toast.makeText(getContext(), "circle_id为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed load leaves the page model unset. On a 4G link the gesture view is removed
            // and flagged, so onPrepared adds it back; on any other link the empty layout is
            // shown.
            @Override
            public void onFailure(int responceCode, String errorMsg) {
                if (LcsLiveVideoActivity.this.getContext() != null) {
                    if (NetWatchdog.is4GConnected(LcsLiveVideoActivity.this.getContext())) {
                        mAliyunVodPlayerView.removeView(mAlivcLiveRoomView.getGestureView());
                        isRemoveGestureView = true;
                    } else {
                        showEmpty();
                    }
                    ProgressDialogUtil.dismiss(LcsLiveVideoActivity.this.getContext());
                }
            }
        });
    }

    /**
     * Sends typed chat text through the comment API. The identifier is the current epoch time in
     * milliseconds as decimal text, and the discussion type and id are "0", the media type is 0,
     * the duration is "0" and there is no media.
     */
    private void onSendMsgByNet(String content) {
        String identifier = "" + new Date().getTime();
        MCircleMSGModel localCircleMSGModel = createLocalMsgModel(getContext(), "LCSG:IM:TXT", content, identifier, "",
                null);
        sendCircleComment(localCircleMSGModel, content, "0", "0", 0, "0", null);
    }

    /**
     * A fresh 24-hour timer ticks every 5000 ms: 86,400,000 / 5,000 is about 17,280 ticks, each
     * adding 6 praises while the like view exists.
     */
    private void initTaskTime() {
        // 1000*60*60*24 = 86,400,000, which fits in an int, so the product does not overflow.
        countDownTimer = new CountDownTimer(1000 * 60 * 60 * 24, 1000 * 5) {
            @Override
            public void onTick(long l) {
                if (mAlivcLiveRoomView != null && mAlivcLiveRoomView.getLikeView() != null)
                    mAlivcLiveRoomView.getLikeView().addPraise(6);
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取当前页面的context
     *
     * @return
     */
    private Context getContext() {
        return this;
    }

    /**
     * While the player is in the floating window (isWindowShow), it is not paused, so playback
     * continues after this page goes to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isWindowShow) {
            mAliyunVodPlayerView.onPause();
        }
        if (countDownTimer != null) {
            // Cancelled here. onResume restarts it from its full duration when not in landscape.
            countDownTimer.cancel();
        }
    }


    /**
     * Posts NetworkEvent 111, leaves the socket room and stops the likes. Any exception in this
     * cleanup is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Map<String, Object> stringObjectMap = new HashMap<>();
        // Milliseconds spent on the page: entering at T and destroying at T+95,000 reports 95000.
        stringObjectMap.put("standing_time", System.currentTimeMillis() - enterTime);
        LCSApp.getInstance().sensorStatisticEvent.action("live_video_view", stringObjectMap);
        try {
            // Posted after unregistering, so this activity's own 9001 handler never sees it. The
            // room is left with the current circle_id, which may be null if none was ever read.
            EventBus.getDefault().post(new NetworkEvent(111, null));
            CircleSocketManagerNew.getInstance(this).leaveRoom(circle_id);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (mAlivcLiveRoomView != null && mAlivcLiveRoomView.getLikeView() != null)
                mAlivcLiveRoomView.getLikeView().stop();
            setResult(10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is restarted only in portrait. Cancelling before start resets it to the full
     * 24-hour span instead of carrying on the old countdown.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
        if (countDownTimer != null && !isFullScreen) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        StatReporter.reportPage(new PageVisitBuilder().setPageName("视频直播页访问"));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 返回键处理：全屏时退出全屏，有权限时转为小窗口播放
     */
    @Override
    public void onBackPressed() {
        // In landscape, back only leaves full screen. Otherwise close events are reported, and
        // permission decides between the floating-window path and a plain finish.
        if (isFullScreen) {
            mAlivcLiveRoomView.toggleFullScreen(getContext());
        } else {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("lcs_name", p_name);
            LCSApp.getInstance().sensorStatisticEvent.action("live_video_shut", stringObjectMap);
            new EventBuilder().setEventName("视频直播_关闭").report();
            if (hasPermission) {
                showLiveWindow();
            } else {
                finish();
                super.onBackPressed();
            }
        }
    }

    /**
     * Holds the activity weakly so that the player keeping this listener does not keep the
     * activity reachable. The prepare callback is forwarded only while the activity still exists.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<LcsLiveVideoActivity> activityWeakReference;

        public MyPrepareListener(LcsLiveVideoActivity lcsLiveVideoActivity) {
            activityWeakReference = new WeakReference<>(lcsLiveVideoActivity);
        }

        @Override
        public void onPrepared() {
            LcsLiveVideoActivity activity = activityWeakReference.get();
            if (activity != null)
                activity.onPrepared();
        }
    }

    /**
     * The player view is taken from the room view after init has run on it. Both listeners set
     * here react only to the back and net-change callbacks.
     */
    private void initAliRoomView() {
        mAlivcLiveRoomView.init(getContext());
        mAliyunVodPlayerView = mAlivcLiveRoomView.getPlayerView();
        mAlivcLiveRoomView.setOnBackClickListener(new AlivcLiveRoomView.OnBackClickListener() {
            @Override
            public void onBack() {
                // Same rule as onBackPressed: with permission, try the floating window; otherwise
                // finish.
                if (hasPermission) {
                    showLiveWindow();
                } else {
                    finish();
                }
            }
        });
        mAliyunVodPlayerView.setOnshowNetChangeListener(new AliyunVodPlayerView.OnshowNetChangeListener() {
            @Override
            public void OnshowNetChange() {
                // Removing the gesture view sets the flag that makes onPrepared add it again.
                mAliyunVodPlayerView.removeView(mAlivcLiveRoomView.getGestureView());
                isRemoveGestureView = true;
            }
        });
    }

    /**
     * Configures playback for one live circle: source, listeners, native logs and a blurred
     * background. A status other than "0" instead dismisses the loading dialog and shows the empty
     * layout.
     */
    private void initAliyunPlayerView(LcsNewPageModel.CircleBean circleBean) {
        alivc_empty_layout.setVisibility(View.GONE);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setControlBarCanShow(false);
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        if (circleBean.getVideo_circle() != null && circleBean.getVideo_circle().getStatus() != null
                && circleBean.getVideo_circle().getStatus().equals("0")) {//老师直播中
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            //设置视频路径。
            if (circleBean.getVideo_circle() != null) {
                String url = circleBean.getVideo_circle().getAliyun_url();
                alsb.setSource(url);
                // An rtmp scheme gets an empty title on the source. Other schemes keep the
                // builder's default title.
                if ("rtmp".equals(Uri.parse(url).getScheme())) {
                    alsb.setTitle("");
                }
            }
            AliyunLocalSource mAliyunLocalSource = alsb.build();
            mAliyunVodPlayerView.setLiveSource(mAliyunLocalSource);
        } else {
            //老师没有直播
            ProgressDialogUtil.dismiss(getContext());
            showEmpty();
        }
        // Prepare and first-frame callbacks go through weak-reference wrappers. The other
        // listeners are anonymous and capture the activity directly.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        mAliyunVodPlayerView.setNetConnectedListener(new AliyunVodPlayerView.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                // Replays only when the player reports a reconnect. A disconnect does nothing
                // here.
                if (isReconnect) {
                    mAliyunVodPlayerView.rePlay();
                }
            }

            @Override
            public void onNetUnConnected() {
            }
        });
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));

        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                Log.e(TAG, "--onStopped");
                // Each of the four failure callbacks has its own counter, and replays while it is
                // 10 or less, which gives 11 replays. For example, stopexp goes 0→1 on the first
                // stop, and after the eleventh stop it is 11, so later stops are only logged. The
                // counters only increase, so the budget lasts for the activity's lifetime.
                if (stopexp <= 10) {
                    stopexp = stopexp + 1;
                    mAliyunVodPlayerView.rePlay();
                }
            }
        });

        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new IAliyunVodPlayer.OnUrlTimeExpiredListener() {
            @Override
            public void onUrlTimeExpired(String s, String s1) {
                Log.e(TAG, "--onUrlTimeExpired" + s + "--" + s1);
                if (urlexp <= 10) {
                    urlexp = urlexp + 1;
                    mAliyunVodPlayerView.rePlay();
                }
            }
        });

        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int websiteCode, int cdnCode, String msg) {
                Log.e(TAG, "--onError" + websiteCode + "--" + cdnCode + "--" + msg);
                if (errorexp <= 10) {
                    errorexp = errorexp + 1;
                    mAliyunVodPlayerView.rePlay();
                } else {
                    // Once the error budget is used up, code 4003 removes the gesture view.
                    // isRemoveGestureView is not set here, so onPrepared does not add it back for
                    // this case.
                    if (websiteCode == 4003) {
                        mAliyunVodPlayerView.removeView(mAlivcLiveRoomView.getGestureView());
                    }
                }
            }
        });

        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                Log.e(TAG, "--onTimeExpiredError");
                if (timeoutexp <= 10) {
                    timeoutexp = timeoutexp + 1;
                    mAliyunVodPlayerView.rePlay();
                }
            }
        });

        //  开启本地日志
        mAliyunVodPlayerView.enableNativeLog();

        // The background image URL is taken from circle info when present. Otherwise it keeps its
        // previous value, empty by default.
        if (circleBean != null && circleBean.getCircle_info() != null)
            bg_img_url = circleBean.getCircle_info().getImage();
        if (!TextUtils.isEmpty(bg_img_url)) {
            // The download cannot run on the main thread, so returnBitMap and the blur (radius 25)
            // run on a new thread. Only the setBackground call is posted back to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = returnBitMap(bg_img_url);
                    if (bitmap != null) {
                        final Drawable drawable = new BitmapDrawable(getResources(), GaussinaBlurUtil.GaussianBlur(getContext()
                                , bitmap, 25));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                root_layout.setBackground(drawable);
                            }
                        });
                    }
                }
            }.start();
        }
        // Replaces the back listener that initAliRoomView set, with the same permission rule.
        mAlivcLiveRoomView.setOnBackClickListener(new AlivcLiveRoomView.OnBackClickListener() {
            @Override
            public void onBack() {
                if (hasPermission) {
                    showLiveWindow();
                } else {
                    finish();
                }
            }
        });
        mAlivcLiveRoomView.setOnAttentionListener(new AlivcLiveRoomView.onAttentionListener() {
            @Override
            public void onAttentionClick() {
                // A login requirement stops the follow request. On success the attention button is
                // hidden and a CircleNoticeEvent for this circle is posted; on failure the
                // server's message is shown as a toast.
                if (UserUtil.isToLogin(getContext())) {
                    return;
                }
                UserApi.userPlanner("LcsIntroduceActivity", planner_id, "add", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mAlivcLiveRoomView.getAlivcRoomInfoView().getAttentionBtn().setVisibility(View.GONE);
                        EventBus.getDefault().post(CircleNoticeEvent.event(circle_id));
                    }

                    @Override
                    public void onFailure(int responceCode, String errorMsg) {
                        if (getContext() != null)
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        mAlivcLiveRoomView.getAlivcRoomInfoView().setGoRankListener(new AlivcRoomInfoView.OnGoRankListener() {
            @Override
            public void clickRank() {
                // Opens the fan-rank H5 page through turn2LinkActivity, with this circle's id
                // appended as the last query value.
                turn2LinkActivity("http://rank.example/lcs/wap/rank_fans_deal.html#/?id=" + circle_id);
            }
        });
    }

    /**
     * 视频加载完成
     */
    private void onPrepared() {
        // isPrepareSuccess makes the floating window possible in showLiveWindow and showWindow. A
        // socket "live ended" message clears it again.
        isPrepareSuccess = true;
        ProgressDialogUtil.dismiss(getContext());
        // The flag is never cleared, so after one removal every later prepare adds the gesture
        // view again.
        if (isRemoveGestureView) {
            mAliyunVodPlayerView.addSubView(mAlivcLiveRoomView.getGestureView());
        }
        // logStrs is never cleared, so each dump repeats all earlier lines before the new one.
        logStrs.add(format.format(new Date()) + getString(R.string.alivc_log_prepare_success));
        for (String log : logStrs) {
            Log.e(TAG, log);
        }
    }

    /**
     * Forwards the player's first-frame callback through a weak reference, like MyPrepareListener.
     */
    private static class MyFrameInfoListener
            implements IAliyunVodPlayer.OnFirstFrameStartListener {

        private WeakReference<LcsLiveVideoActivity> activityWeakReference;

        public MyFrameInfoListener(LcsLiveVideoActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFirstFrameStart() {
            LcsLiveVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * create_player is read as an absolute millisecond time, and the other debug values as offsets
     * from it. Both are parsed from decimal text and truncated. For example, create_player
     * "1000.7" gives 1000 and open-url "35.2" gives 1035. If create_player is missing, the offsets
     * are added to 0.
     */
    public void onFirstFrameStart() {
        Map<String, String> infoMap = mAliyunVodPlayerView.getAllDebugInfo();
        long createStart = 0;
        if (infoMap.get("create_player") != null) {
            createStart = (long) Double.parseDouble(infoMap.get("create_player"));
            logStrs.add(format.format(new Date(createStart))
                    + getString(R.string.alivc_log_player_create_success));
        }
        if (infoMap.get("open-url") != null) {
            long openurlStart = createStart + (long) Double.parseDouble(infoMap.get("open-url"));
            logStrs.add(format.format(new Date(openurlStart))
                    + getString(R.string.alivc_log_open_url_success));
        }
        if (infoMap.get("find-stream") != null) {
            long findstartStart = createStart + (long) Double.parseDouble(infoMap.get("find-stream"));
            logStrs.add(format.format(new Date(findstartStart))
                    + getString(R.string.alivc_log_request_stream_success));
        }
        if (infoMap.get("open-stream") != null) {
            long openStreanStart = createStart + (long) Double.parseDouble(infoMap.get("open-stream"));
            logStrs.add(format.format(new Date(openStreanStart))
                    + getString(R.string.alivc_log_start_open_stream));
        }
        logStrs.add(format.format(new Date()) + getString(R.string.alivc_log_first_frame_played));

        for (String log : logStrs) {
            Log.e(TAG, log);
        }
    }

    private void showEmpty() {
        alivc_empty_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开H5详情页面
     */
    private void turn2LinkActivity(String base_url) {
        Intent intent = new Intent();
        intent.putExtra("isShowShare", false);
        intent.putExtra("isClose", false);
        intent.setClassName("cn.com.galvevio.licaishi.client", "com.sina.licaishi.ui.activity.LinkDetailActivity");
        intent.putExtra("base_url", base_url);
        startActivity(intent);
    }

    /**
     * 进入圈子房间，接收 socket 消息
     */
    private void initSocketEnterRoom() {
        // Leaves the room before entering it, so each successful reload enters again with a new
        // listener. Both callbacks hand the payload to the main-thread Handler.
        CircleSocketManagerNew.getInstance(this).leaveRoom(circle_id);
        CircleSocketManagerNew.getInstance(this).enterRoom(circle_id, new CircleSocketManagerNew.EnterRoomBackListener() {
            @Override
            public void onEnterBack(String data) {
                // A payload equal to the literal "{[]}" is dropped. Any other history payload is
                // posted as SOCKET_LIST.
                if (!"{[]}".equals(data)) {
                    circleSocketMsgHandler.obtainMessage(SOCKET_LIST, data).sendToTarget();
                }
            }

            @Override
            public void onNewMessage(String data) {
                if (!"{[]}".equals(data)) {
                    circleSocketMsgHandler.obtainMessage(SOCKET_NEW_MSG, data).sendToTarget();
                }
            }
        });
    }

    /**
     * Created during field initialisation with no looper argument, so it is bound to the thread
     * that builds the activity, normally the main thread. handleMessage can therefore touch views
     * even when the socket callbacks arrive elsewhere.
     */
    private Handler circleSocketMsgHandler = new LiveMsgHandler();

    @NBSInstrumented
    class LiveMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SOCKET_LIST) {
                try {
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    Type type = new TypeToken<MCircleSocketListModel>() {
                    }.getType();
                    MCircleSocketListModel model = gson.fromJson(data, type);
                    List<MCircleMSGModel> messList = model.getB();
                    // Only text-type entries are shown. A reply gets its target's name as a
                    // prefix: content "hi" replying to "A" becomes "@A hi". An exception stops the
                    // rest of the batch.
                    for (MCircleMSGModel mcmm : messList) {
                        if ("LCSG:IM:TXT".equals(mcmm.msg_type)) {//文字类型
                            String content = (String) mcmm.getContent();
                            if (mcmm.reply_info != null && !TextUtils.isEmpty(mcmm.reply_info.getName())) {
                                content = "@" + UserUtil.getWeNeedName(mcmm.reply_info.getName()) + " " + content;
                            }
                            mAlivcLiveRoomView.onAddMsg(content, UserUtil.getWeNeedName(mcmm.getName()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CircleActivity", "进入圈子列表数据解析失败");
                }
            } else if (msg.what == SOCKET_NEW_MSG) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init((String) msg.obj);
                    // A push is a JSON object whose "t" field holds the type and whose "b" field
                    // holds a payload string that is parsed again.
                    int msg_type = jsonObject.getInt("t");
                    String data = jsonObject.getString("b");
                    if (3 == msg_type) {//直播状态
                        MCircleSoketLive info0 = new Gson().fromJson(data, new TypeToken<MCircleSoketLive>() {
                        }.getType());
                        // Status "1" means the live has ended: the player is paused and hidden,
                        // and isPrepareSuccess is cleared, so back finishes instead of opening a
                        // floating window. Any other status reverses all three steps.
                        if ("1".equals(info0.status)) {//直播已结束
                            showEmpty();
                            if (mAliyunVodPlayerView != null) {
                                mAliyunVodPlayerView.onPause();
                                mAliyunVodPlayerView.setVisibility(View.GONE);
                                isPrepareSuccess = false;
                            }
                        } else {
                            alivc_empty_layout.setVisibility(View.GONE);
                            if (mAliyunVodPlayerView != null) {
                                mAliyunVodPlayerView.onResume();
                                mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                                isPrepareSuccess = true;
                            }
                        }
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MCircleMSGModel>() {
                        }.getType();
                        MCircleMSGModel info = gson.fromJson(data, type);

                        // Text pushes from other users are shown. Pushes with the current user's
                        // uid are skipped.
                        if ("LCSG:IM:TXT".equals(info.msg_type) && (!info.getUid().equals(ModuleProtocolUtils.getUID(getContext())))) {//文字类消息
                            String content = "";
                            content = (String) info.getContent();
                            if (info.reply_info != null && !TextUtils.isEmpty(info.reply_info.getName())) {
                                content = "@" + UserUtil.getWeNeedName(info.reply_info.getName()) + " " + content;
                            }
                            mAlivcLiveRoomView.onAddMsg(content, UserUtil.getWeNeedName(info.getName()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CircleActivity", "圈子新消息列表数据解析失败");
                }
            }
        }
    }

    /**
     * 底部发送消息
     */
    public MCircleMSGModel createLocalMsgModel(Context mContext, String msgType, String content, String localId,
                                               String localMediaUrl, Object sendData) {
        // Builds a pending outgoing message. User fields are copied only when user info exists. It
        // is marked as the user's own (isSelfMsgInt 1) and as uploading (uploadingState 1), and
        // u_type is "2" for admins, "1" otherwise. The instanceof checks are independent, so a
        // null sendData attaches nothing.
        MCircleMSGModel item = new MCircleMSGModel();
        item.msg_type = msgType;//初始化数据
        MCommonUserModel mUser = ModuleProtocolUtils.getUserInfo(mContext);
        if (mUser != null) {
            item.setName(mUser.getName());
            item.setImage(mUser.getImage());
            item.setUid(mUser.getUid());
        }
        item.isSelfMsgInt = 1;
        item.localMediaUrl = localMediaUrl;
        String team_name = ModuleProtocolUtils.getCommonModuleProtocol(mContext).getTeamStatus("team_name", mContext);
        String team_tag_color = ModuleProtocolUtils.getCommonModuleProtocol(mContext).getTeamStatus("team_tag_color", mContext);
        item.setTeamName(team_name);
        item.setTeamTagColor(team_tag_color);
        item.setU_type(ModuleProtocolUtils.isAdminUser(mContext) ? "2" : "1");
        item.setContent(content);
        item.uploadingState = 1;
        item.identifier = localId;
        if (sendData instanceof MPlanBaseModel) {
            item.setDiscussion_plan(new MPlanerModel((MPlanBaseModel) sendData));
        }
        if (sendData instanceof MAskModel) {
            item.setDiscussion_ask((MAskModel) sendData);
        }
        if (sendData instanceof MPackageBaseModel) {
            item.setDiscussion_package(MPackageBaseModel.createPkgModel((MPackageBaseModel) sendData));
        }

        if (sendData instanceof MViewBaseModel) {
            item.setDiscussion_view(new MViewModel((MViewBaseModel) sendData));
        }

        return item;
    }

    public void sendCircleComment(MCircleMSGModel localCircleMSGModel, String data, String discussion_type, String
            discussion_id, int media_type, String duration, String media) {
        // Copies the arguments and the local message's identifier into a SendCommentModel, then
        // calls the overload below with no callback.
        CircleDetailListPresenter.SendCommentModel sendCommentModel = new CircleDetailListPresenter.SendCommentModel();
        sendCommentModel.circle_id = circle_id;
        sendCommentModel.content = data;
        sendCommentModel.discussion_type = discussion_type;
        sendCommentModel.discussion_id = discussion_id;
        sendCommentModel.media_type = media_type;
        sendCommentModel.duration = duration;
        sendCommentModel.media = media;
        sendCommentModel.identifier = localCircleMSGModel.identifier;
        sendCommentModel.localCircleMSGModel = localCircleMSGModel;
        sendCircleComment(getContext(), sendCommentModel, null);
    }

    public LCSNetRequest<MCircleReplyModel> sendCircleComment(Context mContext, CircleDetailListPresenter.SendCommentModel
            data, CircleDetailListContract.OnResultCallback<MCircleMSGModel> callback) {
        // atName is empty, so contains("") is always true: media type 0 gives reply_id "", any
        // other type gives "0". Replacing "" with "" leaves the content unchanged, and the request
        // object comes from the comment API.
        boolean value = data.media_type == 0;
        String atName = "";
        value = value && data.content.contains(atName.replace(" ", ""));
        data.reply_id = value ? "" : "0";
        data.content = data.content.replace(atName.replace(" ", ""), "");

        return CircleApis.circleComment(mContext, data, null);
    }

    /**
     * Starts true and becomes false when a load reports a status other than "0". It decides
     * whether back may open a floating window.
     */
    private boolean isRealHaveLive = true;//老师是否真实直播中

    /**
     * 离开页面时开启小窗口播放
     */
    private void showLiveWindow() {
        try {
            // Without a live, prepared stream, the player is destroyed and the page finishes, so
            // nothing is handed to the window manager.
            if (!isRealHaveLive || !isPrepareSuccess) {
                if (mAliyunVodPlayerView != null)
                    mAliyunVodPlayerView.onDestroy();
                finish();
                return;
            }
            // From API 23, overlay permission is checked first. Without it, a toast is shown and
            // the overlay settings screen opens with request code 0, and onActivityResult
            // continues the flow. On Flyme the settings intent has no package Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getContext())) {
                    Toast.makeText(getApplicationContext(), "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                    if (!MEIZU.isMeizuFlymeOS()) {
                        startActivityForResult(new
                                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 0);
                    } else {
                        startActivityForResult(new
                                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"), 0);
                    }
                } else {
                    showWindow();
                    finish();
                }
            } else {
                // Below API 23, MIUI needs its own permission check, and without it the user is
                // sent to the grant screen while the page stays open. Other ROMs open the window
                // at once.
                if (MIUI.rom()) {
                    //                    提前弹出授权窗口
                    if (PermissionUtils.hasPermission(getContext())) {
                        showWindow();
                        finish();
                    } else {
                        //                        引导用户进入授权页面
                        MIUI.req(getContext());
                    }
                } else {
                    showWindow();
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入小窗口
     */
    private void showWindow() {
        // Works only after the player is prepared. Setting isWindowShow first stops onPause from
        // pausing the moved player, and the player is detached from the room view before the
        // window manager takes it, since a view can have only one parent.
        if (mAliyunVodPlayerView != null && isPrepareSuccess) {
            isWindowShow = true;
            CommonUtil.isNeedShowWiFiTips = false;
            mAliyunVodPlayerView.removeView(mAlivcLiveRoomView.getGestureView());
            mAlivcLiveRoomView.removeView(mAliyunVodPlayerView);
            LcsWindowManger.get().setAliyunVodPlayerView(mAliyunVodPlayerView, circle_id, planner_id, p_name, isPrepareSuccess);
            LcsWindowManger.get().show();
        }
    }

    /**
     * Passes the result of the overlay-settings screen to WindowPermissionCheck. Success opens the
     * window and finishes; failure just finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WindowPermissionCheck.onActivityResult(this, requestCode, resultCode, data,
                new WindowPermissionCheck.OnWindowPermissionListener() {
            @Override
            public void onSuccess() {
                showWindow();
                finish();
            }

            @Override
            public void onFailure() {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Landscape sets isFullScreen, which back and onResume read, and cancels the praise timer.
        // Returning to portrait clears the flag and starts the timer again.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();//全屏取消点赞动画
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    private static final String TAG = "AliyunVodPlayer";
    private static final String test_live = "http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8";

    /**
     * Timing lines built by onPrepared and onFirstFrameStart. The list grows for the activity's
     * whole life.
     */
    private List<String> logStrs = new ArrayList<>();

    /**
     * Downloads and decodes an image synchronously, so it must not run on the main thread. It
     * returns null for a malformed URL, an I/O error or undecodable data. The stream and
     * connection are closed in finally on every path.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(myFileUrl.openConnection());
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    private String bg_img_url = "";
    /**
     * Message codes posted from initSocketEnterRoom and matched in LiveMsgHandler.
     */
    private final int SOCKET_LIST = 10001;
    private final int SOCKET_NEW_MSG = 10002;
    /**
     * Set by showWindow, cleared on create and on each new intent. It stops onPause from pausing a
     * player that is in the floating window.
     */
    private boolean isWindowShow = false;
    /**
     * Set when the gesture view is removed on a 4G failure or a net change. onPrepared reads it to
     * add the view back.
     */
    private boolean isRemoveGestureView = false;
    /**
     * True in landscape. Back then only toggles full screen, and onResume does not restart the
     * praise timer.
     */
    private boolean isFullScreen = false;
    private boolean isPrepareSuccess = false;
    /**
     * Replay counters for stop, error, play-timeout and URL-expiry callbacks. Each allows replays
     * while it is 10 or less.
     */
    private int stopexp = 0;
    private int errorexp = 0;
    private int timeoutexp = 0;
    private int urlexp = 0;

    /**
     * Marks the planner as followed (status 1) for the current circle when an OnFocusLcsEvent
     * arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnFocusLcsEvent event) {
        mAlivcLiveRoomView.setCircleStatus(1, circle_id);
    }

    /**
     * Empty marker event. Only its type matters to the subscriber above.
     */
    public static class OnFocusLcsEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Code 9001 reloads the page data for the current intent. All other codes are ignored
        // here.
        if (event.getCode() == 9001) {
            initData();
        }
    }

    /**
     * Reports each key press to the instrumentation agent, then applies the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 自动添加的方法
         */
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle overrides from here on wrap the superclass call with the agent's begin and end
     * reports.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the agent's state monitor before the superclass stop.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
