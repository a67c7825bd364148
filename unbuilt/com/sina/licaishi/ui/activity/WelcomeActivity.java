/*
 * Runs the launch splash screen. After a runtime permission step it binds views, fires background
 * requests after 500 ms and shows a cached full-screen ad, then leaves for the guide or the main
 * tab screen. The ad is either a still image with a 3 s countdown or a video with a countdown as
 * long as the video. The ad record is read from common-data key 21 in DBManager, and image bitmaps
 * come from ImageLoader's disk cache. A playback error deletes that cache and writes a null record
 * under key 21. Countdowns, skip buttons and ad taps all end in the two navigation methods, which
 * finish this activity, and isAdShown keeps the ad display from starting twice.
 */
package com.sina.licaishi.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.view.FullScreenVideoView;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.model.GkpPermissionEntry;
import com.sina.lcs.quotation.model.MGroupModel;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.db.DBManager;
import com.sina.licaishi.model.ABTestModel;
import com.sina.licaishi.model.AdvertModel;
import com.sina.licaishi.model.MCoursePkgModule;
import com.sina.licaishi.ui.view.listener.BannerClickListener;
import com.sina.licaishi.util.EventTrack;
import com.sina.licaishi.util.ImageLoader;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import com.sina.licaishi.util.TimeTools;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.PermissionListener;
import com.sina.licaishi.util.kotlin.RequestPermissionsUtil;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishicircle.common.CircleConfig;
import com.sina.licaishicircle.model.UserAdvertisingModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Splash activity that is also the SurfaceHolder.Callback for the full-screen SurfaceView, so the
 * MediaPlayer created in initView can be given the surface in surfaceCreated as soon as it exists.
 */
@NBSInstrumented
public class WelcomeActivity extends BaseActivity implements SurfaceHolder.Callback{

    public NBSTraceUnit _nbs_trace;
    /**
     * Main-thread handler that reposts progressRunnable. It is set to null once the skip button
     * has been revealed, and that is what ends the polling loop.
     */
    private Handler mPlayingHandler = new Handler();
    private SurfaceHolder holder;
    /**
     * player drives the SurfaceView route and is created in initView. mediaPlayer refers to
     * whichever player last reached onPrepared, and progressRunnable reads it to detect that
     * playback has begun.
     */
    private MediaPlayer player, mediaPlayer;
    /**
     * The timers are kept in fields so onPause can cancel the video countdown and onDestroy the
     * image countdown before their onFinish navigates away.
     */
    private CountDownTimer countDownTimer_video;
    private CountDownTimer countDownTimer_image;
    /**
     * Set by the first call to turn2MainActionBarActivity. Both the 500 ms delayed task and a
     * failed user request make that call, and only the first of them shows the cached ad.
     */
    private boolean isAdShown;
    /**
     * isLocalVideo selects which skip button and placeholder progressRunnable toggles.
     * isHasVideoVoice is the mute state shared by the voice toggle listeners.
     */
    private boolean isLocalVideo, isClickSkip, isHasVideoVoice;
    private AudioManager mAudioManager;
    /**
     * Music stream volume saved before the SurfaceView video changes it. -1 means nothing was
     * saved, and on leaving only values above 0 are written back.
     */
    private int currentVolume = -1;

    private ImageLoader mImageLoader;
    private ImageView imageView, btn_go_search_stock, img_voice, img__position, img_voice_fullscreen, img_full_position;
    private Button btn, btn_skip_video;
    private SurfaceView video_view;
    private FrameLayout fram_video, flash_fram;
    private FullScreenVideoView flash_video_view;
    private RelativeLayout re_full_voice, re_flash_voice;
    private TextView tv_voice, tv_full_screen;
    /**
     * Whole seconds left on the running countdown. Each onTick writes it, and the skip and
     * ad-click statistics events send it.
     */
    private int currentTime = 0;// 当前视频秒数
    /**
     * Polls on the main thread by reposting itself with no delay until playback has really
     * started, then swaps the placeholder image for a skip button. For example, on the remote
     * route it keeps reposting while img__position is visible. Once mediaPlayer is playing with a
     * position above 0, btn is shown and img__position is hidden.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        && mediaPlayer.getCurrentPosition() > 0) {
                    if (isLocalVideo) {
                        btn_skip_video.setVisibility(View.VISIBLE);
                        img_full_position.setVisibility(View.GONE);
                    } else {
                        btn.setVisibility(View.VISIBLE);
                        img__position.setVisibility(View.GONE);
                    }
                }

                // The stop check runs after the visibility change in the same pass, so the loop
                // ends on the very run that revealed the button. It ends by nulling the handler
                // and the runnable rather than by removing callbacks.
                if (isLocalVideo && img_full_position.getVisibility() == View.GONE) {
                    mPlayingHandler = null;
                    progressRunnable = null;
                } else if (!isLocalVideo && img__position.getVisibility() == View.GONE) {
                    mPlayingHandler = null;
                    progressRunnable = null;
                } else if (mPlayingHandler != null) {
                    mPlayingHandler.post(progressRunnable);
                }

            } catch (Exception e) {
                // Any failure while polling is handled like a playback error. The activity leaves
                // for the next screen, drops the ad image cache and writes a null record under key
                // 21, the same key getCacheData reads.
                turn2MainActionBar2Activity();
                mImageLoader.deleteCache();
                DBManager.getInstance().insertCommonData("" + System.currentTimeMillis(), null, 21);
            }
        }
    };

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    protected void initBannerBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, so it spans the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform throws. The flags
        // make the splash full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        // When lacksPermissions returns true for this set, initAll runs at once. Otherwise the
        // runtime request is made and initAll runs from onSuccess or onDenied, so startup
        // continues whether or not the user grants the permissions. In both callbacks
        // refreshHeader is called before initAll.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(RequestPermissionsUtil.lacksPermissions(this,permissions)){
            initAll();
        }else{
            requestRunTimePermission(permissions, new PermissionListener() {
                @Override
                public void onSuccess() {
                    LCSApp.refreshHeader();
                    initAll();
                }

                @Override
                public void onGranted(@NotNull List<String> grantedPermission) {

                }

                @Override
                public void onDenied(@NotNull List<String> deniedPermission) {//适配刷新header
                    LCSApp.refreshHeader();
                    initAll();
                }
            });
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Starts the splash once permissions are settled. It binds views, builds the ad image loader
     * and schedules the network requests and the ad display 500 ms later. initView and
     * mImageLoader must be ready first, because the delayed task, getCacheData and the error
     * handlers all use them.
     */
    private void initAll(){

        // refreshHeader is called here only when readFirstPlayVideo returns 1 and lacksPermission
        // reports true for READ_PHONE_STATE.
        if (LcsSharedPreferenceUtil.readFirstPlayVideo(this) == 1){//判断是否是第一次启动 且是否有权限
            //第一次启动，且有READ_PHONE_STATE权限，则刷新header
            if (RequestPermissionsUtil.lacksPermission(this,Manifest.permission.READ_PHONE_STATE)){
                LCSApp.refreshHeader();
            }
        }

        EventTrack.sensorEventInitPubParams();

        initView();
        mImageLoader = ImageLoader.build(this, "advertising");

        // initGift is skipped when the app source is 3 or 4.
        if (ModuleProtocolUtils.getAppSource(this) != 3 && ModuleProtocolUtils.getAppSource(this) != 4){
            CircleConfig.initGift(this);
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The delayed task runs on the main thread after the layout is in place. The user info
        // request is made only for non-visitors. The other requests are fired without waiting for
        // their replies before turn2MainActionBarActivity shows the ad.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UserUtil.isVisitor(-1001)) {
                    getUserInfo();
                }
                initStockGroup();
                initGkpPermission();
                getEntranceSource();
                getEntranceScore();
                turn2MainActionBarActivity();
            }
        }, 500);

        // The first-use time is recorded once as local "yyyy-MM-dd HH:mm:ss" text and is left
        // unchanged on later launches.
        if (LcsUtil.getFirstUseTime(this) == null) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LcsUtil.setFirstUseTime(this, s.format(new Date()));
        }

        //本地启动 呼叫后台
        CommenApi.noticeLaunch(WelcomeActivity.class.getSimpleName());

    }

    /**
     * Binds every view used later and prepares player. The callback is registered here so
     * surfaceCreated can call player.setDisplay, and setKeepScreenOn keeps the screen awake while
     * the surface is shown.
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.image_ad);
        btn = (Button) findViewById(R.id.btn_time);
        fram_video = (FrameLayout) findViewById(R.id.fram_video);
        video_view = (SurfaceView) findViewById(R.id.full_video_view);
        holder = video_view.getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        btn_skip_video = (Button) findViewById(R.id.btn_skip_video);
        btn_go_search_stock = (ImageView) findViewById(R.id.btn_go_search_stock);
        re_full_voice = (RelativeLayout) findViewById(R.id.re_full_voice);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        flash_fram = (FrameLayout) findViewById(R.id.flash_fram);
        tv_voice = (TextView) findViewById(R.id.tv_screen_status);
        re_flash_voice = (RelativeLayout) findViewById(R.id.re_flash_voice);
        flash_video_view = (FullScreenVideoView) findViewById(R.id.flash_video_view);
        tv_full_screen = (TextView) findViewById(R.id.tv_full_screen_status);
        img_voice_fullscreen = (ImageView) findViewById(R.id.img_voice_fullscreen);
        img_full_position = (ImageView) findViewById(R.id.img_full_position);
        img__position = (ImageView) findViewById(R.id.img_position);
    }

    /*获取ABTest配置*/
    private void getABTestIndex(){
        // Stores the returned tag in shared preferences. A null model or a failed request leaves
        // the stored tag unchanged.
        CommenApi.getAbTestIndex(WelcomeActivity.class.getSimpleName(), new VolleyCallback<ABTestModel>() {
            @Override
            public void onSuccess(ABTestModel abTestModel) {
                if (abTestModel != null){
                    LcsSharedPreferenceUtil.writeABTestTag(abTestModel.getTag(),WelcomeActivity.this);
                }
            }

            @Override
            public void onFailure(int errnum, String errmsg) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Opens the guide and finishes this activity, so this splash is no longer on the back stack.
     */
    private void turn2GuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 静默调用广告流量接口 获取用户来源
     */
    public void getEntranceSource(){
        // Fire-and-forget request. When the response carries an entrance object, it is serialized
        // to JSON and saved as common type 12. Failures are ignored.
        UserApi.userAdvertising(WelcomeActivity.class.getName(), "128", new VolleyCallback<UserAdvertisingModel>() {
            @Override
            public void onSuccess(UserAdvertisingModel userAdvertisingModel) {
                if (userAdvertisingModel.getEntrance() != null) {
                    ModuleProtocolUtils.getBaseApp(WelcomeActivity.this).getCommonModuleProtocol()
                            .saveCommonType(12, JsonUtil.toJson(userAdvertisingModel.getEntrance()));
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    public void getEntranceScore() {
        // Only issues the request. Both callbacks are empty, so this activity does nothing with
        // the reply or with an error.
        DiscoverApis.getStorkList(WelcomeActivity.class.getName(), this, new VolleyCallback<String>() {

            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    /**
     * 自然跳转到活动页或banner
     */
    private void turn2MainActionBarActivity() {
        // The guard makes this method run once. For example, the delayed task calls it first, sets
        // isAdShown and shows flash_fram; a later getUserInfo failure then returns here without
        // loading the ad again.
        if (isAdShown) {
            return;
        }
        isAdShown = true;
        fram_video.setVisibility(View.GONE);
        flash_fram.setVisibility(View.VISIBLE);
        getCacheData();
    }

    /**
     * Plays a splash video down one of two routes, chosen by isLocalVideo. If utl is empty and
     * videoUri is null, it leaves at once. A given videoUri is set on player and prepared
     * asynchronously, and the local branch's OnPreparedListener continues from there. An
     * IOException from setDataSource is only printed.
     */
    private void playVideoView(boolean isLocalVideo, Uri videoUri, String utl) {
        this.isLocalVideo = isLocalVideo;
        if (TextUtils.isEmpty(utl) && videoUri == null) {
            turn2MainActionBar2Activity();
        } else {
            if (videoUri != null && video_view != null) {
                try {
                    player.setDataSource(this, videoUri);
                    player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Remote route: flash_video_view plays utl muted, btn skips the video, and a playback
            // error or the end of the countdown leaves for the next screen.
            if (!isLocalVideo && flash_video_view != null) {
                flash_video_view.setVideoPath(utl);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        isClickSkip = true;
                        // The video is paused before navigating, so it stops making sound while
                        // the next screen opens.
                        if (flash_video_view != null && flash_video_view.isPlaying()) {
                            flash_video_view.pause();
                        }
                        turn2MainActionBar2Activity();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // A playback error means the cached ad is not usable. The image cache is deleted,
                // a null record is written under key 21, and the activity navigates. Returning
                // true marks the error as handled, so the completion listener is not called as
                // well.
                flash_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        turn2MainActionBar2Activity();
                        mImageLoader.deleteCache();
                        DBManager.getInstance().insertCommonData("" + System.currentTimeMillis(), null, 21);
                        return true;
                    }
                });

                // Completion does not navigate. The countdown's onFinish does that.
                flash_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });

                flash_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        // Playback starts muted, and mp is captured so the voice toggle below acts
                        // on this prepared player.
                        mp.setVolume(0, 0);
                        mp.setLooping(false);
                        mediaPlayer = mp;
                        re_flash_voice.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Each tap flips between full volume and mute, and it updates
                                // isHasVideoVoice, the icon and the label together.
                                if (!isHasVideoVoice) {
                                    mp.setVolume(1, 1);
                                    isHasVideoVoice = true;
                                    img_voice.setImageResource(R.drawable.flash_screen_page_have_voice);
                                    tv_voice.setText("播放");
                                } else {
                                    mp.setVolume(0, 0);
                                    isHasVideoVoice = false;
                                    img_voice.setImageResource(R.drawable.flash_screen_page_no_voice);
                                    tv_voice.setText("静音");
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });

                        // The countdown spans the video's duration with 1 s ticks. For a 5000 ms
                        // video the first tick sees about 4999 ms, so the button reads 4s, then 3s
                        // and so on, and onFinish navigates.
                        countDownTimer_video = new CountDownTimer(mp.getDuration(),
                                1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                currentTime = (int) millisUntilFinished / 1000;
                                btn.setText("跳过  " + millisUntilFinished / 1000 + "s");

                            }

                            @Override
                            public void onFinish() {
                                btn.setText("跳过  0s");
                                turn2MainActionBar2Activity();
                            }
                        };
                        countDownTimer_video.start();
                    }
                });
                // start is called right after the path is set. The prepared listener above still
                // fires when the video is ready, and progressRunnable then waits for a position
                // above 0 before showing btn.
                flash_video_view.start();
                flash_video_view.requestFocus();

                if (mPlayingHandler != null) {
                    mPlayingHandler.post(progressRunnable);
                }

            } else {
                if (video_view != null) {
                    // Local route: the skip button stops player if it is playing. finally makes
                    // sure navigation and the skip event still happen if stop throws
                    // IllegalStateException.
                    btn_skip_video.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            isClickSkip = true;
                            try {
                                if (video_view != null && player.isPlaying()) {
                                    player.stop();
                                }

                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } finally {
                                turn2MainActionBar2Activity();
                                LCSApp.getInstance().sensorStatisticEvent.action("openvideo_click_skipbutton");
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }
                    });

                    // Same error handling as the remote route: navigate, delete the image cache,
                    // write a null record under key 21, and return true so completion is not
                    // reported.
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            turn2MainActionBar2Activity();
                            mImageLoader.deleteCache();
                            DBManager.getInstance().insertCommonData("" + System.currentTimeMillis(), null, 21);
                            return true;
                        }
                    });

                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            try {
                                // 记下原音乐音量，跳转时恢复
                                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                // Forces the music stream to volume 2 and plays at full player
                                // volume. If any of these calls throws, the player is muted
                                // instead.
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                                mp.setVolume(1, 1);
                                isHasVideoVoice = true;
                                img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_have_voice);
                                tv_full_screen.setText("播放");
                            } catch (Exception e) {
                                e.printStackTrace();
                                mp.setVolume(0, 0);
                            }

                            mp.setLooping(false);
                            // prepareAsync only prepares, so playback is started here. The
                            // isPlaying check avoids a second start.
                            if (!player.isPlaying()) {
                                player.start();
                            }

                            mediaPlayer = mp;

                            // When the first video frame renders, the SurfaceView's background is
                            // set to fully transparent 0x00000000, which uncovers the video drawn
                            // behind it.
                            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        if (video_view != null) {
                                            video_view.setBackgroundColor(0x00000000);
                                        }

                                    }
                                    return true;
                                }

                            });

                            re_full_voice.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    if (!isHasVideoVoice) {
                                        mp.setVolume(1, 1);
                                        isHasVideoVoice = true;
                                        img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_have_voice);
                                        tv_full_screen.setText("播放");
                                    } else {
                                        mp.setVolume(0, 0);
                                        isHasVideoVoice = false;
                                        img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_no_voice);
                                        tv_full_screen.setText("静音");
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });

                            // The countdown runs for the video's length, and btn_go_search_stock
                            // appears once more than 4 whole seconds have passed. For example,
                            // with totalTime 15000, 15 - currentTime > 4 first holds when
                            // currentTime is 10, about 5 s in.
                            final int totalTime = mp.getDuration();
                            countDownTimer_video = new CountDownTimer(mp.getDuration(), 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {

                                    currentTime = (int) millisUntilFinished / 1000;
                                    btn_skip_video.setText("跳过  " + millisUntilFinished / 1000 + "s");
                                    try {
                                        if (mp != null && (totalTime / 1000 - currentTime > 4)) {
                                            btn_go_search_stock.setVisibility(View.VISIBLE);
                                        }
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    btn_skip_video.setText("跳过  0s");
                                    turn2MainActionBar2Activity();
                                }
                            };
                            countDownTimer_video.start();
                        }
                    });
                    // Pauses playback and cancels the countdown, so its onFinish cannot navigate a
                    // second time. It then opens the main screen through the overload with isStock
                    // true.
                    btn_go_search_stock.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            isClickSkip = true;
                            if (video_view != null && player != null && player.isPlaying()) {
                                player.pause();
                            }

                            if (countDownTimer_video != null) {
                                countDownTimer_video.cancel();
                                countDownTimer_video = null;

                            }

                            turn2MainActionBar2Activity(true);
                            LCSApp.getInstance().sensorStatisticEvent.action("openvideo_click_openbutton");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    if (mPlayingHandler != null) {
                        mPlayingHandler.post(progressRunnable);
                    }
                }

            }
        }

    }

    private void getUserInfo(){
        // The request is made for logged-in users only, and a successful reply needs no handling
        // here.
        UserApi.getUserInfo("WelcomeActivity", new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel userInfo) {}

            @Override
            public void onFailure(int errcode, String msg) {
                // A failed user request also asks for the cached-ad display path, which runs only
                // once whichever call comes first.
                turn2MainActionBarActivity();
            }
        });
    }

    /**
     * 获取自选股分组
     */
    private void initStockGroup() {
        // Saves the returned groups through the quote module's DBManager, which is a different
        // class from the imported one. A failure leaves the stored groups as they were.
        CommenApi.getStockGroups(WelcomeActivity.class.getName(), new VolleyCallback<List<MGroupModel>>() {
            @Override
            public void onSuccess(List<MGroupModel> data) {
                com.sina.lcs.aquote.data.DBManager.getInstance().getStocksGroupDao().addGroups(data);
            }

            @Override
            public void onFailure(int errcode, String msg) {}
        });
    }

    /**
     * 获取gkp权限并缓存
     */
    private void initGkpPermission() {
        // The boolean preference "gkp_permission" becomes true only when a module with the fixed
        // p_uid has a course with the fixed id and type and a non-empty end_time. In that case a
        // GkpPermissionEntry(true) event is also posted. A null or empty list, no match, or a
        // failed request all store false, and no event is posted for false.
        CommenApi.getGKPPermission("GkpPermission", new VolleyCallback<List<MCoursePkgModule>>() {
            @Override
            public void onSuccess(List<MCoursePkgModule> mCoursePkgModules) {
                if (mCoursePkgModules == null || mCoursePkgModules.isEmpty()) {
                    LcsSharedPreferenceUtil.saveBoolean(WelcomeActivity.this, "gkp_permission", false);
                } else {
                    boolean contains = false;
                    for (MCoursePkgModule mCoursePkgModule : mCoursePkgModules) {
                        if (mCoursePkgModule != null && "1451326947".equals(mCoursePkgModule.getP_uid())
                                && mCoursePkgModule.getCourse() != null && !mCoursePkgModule.getCourse().isEmpty()) {
                            for (MCoursePkgModule.CourseBean courseBean : mCoursePkgModule.getCourse()) {
                                if (courseBean != null && "1001".equals(courseBean.getId()) && "6".equals(courseBean.getType())
                                        && !TextUtils.isEmpty(courseBean.getEnd_time())) {
                                    contains = true;
                                    LcsSharedPreferenceUtil.saveBoolean(WelcomeActivity.this, "gkp_permission", true);
                                    EventBus.getDefault().post(new GkpPermissionEntry(true));
                                    break;
                                }
                            }
                            // The inner break only leaves the course loop, so this check stops the
                            // module loop as well once a match has been saved.
                            if (contains) {
                                break;
                            }
                        }
                    }
                    if (!contains) {
                        LcsSharedPreferenceUtil.saveBoolean(WelcomeActivity.this, "gkp_permission", false);
                    }
                }
            }

            @Override
            public void onFailure(int errnum, String errmsg) {
                LcsSharedPreferenceUtil.saveBoolean(WelcomeActivity.this, "gkp_permission", false);
            }
        });
    }


    /**
     * Writes the flag and the version code into a private preferences file. commit saves
     * synchronously before returning.
     */
    public void saveFirstStartStatus(boolean bOpen, int versionCode) {
        SharedPreferences preferences = getSharedPreferences("com.msc.sprite.starthelp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("starthelp", bOpen);
        edit.putInt("version", versionCode);
        edit.commit();

    }

    /**
     * Reads the cached ad JSON under common-data key 21. Empty text, "{}", a null parse result or
     * an empty ad list all lead straight to the next screen. Only the first entry's is_video
     * decides the kind: 0 sends the list to cacheImage, and any other value plays the first
     * entry's video, whose URL mImageLoader maps to a local path.
     */
    private void getCacheData() {
        // 获取缓存数据
        String json = DBManager.getInstance().getCommonData(21);
        if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
            AdvertModel fullScreenBean = (AdvertModel) JsonUtil.fromJson(json,
                    new TypeToken<AdvertModel>() {
                    }.getType());
            if (fullScreenBean != null) {
                List<AdvertModel.AdBean> fullScreenVideoList = fullScreenBean.getAd();
                if (fullScreenVideoList == null || fullScreenVideoList.isEmpty()) {
                    turn2MainActionBar2Activity();
                } else {
                    // 是否为视频广告，0为图片广告,1视频广告
                    boolean isPhotoAd = fullScreenVideoList.get(0).getIs_video() == 0;
                    if (isPhotoAd) {
                        imageView.setVisibility(View.VISIBLE);
                        img__position.setVisibility(View.GONE);
                        if (flash_video_view != null) {
                            flash_video_view.setVisibility(View.GONE);
                        }

                        re_flash_voice.setVisibility(View.GONE);
                        cacheImage(fullScreenBean);
                    } else {
                        imageView.setVisibility(View.GONE);
                        if (flash_video_view != null) {
                            flash_video_view.setVisibility(View.VISIBLE);
                        }

                        re_flash_voice.setVisibility(View.VISIBLE);
                        playVideoView(false, null, mImageLoader.getVideoPath(fullScreenVideoList.get(0).getVideo_url()));
                    }
                }
            } else {
                turn2MainActionBar2Activity();
            }

        } else {
            turn2MainActionBar2Activity();
        }
    }

    /**
     * Keeps the ads whose image is already in the disk cache (decoded at 720x1065) and whose time
     * window contains the current time. An IOException for one ad skips only that ad. If none
     * qualify, the activity leaves at once.
     */
    private void cacheImage(AdvertModel fullScreenBean) {
        if (fullScreenBean == null || fullScreenBean.getAd() == null || fullScreenBean.getAd().size() <= 0) {
            turn2MainActionBar2Activity();
            return;
        }

        // 证明有数据，先处理，但不显示
        final List<AdvertModel.AdBean> showBeans = new ArrayList<>();
        for (int k = 0; k < fullScreenBean.getAd().size(); k++) {
            try {
                Bitmap bitmap = mImageLoader.loadBitmapFromDiskCache(fullScreenBean.getAd().get(k).getImg(), 720, 1065);
                if (bitmap != null) {
                    // 在时间段内
                    if (TimeMiddle(fullScreenBean.getAd().get(k).getStart_time(), fullScreenBean.getAd().get(k).getEnd_time())) {
                        btn.setVisibility(View.VISIBLE);
                        AdvertModel.AdBean bean = fullScreenBean.getAd().get(k);
                        bean.setBitmap(bitmap);
                        showBeans.add(bean);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (showBeans.size() <= 0) {
            // 没缓存成功或是缓存广告已到期
            turn2MainActionBar2Activity();
        } else {
            // 随机显示 并显示

            final int index = new Random().nextInt(showBeans.size());
            // One qualifying ad is picked at random and shown for 3100 ms with 1 s ticks. The
            // ticks see about 3099, 2099 and 1099 ms, so the button reads 3s, 2s and 1s. onFinish
            // then logs a pass with 0 seconds and navigates.
            final CountDownTimer cdt = new CountDownTimer(3100, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    currentTime = (int) millisUntilFinished / 1000;
                    btn.setText("跳过  " + millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    btn.setText("跳过  0s");
                    LCSApp.getInstance().sensorStatisticEvent.click_pass(showBeans.get(index).getAdid(), 0);
                    turn2MainActionBar2Activity();
                }

            };
            cdt.start();
            // Stored in a field so onDestroy can cancel it if the activity goes away early.
            countDownTimer_image = cdt;
            imageView.setImageBitmap(showBeans.get(index).getBitmap());
            findViewById(R.id.flash_fram).setVisibility(View.VISIBLE);
            // Skip cancels the countdown first, so onFinish cannot navigate a second time, and it
            // reports the seconds left from currentTime.
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    cdt.cancel();
                    LCSApp.getInstance().sensorStatisticEvent.click_pass(showBeans.get(index).getAdid(), currentTime);
                    turn2MainActionBar2Activity();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The picked ad's type, relation id, url and course type are copied into the model
            // that BannerClickListener gets for the image tap. Its onSuccess callback cancels the
            // countdown, logs the view with the seconds left and navigates.
            TalkTopModel model = new TalkTopModel();
            model.setType(showBeans.get(index).getType());
            model.setRelation_id(showBeans.get(index).getRelation_id());
            model.setUrl(showBeans.get(index).getUrl());
            model.setCourse_type(showBeans.get(index).getCourse_type());

            imageView.setOnClickListener(new BannerClickListener(this, model, 0, WelcomeActivity.class.getSimpleName(),
                    new BannerClickListener.onClicked() {

                        @Override
                        public void onSuccess() {
                            cdt.cancel();
                            LCSApp.getInstance().sensorStatisticEvent.click_view_item(showBeans.get(index).getAdid(), currentTime);
                            turn2MainActionBar2Activity();

                        }

                    }));
        }
    }

    /**
     * Main exit from the splash. When the stored guide version name differs from the installed
     * versionName, the new name is saved first and the guide opens instead. So the guide shows
     * once per version, and in that case the volume restore below is skipped. A
     * NameNotFoundException skips the guide check.
     */
    private void turn2MainActionBar2Activity() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;//当前版本名称
            String lastDisplayedVersion = LcsSharedPreferenceUtil.lastDisplayedGuideVersion(this);
            if (!TextUtils.equals(lastDisplayedVersion,versionName)){//如果当前版本和上一次展示的不一致，则显示GuideActivity
                LcsSharedPreferenceUtil.updateDisplayedGuideVersion(this,versionName);
                turn2GuideActivity();
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (currentVolume > 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

        Intent intent = new Intent();

        // If the launching intent carries the login action, it is copied onto the new intent.
        if ("com.sina.licaishi.login.action".equals(getIntent().getAction())) {
            intent.setAction("com.sina.licaishi.login.action");
        }

        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Exit used by the stock button. It has no guide check and no volume restore, and it passes
     * isOpenSimulateStack as the "isStock" extra.
     */
    private void turn2MainActionBar2Activity(boolean isOpenSimulateStack) {
        Intent intent = new Intent();

        if ("com.sina.licaishi.login.action".equals(getIntent().getAction())) {
            intent.setAction("com.sina.licaishi.login.action");
        }

        intent.putExtra("isStock", isOpenSimulateStack);

        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the current time is strictly after begin and strictly before end. All
     * three are parsed as "yyyy-MM-dd HH:mm:ss", and the current time comes from TimeTools for
     * GMT+8. A ParseException gives false, and an end equal to now also gives false.
     */
    private boolean TimeMiddle(String begin, String end) {
        boolean flag = false;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date begindate = s.parse(begin);
            Date enddate = s.parse(end);
            // 设置当前时间
            Date now = s.parse(TimeTools.getLocalDatetimeString("GMT+8"));
            if (now.getTime() > begindate.getTime()
                    && enddate.getTime() > now.getTime()) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Cancels the image countdown, then stops and releases player. stop can throw
     * IllegalStateException when the player never started, so the release sits in finally and
     * still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer_image != null) {
            countDownTimer_image.cancel();
            countDownTimer_image = null;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        }
    }

    /**
     * Coming back to this screen skips the rest of the splash and goes straight to the next
     * screen.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        turn2MainActionBar2Activity();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    /**
     * Pauses the remote video and cancels the video countdown, so its onFinish cannot navigate
     * while the app is in the background. onRestart takes over navigation when the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (flash_video_view != null && flash_video_view.isPlaying()) {
            flash_video_view.pause();
            flash_video_view.destroyDrawingCache();
        }

        if (countDownTimer_video != null) {
            countDownTimer_video.cancel();
            countDownTimer_video = null;
        }
    }

    /**
     * Converts a date to whole epoch seconds through a string round trip, and null gives 0. The
     * seconds must fit in an int, or Integer.valueOf throws NumberFormatException.
     */
    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    /**
     * Gives player its display as soon as the surface exists. player was created in initView
     * before this callback was registered, so it is set when this runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are recorded for tracing and then passed on unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Only tracing hooks wrap the base resume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The application state monitor is told about start and stop around the base calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
