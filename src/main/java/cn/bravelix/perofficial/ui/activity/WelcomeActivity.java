/*
 * Runs the app's launch screen. It first checks, from two stored version numbers, whether the
 * current privacy policy has been accepted; if not, it shows a protocols dialog whose cancel
 * button opens PreviewActivity instead. Once the policy is accepted, init binds the views, records
 * the first-use time, starts background prefetches of home and quotation data, and calls initAll.
 * initAll either plays a bundled splash video on the first launch of each day or goes straight to
 * loadAds. loadAds takes ads cached in the database under key 21; on first boot it falls back to a
 * bundled JSON ad, then to a remote request guarded by a 3-second Timer, and shows an image with a
 * countdown or a video through playVideoView. The countdown timers, the shared skip button btn,
 * the media players and fields such as isLocalVideo and currentVolume are shared by these paths,
 * and most exits go through turn2MainActionBar2Activity.
 */
package cn.bravelix.perofficial.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.LCSApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.dialog.PermReqDialog;
import cn.bravelix.perofficial.model.AdvertModel;
import cn.bravelix.perofficial.ui.view.MyVideoView;
import cn.bravelix.perofficial.util.DevicesUtil;
import cn.bravelix.perofficial.util.ImageLoader;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.TimeTools;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;
import cn.bravelix.perofficial.util.kotlin.RequestPermissionsUtil;
import cn.bravelix.perofficial.util.kotlin.UserAttributeHelper;
import cn.bravelix.perofficial.util.network.SylHeader;
import cn.bravelix.perofficial.util.report.EventTrack;

import com.alibaba.fastjson.JSON;
import sina.com.cn.courseplugin.channnel.view.FullScreenVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.lcs_quote_service.Logger;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.MarketContentModel;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.HomeIndexModel;
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel;
import com.sina.licaishi_discover.model.LcsHomeIndexMarketModel;
import com.sina.licaishi_discover.sections.ui.dialog.LcsLoginProtocolsDialog;
import com.sina.licaishi_discover.sections.utils.AssetsUtil;
import com.sina.licaishicircle.common.CircleConfig;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.CacheUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Implements SurfaceHolder.Callback so the full-screen local video player can draw on the
 * SurfaceView once its surface exists; only surfaceCreated has a body, and it hands the surface to
 * player.
 */
@NBSInstrumented
public class WelcomeActivity extends BaseActivity implements SurfaceHolder.Callback {
    public NBSTraceUnit _nbs_trace;
    /**
     * Milliseconds the remote-ad path waits, through a JumpGuideTask on a Timer, before leaving
     * the splash screen if no ad image has been shown: 3000 ms is 3 seconds.
     */
    private static final int JUMP_GUIDE_TIME_DELAY = 3000;

    /**
     * Plays the bundled splash video in playerRawVideo; its MediaPlayer is captured separately
     * into splashPlayer.
     */
    private MyVideoView splash_video_view;
    /**
     * Plays network or cached ad videos inside the ad frame; every use null-checks it.
     */
    private FullScreenVideoView flash_video_view;
    private Button btn_skip_video;
    private TextView skip;
    private ImageView splash_video_view_iv;
    private ImageView imageView;
    private ImageView ivBottom;
    private boolean isClickSkip;
    private Button btn;
    private FrameLayout fram_video;
    private FrameLayout flash_fram;
    private SurfaceView video_view;
    /**
     * Surface holder of video_view; this activity is registered on it as the callback in initView.
     */
    private SurfaceHolder holder;
    /**
     * Countdown for whichever ad video is playing; onPause and the stock-search click cancel it
     * and set it to null.
     */
    private CountDownTimer countDownTimer_video;
    /**
     * Whole seconds left at the most recent tick of any countdown; the local-video countdown uses
     * it to decide when the stock-search button appears.
     */
    private int currentTime;
    private RelativeLayout re_full_voice,re_flash_voice;
    private ImageView img_voice;
    private ImageView img_voice_fullscreen;
    /**
     * isHasVideoVoice is shared by both voice toggles, so each toggle flips it; isLocalVideo tells
     * playingRunnable which skip button and placeholder belong to the current video.
     */
    private boolean isHasVideoVoice,isLocalVideo;
    private TextView tv_voice,tv_full_screen;
    private ImageLoader mImageLoader;
    private AudioManager mAudioManager;
    /**
     * player is created in initView, bound to the SurfaceView, and plays local full-screen video;
     * onDestroy stops and releases it. mediaPlayer is whichever ad player was prepared last and is
     * polled by playingRunnable.
     */
    private MediaPlayer player;
    private MediaPlayer mediaPlayer;
    private MediaPlayer splashPlayer;
    /**
     * Set to true at the start of loadAds; a failed user-info request checks it, so it starts the
     * ad flow only while ads have not yet begun.
     */
    private boolean mAdsStarted;
    /**
     * Runs playingRunnable repeatedly on the main thread; playingRunnable sets this field to null
     * to stop polling, which is why every use null-checks it.
     */
    private Handler mPlayingHandler = new Handler();
    /**
     * -1 means no volume was saved; it is set only when a local video is prepared, and
     * turn2MainActionBar2Activity restores the music stream only when it is above 0.
     */
    private int currentVolume = -1;
    private ImageView btn_go_search_stock,img_full_position,img__position;
    /**
     * Clears the window background before super.onCreate and requests a title-less full-screen
     * window before setContentView. getAppPolicy calls its callback synchronously, so either init
     * or the policy dialog starts inside onCreate itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        getWindow().setBackgroundDrawable(null);

        Log.d("fastboot", "==onCreate[+]==" + LcsUtil.getTimeFromColdBoot());
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this).transparentNavigationBar().init();

        getAppPolicy(new ShowRuleDialogCallBack() {
            @Override
            public void callBack(boolean policyLatest, int policyVer) {
                if (policyLatest) {
                    init();
                } else {
                    showRuleDialog(policyVer);
                }
            }
        });
        Log.d("fastboot", "==onCreate[-]==" + LcsUtil.getTimeFromColdBoot());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows the protocols dialog for policyVer. Confirming stores policyVer as the displayed
     * version, so getAppPolicy and onRestart treat the policy as accepted from then on, and then
     * runs init. Cancelling opens PreviewActivity and finishes, so the splash flow never runs.
     */
    private void showRuleDialog(int policyVer) {
        final LcsLoginProtocolsDialog loginProtocolsDialog = LcsLoginProtocolsDialog.Companion.newInstance(getSupportFragmentManager());
        loginProtocolsDialog.show(getSupportFragmentManager(), "LcsLoginProtocolsDialog");
        loginProtocolsDialog.setClickCallback(new DialogUtil.DialogCallBack() {
            @Override
            public void onConfirm(View view) {
                loginProtocolsDialog.dismiss();
                // On a first install, the application-level init runs here, after the user
                // confirms and before this screen's init.
                if (LCSApp.getInstance().isFirstInstall()){
                    LCSApp.getInstance().init();
                }
                // The version is stored before init, so any later check of the two versions in
                // this activity already sees the policy as accepted.
                LcsSharedPreferenceUtil.updateDisplayedPermissionDialogVersion(view.getContext(),policyVer);
                init();
            }

            @Override
            public void onCancel(View view) {
                loginProtocolsDialog.dismiss();
                Intent intent = new Intent(WelcomeActivity.this, PreviewActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Receives whether the stored policy counts as accepted, and the version to use: the displayed
     * version when accepted, otherwise the saved version that the dialog will record.
     */
    interface ShowRuleDialogCallBack {
        void callBack(boolean policyLatest, int policyVer);
    }

    // The policy counts as accepted when the displayed version is set and not older than the saved one
    private void getAppPolicy(ShowRuleDialogCallBack callBack) {
        int lastDisplayedPermissionDialogVersion = LcsSharedPreferenceUtil.lastDisplayedPermissionDialogVersion(this);
        int lastSavePermissionVersion = LcsSharedPreferenceUtil.lastSavePermissionVersion(this);
        // Worked cases: displayed 0 and saved 0 gives false with version 0, as on a first run;
        // displayed 3 and saved 3 gives true with 3; displayed 2 and saved 3 gives false, so the
        // dialog shows and records 3.
        if (lastSavePermissionVersion <= lastDisplayedPermissionDialogVersion && lastDisplayedPermissionDialogVersion != 0) {
            callBack.callBack(true,lastDisplayedPermissionDialogVersion);
        } else {
            callBack.callBack(false, lastSavePermissionVersion);
        }
    }

    /**
     * Views are bound first because every later step, including the immediate ad paths, writes to
     * them.
     */
    private void init() {
        initView();
        EventTrack.sensorEventInitPubParams();
        // If the app already has a valid top activity and this launch only brought an existing
        // task to the front, this screen finishes at once and skips the whole splash flow.
        if(LCSApp.isTopActivityValid()){
            if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
                finish();
                return;
            }
        }
        // A null first-use time means the app has never reached this point; mIsFirstBoot later
        // decides whether loadAds may fall back to bundled or remote ads when no ad is cached.
        if (LcsUtil.getFirstUseTime(this) == null) {
            mIsFirstBoot = true;
            LcsUtil.setFirstUseTime(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } else {
            mIsFirstBoot = false;
        }

        // The header is refreshed before the two prefetch requests below are issued.
        SylHeader.refreshHeader();
        // Both prefetches are asynchronous and only fill caches; nothing in the splash flow waits
        // for them.
        cacheLcsHomeDataAndImage();
        cacheQuotationBXData();

        initAll();
    }

    /**
     * Plays the bundled splash video from an android.resource URI built from the package name and
     * a numeric resource id. When it finishes, the ad flow starts; when the skip control is
     * tapped, the ad flow is bypassed and the app goes straight on to the guide or main screen.
     */
    private void playerRawVideo() {
        Log.d("fastboot", "==playerRawVideo[-]==" + LcsUtil.getTimeFromColdBoot());

        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/2131755018");
        splash_video_view.setVideoPath(videoUri);
        splash_video_view.start();
        // The prepared listener only installs an info listener on the player, so the placeholder
        // image and skip text are hidden when the first frame actually renders, not when
        // preparation ends.
        splash_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d("fastboot", "==onPrepared==" + LcsUtil.getTimeFromColdBoot());
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // The splash view's MediaPlayer is kept so the skip handler can stop it.
                        // The player created in initView stays in its own field.
                        splashPlayer = mediaPlayer;
                        // Returns true only for the rendering-start event; other info events are
                        // reported as not handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            splash_video_view_iv.setVisibility(View.GONE);
                            skip.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    }
                });
            }


        });
        // Natural completion goes through turn2MainActionBarActivity, so the startup ad is shown
        // after the splash video.
        splash_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                turn2MainActionBarActivity();
            }
        });

        // Skipping stops the splash player and goes straight to turn2MainActionBar2Activity, so no
        // startup ad is shown on this path.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("\u542f\u52a8\u9875-\u89c6\u9891\u70b9\u51fb"));
                // stop is guarded by isPlaying and wrapped in a try, because MediaPlayer throws
                // IllegalStateException in states where stopping is invalid; the finally block
                // makes sure navigation and tracking still run.
                try {
                    if (splash_video_view != null && splashPlayer != null && splashPlayer.isPlaying()) {
                        splashPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    turn2MainActionBar2Activity();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Set in init: true only when no first-use time had been stored before this launch.
     */
    public boolean mIsFirstBoot = false;

    /**
     * Fetches home-page data, stores it as JSON under the key Cache_LcsHomeFragment, and warms
     * Glide's disk cache for the images that page shows first. A failed request is ignored, and an
     * exception inside the try silently skips the remaining preloads.
     */
    private void cacheLcsHomeDataAndImage() {
        DiscoverApis.getHomeData(this.getClass().getSimpleName(), this, this, 62889987, null,null,0,0 , new HttpCallback<HomeIndexModel>() {
            @Override
            public void onSuccess(HomeIndexModel model) {
                if (model != null) {
                    try {
                        CacheUtil.saveString(WelcomeActivity.this, "Cache_LcsHomeFragment", JSON.toJSONString(model));
                        if (model.getIndex_banner() != null) {
                            preloadImage(model.getIndex_banner().getImage());
                        }
                        if (model.getBanner() != null && model.getBanner().size() > 0) {
                            if (model.getBanner().get(0) != null) {
                                preloadImage(model.getBanner().get(0).getImg());
                            }
                        }
                        if (model.getIndex_marketing() != null) {
                            for (int i = 0; i < model.getIndex_marketing().size(); i++) {
                                LcsHomeIndexMarketModel marketModel = model.getIndex_marketing().get(i);
                                if (marketModel != null) {
                                    preloadImage(marketModel.getImage());
                                }
                            }
                        }
                        if (model.getEntrance() != null) {
                            // Either branch preloads every non-null entrance image; with more than
                            // five entries, the first five are queued before the rest.
                            if (model.getEntrance().size() <= 5) {
                                for (int i = 0; i < model.getEntrance().size(); i++) {
                                    TalkTopModel talkTopModel = model.getEntrance().get(i);
                                    if (talkTopModel != null) {
                                        preloadImage(talkTopModel.getImg());
                                    }
                                }
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    TalkTopModel talkTopModel = model.getEntrance().get(i);
                                    if (talkTopModel != null) {
                                        preloadImage(talkTopModel.getImg());
                                    }
                                }
                                for (int i = 5; i < model.getEntrance().size(); i++) {
                                    TalkTopModel talkTopModel = model.getEntrance().get(i);
                                    if (talkTopModel != null) {
                                        preloadImage(talkTopModel.getImg());
                                    }
                                }
                            }
                        }
                        if (model.getIndex_recommend_live() != null) {
                            for (int i = 0; i < model.getIndex_recommend_live().size(); i++) {
                                // Only indices 0 to 3 are preloaded; with six recommended lives,
                                // four images are requested.
                                if (i < 4) {
                                    LcsHomeIndexLiveModel liveModel = model.getIndex_recommend_live().get(i);
                                    if (liveModel != null) {
                                        preloadImage(liveModel.getLive_img());
                                    }
                                }
                            }
                        }
                        if (model.getIndex_live_notice() != null) {
                            preloadImage(model.getIndex_live_notice().getImage());
                        }
                        if (model.getIndex_banner_two() != null && model.getIndex_banner_two().size() > 0) {
                            if (model.getIndex_banner_two().get(0) != null) {
                                preloadImage(model.getIndex_banner_two().get(0).getImg());
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Empty or null URLs are skipped. DiskCacheStrategy.ALL keeps both the source and the
     * transformed image, and preload fetches into the cache without any target view.
     */
    private void preloadImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;
        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    /**
     * Requests market content distribution on the io scheduler and handles the result on the main
     * thread. AutoDispose ties the subscription to this activity's lifecycle, so a late response
     * after destruction is dropped.
     */
    private void cacheQuotationBXData() {
        CommonApi quotationApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP);
        LcsQuotationHttpServiceHelper quotationHttpServiceHelper = LcsQuotationHttpServiceHelper.getInstance();
        quotationApi.getMarketContentDistribution(quotationHttpServiceHelper.getLcsQuotationService().getCommenParams())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(new Observer<DataWrapper<MarketContentModel>>() {
                    @Override
                    public void onNext(DataWrapper<MarketContentModel> response) {
                        // On any unsuccessful, null or failed response, "{}" is stored instead, so
                        // the bxzj_cache_data key always holds a JSON object after this request
                        // ends.
                        if (response != null && response.isSuccessful() && response.data != null) {
                            CacheUtil.saveString(WelcomeActivity.this, "bxzj_cache_data", JSON.toJSONString(response.data));
                        } else {
                            CacheUtil.saveString(WelcomeActivity.this, "bxzj_cache_data", "{}");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CacheUtil.saveString(WelcomeActivity.this, "bxzj_cache_data", "{}");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * Callbacks for the READ_PHONE_STATE request. A plain denial shows the intro dialog again; a
     * denial with "don't ask again" sets mIsDeniedNoRemind, so the dialog's cancel button opens
     * app settings; success continues through onPermissionAuthorized. Each outcome also sends a
     * click event with its own custom parameter.
     */
    PermissionListener mPermListener = new PermissionListener() {
        @Override
        public void onGranted(@NotNull List<String> grantedPermissions) {
            Logger.d("d_perm", "====onGranted==" + grantedPermissions.size());
        }

        @Override
        public void onDenied(@NotNull List<String> deniedPermissions) {
            Logger.d("d_perm", "====onDenied==" + deniedPermissions.size());
            // Nothing is shown when the list is empty.
            if (deniedPermissions == null || deniedPermissions.size() <= 0) {
                return;
            }

            showPermIntroDialog();

            new AppClickEvent().setElementContent("APP\u542f\u52a8_\u83b7\u53d6IMEI\u6743\u9650\u5f39\u7a97").setCustomParams("\u62d2\u7edd").send();
        }

        @Override
        public void onDeniedNoRemind(@NotNull List<String> deniedPermissions) {
            Logger.d("d_perm", "====onDeniedNoRemind==" + deniedPermissions.size());
            mIsDeniedNoRemind = true;

            new AppClickEvent().setElementContent("APP\u542f\u52a8_\u83b7\u53d6IMEI\u6743\u9650\u5f39\u7a97").setCustomParams("\u4e0d\u518d\u63d0\u9192").send();
        }

        @Override
        public void onSuccess() {
            Logger.d("d_perm", "====onSuccess");
            onPermissionAuthorized();

            new AppClickEvent().setElementContent("APP\u542f\u52a8_\u83b7\u53d6IMEI\u6743\u9650\u5f39\u7a97").setCustomParams("\u5141\u8bb8").send();
        }
    };

    /**
     * READ_PHONE_STATE is the only permission in this array.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.READ_PHONE_STATE
    };


    private boolean isPermissionAuthorized() {
        if (RequestPermissionsUtil.isHavePermissions(this, permissions)) {
            return true;
        }

        return false;
    }

    /**
     * Reset at the start of each request, so only the latest result decides what the intro
     * dialog's cancel button does.
     */
    private boolean mIsDeniedNoRemind = false;

    /**
     * If the permission is already held, this continues directly without showing any request UI.
     */
    private void requestIMEIPermission() {
        mIsDeniedNoRemind = false;

        if (isPermissionAuthorized()) {
            onPermissionAuthorized();
            return;
        }

        //First start app, must request the phone state permission
        requestRunTimePermission(permissions, mPermListener);

    }

    /**
     * Holds the intro dialog currently shown, if any, so a new one can replace it.
     */
    private PermReqDialog mPermReqDialog = null;

    /**
     * Any earlier dialog is dismissed with dismissAllowingStateLoss before a new one is built, so
     * repeated denials do not stack dialogs. Cancel requests the permission again, or opens app
     * settings after a "don't ask again" denial; the settings button always opens app settings.
     */
    private void showPermIntroDialog() {
        if (mPermReqDialog != null) {
            mPermReqDialog.dismissAllowingStateLoss();
            mPermReqDialog = null;
        }

        mPermReqDialog = PermReqDialog.Companion.build(new PermReqDialog.OnPermDialogClickedListener() {
            @Override
            public void onCancelClicked() {
                if (mIsDeniedNoRemind) {
                    DevicesUtil.startAppSetting(WelcomeActivity.this);
                    return;
                }

                requestIMEIPermission();
            }

            @Override
            public void onSettingClicked() {
                DevicesUtil.startAppSetting(WelcomeActivity.this);
            }
        });
        mPermReqDialog.show(getSupportFragmentManager(), "PermReqDialog");
    }

    /**
     * Refreshes the header, now that the permission may have changed what it contains, and then
     * runs initAll.
     */
    private void onPermissionAuthorized() {
        SylHeader.refreshHeader();

        initAll();
    }

    private void initAll() {
        // The header is refreshed again only when readFirstPlayVideo returns 1 and the phone-state
        // permission is held.
        if (LcsSharedPreferenceUtil.readFirstPlayVideo(this) == 1) {
            if (RequestPermissionsUtil.isHavePermission(this, Manifest.permission.READ_PHONE_STATE)) {
                SylHeader.refreshHeader();
            }
        }

        EventTrack.sensorEventInitPubParams();

        // Built before the splash or ad branch below, because the ad paths read mImageLoader for
        // video paths, disk-cached bitmaps and deleteCache.
        mImageLoader = ImageLoader.build(this, "advertising");
        // The splash video plays only on the first launch of each day
        if (LcsUtil.isFirstEveryDate(this)) {
            // The daily flag is set before playback starts, so a second launch on the same day
            // goes straight to the ads.
            LcsUtil.setFirstEveryDate(this);
            playerRawVideo();
        } else {
            turn2MainActionBarActivity();
        }

        // Gift init runs for every app source except 3 and 4.
        if (ModuleProtocolUtils.getAppSource(this) != 3 && ModuleProtocolUtils.getAppSource(this) != 4) {
            CircleConfig.initGift(this);
        }

        // Obtained after the branch above. An ad path that finishes synchronously in that branch
        // still leaves currentVolume at -1, so turn2MainActionBar2Activity does not touch the
        // audio manager while it is still null.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // After 800 ms, user info is fetched only when UserUtil.isVisitor(-1001) is false, and the
        // entrance score is always fetched; this Handler runs the task on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UserUtil.isVisitor(-1001)) {
                    getUserInfo();
                }
                getEntranceScore();
            }
        }, 800);

        UserAttributeHelper.INSTANCE.getUserAttribute(getApplicationContext(), WelcomeActivity.class.getSimpleName());
    }

    /**
     * Looks up every view used by the splash and ad paths, and prepares the local MediaPlayer on
     * the music stream. The player is created in the same call that registers the surface
     * callback, so it exists by the time surfaceCreated uses it after layout.
     */
    private void initView() {
        splash_video_view = (MyVideoView) findViewById(R.id.splash_video_view);
        splash_video_view_iv = (ImageView) findViewById(R.id.splash_video_view_iv);
        imageView = (ImageView) findViewById(R.id.image_ad);
        btn = (Button) findViewById(R.id.btn_time);

        fram_video = (FrameLayout) findViewById(R.id.fram_video);
        video_view = (SurfaceView) fram_video.findViewById(R.id.full_video_view);
        holder = video_view.getHolder();
        holder.addCallback(this);
        // Keeps the screen on while the surface is shown, so a long local video does not let the
        // display sleep.
        holder.setKeepScreenOn(true);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        skip = (TextView) findViewById(R.id.skip);
        btn_skip_video = (Button) findViewById(R.id.btn_skip_video);
        btn_go_search_stock = findViewById(R.id.btn_go_search_stock);
        re_full_voice = findViewById(R.id.re_full_voice);
        img_voice = findViewById(R.id.img_voice);

        flash_fram = findViewById(R.id.flash_fram);
        tv_voice = findViewById(R.id.tv_screen_status);
        re_flash_voice = findViewById(R.id.re_flash_voice);
        flash_video_view = findViewById(R.id.flash_video_view);
        tv_full_screen = findViewById(R.id.tv_full_screen_status);
        img_voice_fullscreen = findViewById(R.id.img_voice_fullscreen);
        img_full_position=findViewById(R.id.img_full_position);
        img__position=findViewById(R.id.img_position);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns when the activity is already finishing, so a second caller after finish() does not
     * start another guide screen.
     */
    private void turn2GuideActivity() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * Both callbacks are empty; this activity uses nothing from the response.
     */
    public void getEntranceScore() {
        DiscoverApis.getStorkList(WelcomeActivity.class.getName(), this, this, new HttpCallback<String>() {
            @Override
            public void onSuccess(String model) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Switches from the local-video frame to the ad frame, hides the bottom image and starts ad
     * selection. It is called when the splash video completes, when the splash video is not due
     * today, and when the user-info request fails before ads have started.
     */
    private void turn2MainActionBarActivity() {
        fram_video.setVisibility(View.GONE);
        flash_fram.setVisibility(View.VISIBLE);
        ivBottom.setVisibility(View.GONE);
        loadAds();
    }

    // Plays a local video full screen, or a network video in the ad frame
    private void playVideoView(boolean is_local, Uri localUrl, String network_url) {
        // Stored before any early return, because playingRunnable reads it to pick the skip button
        // and placeholder.
        isLocalVideo=is_local;
        if (TextUtils.isEmpty(network_url) && localUrl == null) {
            turn2MainActionBar2Activity();
            return;
        }
        // prepareAsync returns at once; the prepared listener registered further down is delivered
        // later on the main thread, after this method has finished.
        if (localUrl != null && video_view != null) {
            try {
                player.setDataSource(this, localUrl);
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.prepareAsync();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (!is_local && flash_video_view != null) {
            flash_video_view.setVideoPath(network_url);
            // The shared skip button pauses the network video and leaves.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    isClickSkip = true;
                    if (flash_video_view != null && flash_video_view.isPlaying()) {
                        flash_video_view.pause();
                    }
                    turn2MainActionBar2Activity();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // On a playback error the cached ad is dropped
            flash_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    turn2MainActionBar2Activity();
                    mImageLoader.deleteCache();
                    // Key 21 is the record loadAds reads as cached ads, so the failed ad's JSON is
                    // replaced there by the current millisecond timestamp as a string.
                    DBManager.getInstance().insertCommonData(System.currentTimeMillis() + "", null, 21);
                    // Returning true marks the error as handled, so the completion listener is not
                    // called afterwards.
                    return true;
                }
            });

            flash_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                }
            });

            // The network ad starts muted and does not loop; its player is saved in mediaPlayer
            // for the playback poll, and the countdown length is the video's own duration.
            flash_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mp.setVolume(0.0f, 0.0f);
                    mp.setLooping(false);

                    mediaPlayer = mp;
                    re_flash_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (!isHasVideoVoice) {
                                mp.setVolume(1.0f, 1.0f);
                                isHasVideoVoice = true;
                                img_voice.setImageResource(R.drawable.flash_screen_page_have_voice);
                                tv_voice.setText("\u64ad\u653e");
                            } else {
                                mp.setVolume(0.0f, 0.0f);
                                isHasVideoVoice = false;
                                img_voice.setImageResource(R.drawable.flash_screen_page_no_voice);
                                tv_voice.setText("\u9759\u97f3");
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Worked example: a 15400 ms video ticks about once a second, and the first
                    // tick shows 15 because 15400/1000 is 15 in integer division; onFinish shows 0
                    // and leaves the screen.
                    countDownTimer_video = new CountDownTimer(mp.getDuration(), 1000) {
                        @Override
                        public void onTick(long l) {
                            currentTime = (int) l / 1000;
                            btn.setText("\u8df3\u8fc7  " + l / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            btn.setText("\u8df3\u8fc7  " + 0 + "s");
                            turn2MainActionBar2Activity();
                        }
                    };
                    countDownTimer_video.start();
                }
            });

            flash_video_view.start();
            flash_video_view.requestFocus();
            // Starts polling for real playback, so the skip button appears only once frames are
            // moving.
            if (mPlayingHandler != null) {
                mPlayingHandler.post(playingRunnable);
            }

            return;
        }

        // Local full-screen video: it gets its own skip button, error handling, volume setup,
        // countdown and stock-search button.
        if (video_view != null) {
            btn_skip_video.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    isClickSkip = true;
                    try {
                        // The try exists because stop on a player that was never prepared throws
                        // IllegalStateException; the finally block still navigates.
                        if (video_view != null && player.isPlaying()) {
                            player.stop();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        turn2MainActionBar2Activity();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    turn2MainActionBar2Activity();
                    mImageLoader.deleteCache();
                    // Same as the network case: the cached ad record under key 21 is replaced by a
                    // timestamp string after a playback failure.
                    DBManager.getInstance().insertCommonData(System.currentTimeMillis() + "", null, 21);
                    return true;
                }
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    try {
                        // Saves the ring-stream level into currentVolume, then sets the music
                        // stream to index 2 with no UI flags. If this throws, the video plays
                        // muted, and isHasVideoVoice and the label keep their earlier values.
                        currentVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,2,0);
                        mp.setVolume(1.0f, 1.0f);
                        isHasVideoVoice = true;
                        img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_have_voice);
                        tv_full_screen.setText("\u64ad\u653e");
                    } catch (Exception e) {
                        e.printStackTrace();
                        mp.setVolume(0.0f, 0.0f);
                    }

                    mp.setLooping(false);
                    // start is skipped if the player is already playing, so a repeated prepared
                    // callback does not restart it.
                    if (!player.isPlaying()) {
                        player.start();
                    }
                    mediaPlayer = mp;
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                if (video_view != null) {
                                    // A transparent background uncovers the surface once frames
                                    // render.
                                    video_view.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            // Every info event is reported as handled; only rendering start
                            // changes anything.
                            return true;
                        }
                    });
                    re_full_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (!isHasVideoVoice) {
                                mp.setVolume(1.0f, 1.0f);
                                isHasVideoVoice = true;
                                img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_have_voice);
                                tv_full_screen.setText("\u64ad\u653e");
                            } else {
                                mp.setVolume(0.0f, 0.0f);
                                isHasVideoVoice = false;
                                img_voice_fullscreen.setImageResource(R.drawable.flash_screen_page_no_voice);
                                tv_full_screen.setText("\u9759\u97f3");
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // The total duration is captured once, so each tick can work out the elapsed
                    // seconds as totalTime/1000 minus currentTime.
                    final int totalTime = mp.getDuration();
                    countDownTimer_video = new CountDownTimer(mp.getDuration(), 1000) {
                        @Override
                        public void onTick(long l) {
                            // Worked example: with totalTime 10000, a tick at l = 5000 gives
                            // currentTime 5 and 10 - 5 = 5 elapsed seconds, which is more than 4,
                            // so the stock-search button is shown.
                            currentTime = (int) l / 1000;
                            btn_skip_video.setText("\u8df3\u8fc7  " + l / 1000 + "s");
                            try {
                                // The stock search button appears after more than 4 seconds of playback
                                if (mp != null && (totalTime / 1000 - currentTime) > 4) {
                                    btn_go_search_stock.setVisibility(View.VISIBLE);
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            btn_skip_video.setText("\u8df3\u8fc7  " + 0 + "s");
                            turn2MainActionBar2Activity();
                        }
                    };
                    countDownTimer_video.start();
                }
            });

            // Pauses the local video, cancels its countdown so onFinish cannot navigate a second
            // time, and opens MainTabActivity with isStock true through the overload that skips
            // the guide-version check.
            btn_go_search_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    isClickSkip = true;
                    if (video_view != null && player != null && player.isPlaying()) {
                        player.pause();
                    }
                    if (countDownTimer_video != null) {
                        countDownTimer_video.cancel();
                        countDownTimer_video = null;
                    }
                    turn2MainActionBar2Activity(true);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            if (mPlayingHandler != null) {
                mPlayingHandler.post(playingRunnable);
            }
        }
    }

    /**
     * The Timer fallback currently scheduled by startDelayJumpGuideTask; each new schedule cancels
     * and replaces both fields.
     */
    public JumpGuideTask mJumpTask = null;
    public Timer mJumpTimer = null;

    // Polls until playback has started, then shows the skip button and stops polling
    private Runnable playingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
                    if (isLocalVideo){
                        btn_skip_video.setVisibility(View.VISIBLE);
                        img_full_position.setVisibility(View.GONE);
                    }else {
                        btn.setVisibility(View.VISIBLE);
                        img__position.setVisibility(View.GONE);
                    }
                }
                // Polling stops only when the placeholder of the current video kind is GONE;
                // otherwise the runnable queues itself again.
                if (isLocalVideo&&img_full_position.getVisibility()==View.GONE) {
                    mPlayingHandler=null;
                    playingRunnable=null;
                }else if (!isLocalVideo&&img__position.getVisibility()==View.GONE){
                    mPlayingHandler=null;
                    playingRunnable=null;
                }else {
                    if (mPlayingHandler != null) {
                        mPlayingHandler.post(playingRunnable);
                    }
                }
            } catch (Exception e) {
                turn2MainActionBar2Activity();
                mImageLoader.deleteCache();
                DBManager.getInstance().insertCommonData(System.currentTimeMillis() + "", null, 21);
            }
        }
    };

    /**
     * cdt is the countdown for cached or bundled image ads; skip, image tap and onDestroy cancel
     * it. mCntDownTimer is the countdown for the remote image ad, and only cancelAutoJumpGuideTask
     * cancels it.
     */
    CountDownTimer cdt = null;
    private CountDownTimer mCntDownTimer = null;

    /**
     * Runs on the Timer's own thread, not the main thread. It does nothing unless the activity is
     * resumed and not finishing; otherwise it cancels the remote-ad countdown and leaves through
     * turn2MainActionBar2Activity, and any exception is only printed.
     */
    public class JumpGuideTask extends TimerTask {

        @Override
        public void run() {
            try {
                if (isFinishing() || getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    return;
                }

                cancelAutoJumpGuideTask();
                turn2MainActionBar2Activity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A successful response is ignored. A failure starts the ad flow through
     * turn2MainActionBarActivity, unless ad selection has already started.
     */
    private void getUserInfo() {
        UserApi.getUserInfo(WelcomeActivity.class.getSimpleName(), this, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel model) {
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!mAdsStarted) {
                    turn2MainActionBarActivity();
                }
            }
        });
    }

    /**
     * Worked cases: null or "" gives false, "{}" gives false, and any other text gives true; a
     * JSON object with an empty ad list still passes, and showCacheAds handles that case.
     */
    private boolean isAdsValid(String ads) {
        return !TextUtils.isEmpty(ads) && !"{}".equals(ads);
    }

    /**
     * Parses the full cached AdvertModel; the first ad alone decides between image and video.
     * Image ads go to renderCacheAds, which may pick any qualifying ad. Video ads play the local
     * file that mImageLoader maps from the first ad's URL. A parse failure leaves model null and
     * leaves the screen.
     */
    private void showCacheAds(String ads) {
        AdvertModel model = null;
        try {
            model = JsonUtil.fromJson(ads, new TypeToken<AdvertModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model != null) {
            List<AdvertModel.AdBean> advert_url_list = model.getAd();
            if (advert_url_list == null || advert_url_list.size() == 0) {
                turn2MainActionBar2Activity();
            } else {
                if (advert_url_list.get(0).getIs_video() == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    img__position.setVisibility(View.GONE);
                    if (flash_video_view != null) flash_video_view.setVisibility(View.GONE);
                    re_flash_voice.setVisibility(View.GONE);
                    renderCacheAds(model);
                } else {
                    imageView.setVisibility(View.GONE);
                    if (flash_video_view != null) flash_video_view.setVisibility(View.VISIBLE);
                    re_flash_voice.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(advert_url_list.get(0).getVideo_url())) {
                        turn2MainActionBar2Activity();
                    } else {
                        playVideoView(false, null, mImageLoader.getVideoPath(advert_url_list.get(0).getVideo_url()));
                    }
                }
            }
        } else {
            turn2MainActionBar2Activity();
        }
    }

    /**
     * The bundled JSON is parsed as a single AdBean, not as an AdvertModel list. An image bean is
     * rendered by renderNativeAds; a video bean is passed to playVideoView through mImageLoader's
     * local path.
     */
    private void showNativeAds(String ads) {
        AdvertModel.AdBean model = null;
        try {
            model = JsonUtil.fromJson(ads,
                    new TypeToken<AdvertModel.AdBean>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model != null) {
            if (model.getIs_video() == 0) {
                imageView.setVisibility(View.VISIBLE);
                img__position.setVisibility(View.GONE);
                if (flash_video_view != null) flash_video_view.setVisibility(View.GONE);
                re_flash_voice.setVisibility(View.GONE);
                renderNativeAds(model);
            } else {
                imageView.setVisibility(View.GONE);
                if (flash_video_view != null) flash_video_view.setVisibility(View.VISIBLE);
                re_flash_voice.setVisibility(View.VISIBLE);
                playVideoView(false, null, mImageLoader.getVideoPath(model.getVideo_url()));
            }
        } else {
            turn2MainActionBar2Activity();
        }
    }

    // Cached ads first; on first boot the bundled ads, else the remote ones
    private void loadAds() {
        // Set first, so a user-info failure arriving during ad display does not call
        // turn2MainActionBarActivity again.
        mAdsStarted = true;
        String cacheAds = DBManager.getInstance().getCommonData(21);
        String defaultAds = AssetsUtil.getString(this, "native_startup_ads.json");
        if (isAdsValid(cacheAds)){
            showCacheAds(cacheAds);
        }else {
            // When there is no usable cache and this is not the first boot, no bundled or remote
            // ad is tried and the screen is left at once.
            if (!mIsFirstBoot){
                turn2MainActionBar2Activity();
                return;
            }
            if (isAdsValid(defaultAds)){
                showNativeAds(defaultAds);
            }else {
                // The fallback timer is started before the request, because loadStartupAds'
                // onFailure is empty; on a failed or slow request, the timer alone moves the app
                // on after 3 seconds.
                startDelayJumpGuideTask();

                loadStartupAds();
            }
        }
    }

    /**
     * Makes the same cache-versus-first-boot choice as loadAds, but without the bundled-ad step,
     * and its fromJson call is not inside a try, so a parse exception reaches the caller.
     */
    private void getCacheData2() {
        String time = DBManager.getInstance().getCommonData(21);
        if (TextUtils.isEmpty(time) || "{}".equals(time)) {
            if (mIsFirstBoot) {
                startDelayJumpGuideTask();

                loadStartupAds();
            } else {
                turn2MainActionBar2Activity();
            }
            return;
        }else {
            AdvertModel model = JsonUtil.fromJson(time,new TypeToken<AdvertModel>(){}.getType());
            if (model != null) {
                List<AdvertModel.AdBean> advert_url_list = model.getAd();
                if (advert_url_list == null || advert_url_list.size() == 0) {
                    turn2MainActionBar2Activity();
                } else {
                    if (advert_url_list.get(0).getIs_video() == 0) {
                        imageView.setVisibility(View.VISIBLE);
                        img__position.setVisibility(View.GONE);
                        if (flash_video_view != null) flash_video_view.setVisibility(View.GONE);
                        re_flash_voice.setVisibility(View.GONE);
                        renderCacheAds(model);
                    } else {
                        imageView.setVisibility(View.GONE);
                        if (flash_video_view != null) flash_video_view.setVisibility(View.VISIBLE);
                        re_flash_voice.setVisibility(View.VISIBLE);
                        playVideoView(false, null, mImageLoader.getVideoPath(advert_url_list.get(0).getVideo_url()));
                    }
                }
            } else {
                turn2MainActionBar2Activity();
            }
        }
    }

    /**
     * Shows the bundled drawable, not the bean's image URL, then sets up the countdown, the skip
     * button and the tap route. With is_show_timeout "1" the label counts down the remaining
     * seconds; otherwise it stays static. Both modes leave when the time runs out.
     */
    private void renderNativeAds(final AdvertModel.AdBean advertBean) {
        Glide.with(this).load(R.drawable.native_startup_ads).into(imageView);
        findViewById(R.id.flash_fram).setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);

        // A timeout of 0 falls back to 5 seconds; a negative one disables the countdown
        if ("1".equalsIgnoreCase(advertBean.getIs_show_timeout())) {
            if (advertBean.getSplash_timeout() >= 0) {
                int second = 5;
                if (advertBean.getSplash_timeout() > 0) {
                    second = advertBean.getSplash_timeout();
                }
                // Worked example: with splash_timeout 0 and is_show_timeout "1", second is 5, so a
                // 5000 ms timer counts down whole seconds on the label and navigates when it
                // finishes.
                cdt = new CountDownTimer(second * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        currentTime = (int) l / 1000;
                        btn.setText("\u8df3\u8fc7  " + l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        btn.setText("\u8df3\u8fc7  " + 0 + "s");
                        turn2MainActionBar2Activity();
                    }
                };
                cdt.start();
            } else {
                btn.setText("\u8df3\u8fc7");
            }
        } else {
            if (advertBean.getSplash_timeout() >= 0) {
                int second = 5;
                if (advertBean.getSplash_timeout() > 0) {
                    second = advertBean.getSplash_timeout();
                }
                cdt = new CountDownTimer(second * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        currentTime = (int) l / 1000;
                        btn.setText("\u8df3\u8fc7");
                    }

                    @Override
                    public void onFinish() {
                        btn.setText("\u8df3\u8fc7");
                        turn2MainActionBar2Activity();

                    }
                };
                cdt.start();
            } else {
                btn.setText("\u8df3\u8fc7");
            }
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u8df3\u8fc7\u6309\u94ae"));
                // cdt is cancelled before navigating, so its onFinish cannot start a second
                // navigation after this one.
                if (cdt != null) {
                    cdt.cancel();
                }
                turn2MainActionBar2Activity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The tap route is built from the bean once, before the listener is attached; only this
        // bundled-ad path passes the path through formatWMPPath, while the cached and remote paths
        // use the raw path.
        final TalkTopModel talkTopModel = new TalkTopModel();
        talkTopModel.setId(advertBean.getRelation_id());
        talkTopModel.setTitle(advertBean.getTitle());
        talkTopModel.getRoute().setType(advertBean.getType());
        talkTopModel.getRoute().setRelation_id(advertBean.getRelation_id());
        talkTopModel.getRoute().setUrl(advertBean.getUrl());
        talkTopModel.setCourse_type(advertBean.getCourse_type());
        talkTopModel.getRoute().setPath(formatWMPPath(advertBean.getPath()));
        talkTopModel.getRoute().setIsTransparentNavigationBar(advertBean.getIsTransparentNavigationBar());
        talkTopModel.getRoute().setButton_color(advertBean.getButton_color());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabling the image right after the first tap stops a second tap from opening
                // MainTabActivity twice.
                imageView.setClickable(false);
                EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u5143\u7d20\u70b9\u51fb")
                        .setMessageId(talkTopModel.getId())
                        .setMessageTitle(talkTopModel.getTitle())
                        .setMessageType(talkTopModel.getRoute().getType()));
                turn2MainTabActivityWithFlash(talkTopModel);
                if (cdt != null) {
                    cdt.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // Appends channel, bid, os and device id to the path
    private String formatWMPPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(path);
        builder.append("&channel=").append(SylMarketChannel.getMarketChannel());
        builder.append("&bid=").append(SylMarketChannel.getMarketChannel().contains("toutiao") ? 10231 : 10365);
        builder.append("&os=").append("Android");
        builder.append("&deviceid=").append(SylDeviceId.Companion.getDeviceId(this));
        return builder.toString();
    }

    // Shows a random cached ad that has a cached image and is within its time window
    private void renderCacheAds(AdvertModel model) {
        if (model == null || model.getAd() == null || model.getAd().size() <= 0) {
            turn2MainActionBar2Activity();
            return;
        }
        List<AdvertModel.AdBean> resList = new ArrayList();
        Random random;
        Bitmap bitmap;
        for (int i = 0; i < model.getAd().size(); i++) {
            try {
                bitmap = mImageLoader.loadBitmapFromDiskCache(model.getAd().get(i).getImg(), 720, 1065);
                if (bitmap != null && TimeMiddle(model.getAd().get(i).getStart_time(), model.getAd().get(i).getEnd_time())) {
                    // The skip button is made visible as soon as any ad qualifies.
                    btn.setVisibility(View.VISIBLE);
                    AdvertModel.AdBean bean = model.getAd().get(i);
                    bean.setBitmap(bitmap);
                    resList.add(bean);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resList.size() > 0) {
            random = new Random();
            int position = random.nextInt(resList.size());
            imageView.setImageBitmap(resList.get(position).getBitmap());

            findViewById(R.id.flash_fram).setVisibility(View.VISIBLE);

            // Same timeout rules as renderNativeAds: 0 means 5 seconds, a negative value shows a
            // static label without any countdown, and is_show_timeout "1" shows the remaining
            // seconds.
            if ("1".equalsIgnoreCase(resList.get(position).getIs_show_timeout())) {
                if (resList.get(position).getSplash_timeout() >= 0) {
                    int second = 5;
                    if (resList.get(position).getSplash_timeout() > 0) {
                        second = resList.get(position).getSplash_timeout();
                    }
                    cdt = new CountDownTimer(second * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            currentTime = (int) l / 1000;
                            btn.setText("\u8df3\u8fc7  " + l / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            btn.setText("\u8df3\u8fc7  " + 0 + "s");
                            turn2MainActionBar2Activity();
                        }
                    };
                    cdt.start();
                } else {
                    btn.setText("\u8df3\u8fc7");
                }
            } else {
                if (resList.get(position).getSplash_timeout() >= 0) {
                    int second = 5;
                    if (resList.get(position).getSplash_timeout() > 0) {
                        second = resList.get(position).getSplash_timeout();
                    }
                    cdt = new CountDownTimer(second * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            currentTime = (int) l / 1000;
                            btn.setText("\u8df3\u8fc7");
                        }

                        @Override
                        public void onFinish() {
                            btn.setText("\u8df3\u8fc7");
                            turn2MainActionBar2Activity();

                        }
                    };
                    cdt.start();
                } else {
                    btn.setText("\u8df3\u8fc7");
                }
            }

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u8df3\u8fc7\u6309\u94ae"));
                    if (cdt != null) {
                        cdt.cancel();
                    }
                    turn2MainActionBar2Activity();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            TalkTopModel talkTopModel = new TalkTopModel();
            talkTopModel.setId(resList.get(position).getRelation_id());
            talkTopModel.setTitle(resList.get(position).getTitle());
            talkTopModel.getRoute().setType(resList.get(position).getType());
            talkTopModel.getRoute().setRelation_id(resList.get(position).getRelation_id());
            talkTopModel.getRoute().setUrl(resList.get(position).getUrl());
            talkTopModel.setCourse_type(resList.get(position).getCourse_type());
            // The raw path is used here; only the bundled ad appends the channel and device
            // parameters.
            talkTopModel.getRoute().setPath(resList.get(position).getPath());
            talkTopModel.getRoute().setIsTransparentNavigationBar(resList.get(position).getIsTransparentNavigationBar());
            talkTopModel.getRoute().setButton_color(resList.get(position).getButton_color());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    imageView.setClickable(false);
                    EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u5143\u7d20\u70b9\u51fb")
                            .setMessageId(talkTopModel.getId())
                            .setMessageTitle(talkTopModel.getTitle())
                            .setMessageType(talkTopModel.getRoute().getType()));
                    turn2MainTabActivityWithFlash(talkTopModel);
                    if (cdt != null) {
                        cdt.cancel();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            turn2MainActionBar2Activity();
        }
    }

    // Leaves the splash page if the remote ad is not shown within the delay
    private void startDelayJumpGuideTask() {
        try {
            if (mJumpTimer != null) {
                mJumpTimer.cancel();
            }
            if (mJumpTask != null) {
                mJumpTask.cancel();
            }
            mJumpTimer = new Timer();
            mJumpTask = new JumpGuideTask();
            mJumpTimer.schedule(mJumpTask, JUMP_GUIDE_TIME_DELAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly; the fields are not set to null, and a cancelled task simply never
     * runs.
     */
    private void cancelDelayJumpGuideTask() {
        try {
            if (mJumpTimer != null) {
                mJumpTimer.cancel();
            }
            if (mJumpTask != null) {
                mJumpTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the remote-ad countdown mCntDownTimer; the Timer fallback is cancelled by
     * cancelDelayJumpGuideTask.
     */
    private void cancelAutoJumpGuideTask() {
        try {
            if (mCntDownTimer != null) {
                mCntDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests startup ads and uses only the first one, if its image URL is set and it is inside
     * its time window. Any other result cancels the 3-second fallback and leaves the screen. The
     * image is loaded with Glide. When it is ready, the fallback is cancelled and the ad gets a
     * countdown, a skip button and a tap route; a failed load leaves at once.
     */
    private void loadStartupAds() {
        LCSApi.getAdvertising(MainTabActivity.class.getSimpleName(), this, this, new HttpCallback<AdvertModel>() {
            @Override
            public void onSuccess(AdvertModel model) {
                // When the activity is no longer resumed, both timers are cancelled and nothing
                // navigates from here, so the app stays on the current screen.
                if (isFinishing() || getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    cancelAutoJumpGuideTask();
                    cancelDelayJumpGuideTask();
                    return;
                }

                if (model == null || model.getAd() == null || model.getAd().size() == 0) {
                    cancelDelayJumpGuideTask();
                    turn2MainActionBar2Activity();
                    return;
                }
                final AdvertModel.AdBean adBean = model.getAd().get(0);
                if (TextUtils.isEmpty(adBean.getImg()) || !TimeMiddle(adBean.getStart_time(), adBean.getEnd_time())) {
                    cancelDelayJumpGuideTask();
                    turn2MainActionBar2Activity();
                    return;
                }

                imageView.setVisibility(View.VISIBLE);
                img__position.setVisibility(View.GONE);
                if (flash_video_view != null) flash_video_view.setVisibility(View.GONE);
                re_flash_voice.setVisibility(View.GONE);
                try {
                    Glide.with(WelcomeActivity.this).load(adBean.getImg()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            cancelAutoJumpGuideTask();
                            cancelDelayJumpGuideTask();
                            turn2MainActionBar2Activity();
                            // Returning false lets Glide's own failure handling still run after
                            // this navigation.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // The same resumed check is repeated here, because the image can
                            // arrive after the user has left this screen.
                            if (isFinishing() || getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                                cancelAutoJumpGuideTask();
                                cancelDelayJumpGuideTask();
                                return false;
                            }
                            // Only the fallback timer is cancelled here; the ad countdown started
                            // below becomes the exit path.
                            cancelDelayJumpGuideTask();
                            btn.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(drawable);
                            findViewById(R.id.flash_fram).setVisibility(View.VISIBLE);

                            // A timeout of 0 falls back to 5 seconds, and a negative timeout shows
                            // a static skip label with no countdown, so only the skip button or a
                            // tap leaves the screen.
                            if (adBean.getSplash_timeout() >= 0) {
                                int second = 5;
                                if (adBean.getSplash_timeout() > 0) {
                                    second = adBean.getSplash_timeout();
                                }
                                mCntDownTimer = new CountDownTimer(second * 1000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        currentTime = (int) l / 1000;
                                        btn.setText("\u8df3\u8fc7  " + l / 1000 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        btn.setText("\u8df3\u8fc7  " + 0 + "s");
                                        turn2MainActionBar2Activity();
                                    }
                                };
                                mCntDownTimer.start();
                            } else {
                                btn.setText("\u8df3\u8fc7");
                            }

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u8df3\u8fc7\u6309\u94ae"));
                                    cancelAutoJumpGuideTask();

                                    turn2MainActionBar2Activity();
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                            final TalkTopModel talkTopModel = new TalkTopModel();
                            talkTopModel.setId(adBean.getRelation_id());
                            talkTopModel.setTitle(adBean.getTitle());
                            talkTopModel.getRoute().setType(adBean.getType());
                            talkTopModel.getRoute().setRelation_id(adBean.getRelation_id());
                            talkTopModel.getRoute().setUrl(adBean.getUrl());
                            talkTopModel.setCourse_type(adBean.getCourse_type());
                            talkTopModel.getRoute().setPath(adBean.getPath());
                            talkTopModel.getRoute().setIsTransparentNavigationBar(adBean.getIsTransparentNavigationBar());
                            talkTopModel.getRoute().setButton_color(adBean.getButton_color());
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    imageView.setClickable(false);
                                    EventSender.sendAppClick(new ReportEvent().setElementContent("app\u542f\u5c4f\u9875\u5143\u7d20\u70b9\u51fb")
                                            .setMessageId(talkTopModel.getId())
                                            .setMessageTitle(talkTopModel.getTitle())
                                            .setMessageType(talkTopModel.getRoute().getType()));

                                    cancelAutoJumpGuideTask();
                                    // Records guide version 3 as displayed before opening the ad,
                                    // so later calls to turn2MainActionBar2Activity skip the guide
                                    // screen.
                                    LcsSharedPreferenceUtil.updateDisplayedGuideVersion(WelcomeActivity.this, "3");
                                    turn2MainTabActivityWithFlash(talkTopModel);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            // Returning false lets Glide also set the drawable into imageView
                            // through its target, as well as the setImageDrawable call above.
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Empty: a failed request is handled by the fallback timer that loadAds started first.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    // Opens the guide first if the current guide version has not been shown yet
    private void turn2MainActionBar2Activity() {
        String guideVer = LcsSharedPreferenceUtil.lastDisplayedGuideVersion(WelcomeActivity.this);
        // The guide counts as seen only when the stored value equals "3"; any other value,
        // including null, opens GuideActivity and skips the volume restore.
        if (!TextUtils.equals(guideVer, "3")) {
            turn2GuideActivity();
            return;
        }
        // Restores the music stream to the level saved when the local video was prepared; -1 or 0
        // leaves the volume unchanged.
        if (currentVolume>0){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,0);
        }

        Intent intent = new Intent();
        Intent activityIntent = getIntent();
        Log.e("PushServiceLog", "=======>activityIntent.getAction()=" + activityIntent.getAction());
        // A launch intent with any extras is forwarded with the push action; otherwise a login
        // action is carried over, and any other launch gets no action.
        if (activityIntent.getExtras() != null) {
            intent.setAction("android.intent.action.oppopush");
        } else if ("com.sina.licaishi.login.action".equals(activityIntent.getAction())) {
            intent.setAction("com.sina.licaishi.login.action");
        }
        intent.setClass(WelcomeActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the launch action by the same rules and adds the ad's route as JSON under
     * flash_json. It performs no guide check and no volume restore.
     */
    private void turn2MainTabActivityWithFlash(TalkTopModel model){
        Intent intent = new Intent();
        Intent activityIntent = getIntent();
        if (activityIntent.getExtras() != null) {
            intent.setAction("android.intent.action.oppopush");
        } else if ("com.sina.licaishi.login.action".equals(activityIntent.getAction())) {
            intent.setAction("com.sina.licaishi.login.action");
        }
        intent.putExtra("flash_json", JsonUtil.toJson(model));
        intent.setClass(WelcomeActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the launch action by the same rules and adds isStock. It performs no guide check
     * and no volume restore.
     */
    private void turn2MainActionBar2Activity(boolean isStartStockSearch) {
        Intent intent = new Intent();
        Intent activityIntent = getIntent();
        if (activityIntent.getExtras() != null) {
            intent.setAction("android.intent.action.oppopush");
        } else if ("com.sina.licaishi.login.action".equals(activityIntent.getAction())) {
            intent.setAction("com.sina.licaishi.login.action");
        }
        intent.putExtra("isStock", isStartStockSearch);
        intent.setClass(WelcomeActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    // Whether the current GMT+8 time lies strictly between start and end
    private boolean TimeMiddle(String startS, String endS) {
        // All three strings are parsed with the same format in the device's default zone, so
        // "now", built as GMT+8 wall time, is compared as GMT+8 wall time whatever zone the device
        // uses. Equal endpoints count as outside the window, and a ParseException returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateStart = sdf.parse(startS);
            Date dateEnd = sdf.parse(endS);
            Date nowDate = sdf.parse(TimeTools.getLocalDatetimeString("GMT+8"));
            if (nowDate.getTime() > dateStart.getTime() && dateEnd.getTime() > nowDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdt != null) {
            cdt.cancel();
        }
        cancelAutoJumpGuideTask();
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                player.release();
                player = null;
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        int lastDialogVer = LcsSharedPreferenceUtil.lastDisplayedPermissionDialogVersion(this);
        int lastPermissionVer = LcsSharedPreferenceUtil.lastSavePermissionVersion(this);
        // As in getAppPolicy, a displayed version of 0 means the policy is still pending.
        if (lastPermissionVer > lastDialogVer || lastDialogVer == 0) {
            // A newer policy still has to be accepted
        } else {
            turn2MainActionBar2Activity();
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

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
     * Converts a Date to whole epoch seconds through a string; null gives 0. Example: 1500 ms
     * becomes "1" and then 1.
     */
    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Gives the new surface to the local player, so a prepared local video can draw on video_view.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Reports the key press to instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only wraps super.onResume in instrumentation calls.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports the start to the application-state monitor before super.onStart.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the application-state monitor before super.onStop.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
