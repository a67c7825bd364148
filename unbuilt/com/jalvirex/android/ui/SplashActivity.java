/*
 * Splash screen that attaches the framework's fixed web views to a container, preloads the opening
 * web page, and then opens OpenMainActivity. The launch is always requested through a
 * LAUNCHER_FLAG handler message. It is posted at once when H5 upgrade is unsupported or unzipping
 * has already finished, and otherwise when the unzip-complete broadcast arrives. Pressing back
 * cancels a pending launch and exits the framework. The receiver registered in webViewPrepare is
 * unregistered in onDestroy.
 */
package com.jalvirex.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.view.MyWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.common.OpenWebViewClientX5;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.htextview.HTextView;
import com.jalvirex.fxc.open.base.widget.htextview.HTextViewType;
import com.jalvirex.mobile.accountdyqh.R;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class SplashActivity extends Activity {
    /**
     * Message id that triggers startMainActivity.
     */
    private static final int LAUNCHER_FLAG = 0x1000;
    private static final int LAUNCHER_TIME = 2567;
    /**
     * Preference key read by isFirstLauncher.
     */
    public static final String IS_FIRST_LAUNCHER = "is_first_launcher";
    public NBSTraceUnit _nbs_trace;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper and runs
     * startMainActivity there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LAUNCHER_FLAG:
                    startMainActivity();
                    break;
            }
        }
    };

    private ImageView logo;
    private HTextView version;
    private FrameLayout mContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_splash);
        /*设置 h5 登陆时 标示是客户端*/
        MemoryStorage memoryStorage = new MemoryStorage();
        memoryStorage.saveData("isApp", "1");
        // Must run first, because webViewPrepare adds views to mContainer.
        initView();
        webViewPrepare();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mContainer = (FrameLayout) findViewById(R.id.fv_webview_container);
        logo = (ImageView) findViewById(R.id.fxc_kh_launcher_logo);
        version = (HTextView) findViewById(R.id.fxc_kh_launcher_version);
    }

    /**
     * Attaches every shared web view, registers for the unzip broadcast and then decides when to
     * launch. Registering before the state check means a completion broadcast sent after the check
     * still reaches mReceiver.
     */
    private void webViewPrepare() {
        List<MyWebView> webViews = WebViewManager.getInstance().getFixedWebViewList();
        for (MyWebView webView : webViews) {
            mContainer.addView(webView);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvirex.android.h5.unzip.complete");
        registerReceiver(mReceiver, filter);
        boolean b = WebViewManager.getInstance().isSupportH5Upgrade();
        // When upgrade is supported, only the finished state launches now; any other state waits
        // for the broadcast.
        if (b) {
            WebViewManager.unZipState unZipState = WebViewManager.getInstance().getH5UnZipState();
            if (unZipState == WebViewManager.unZipState.STATUS_FINISHED) {
                WebViewManager.getInstance().preLoad(OpenWebFragment.url, BaseConstant.OPEN_MODEL_NAME, true);
                mHandler.sendEmptyMessage(LAUNCHER_FLAG);
            }
            // Logs the enum position of the unzip state.
            MyLogger.e("unZipState = " + unZipState.ordinal());
        } else {

            // Without H5 upgrade, the page is preloaded with an OpenWebViewClientX5 client and the
            // launch is posted right away.
            WebViewManager.getInstance().preLoad(OpenWebFragment.url, BaseConstant.OPEN_MODEL_NAME, true, new OpenWebViewClientX5(this));
            mHandler.sendEmptyMessage(LAUNCHER_FLAG);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mHandler.hasMessages(LAUNCHER_FLAG)) {
            mHandler.removeMessages(LAUNCHER_FLAG);
        }
        ThinkiveInitializer.getInstance().exit();
    }

    /**
     * Passes a fixed start url to OpenMainActivity. It then detaches every web view from
     * mContainer, always taking index 0 until none remain, so the shared views leave this activity
     * before it finishes.
     */
    private void startMainActivity(){
        Intent intent = new Intent(this, OpenMainActivity.class);
        intent.putExtra("url", "http://203.0.113.10:9088/m/ismp/views/login/index.html");
        startActivity(intent);
        while (0 < mContainer.getChildCount()) {
            mContainer.removeViewAt(0);
        }
        finish();
    }

    /**
     * The logo drops from 188 px above, scales from 0 to full size and fades in, all under one
     * shared bounce interpolator. The animation waits 100 ms and runs for 1550 ms. When it ends,
     * the version text is recolored and its line animation starts 188 ms later.
     */
    private void initBounceAnim(){
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -188, 0);
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        // Keeps the logo fully opaque after the fade ends.
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setStartOffset(100);
        animationSet.setDuration(1550);
        animationSet.setInterpolator(this, android.R.anim.bounce_interpolator);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                version.setTextColor(Color.parseColor("#2F7BCC"));
                version.setBackgroundColor(Color.parseColor("#f2f2f2"));
                version.setAnimateType(HTextViewType.LINE);
                version.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        version.animateText("示例手机开户V4.0");                                    // animate
                    }
                }, 188);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logo.startAnimation(animationSet);
        // Visibility is set after starting the animation, so the logo first appears inside the
        // animation.
        logo.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the unzip-complete action the same way as the already-finished case: preload without
     * a client, then post the launch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.jalvirex.android.h5.unzip.complete")){
                WebViewManager.getInstance().preLoad(OpenWebFragment.url, BaseConstant.OPEN_MODEL_NAME, true);
                mHandler.sendEmptyMessage(LAUNCHER_FLAG);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in webViewPrepare.
        unregisterReceiver(mReceiver);
    }

    /**
     * 判断是否为第一次启动
     */
    public static boolean isFirstLauncher(Context context){
        // Gives true when the preference has never been written.
        return PreferencesUtil.getBoolean(context,IS_FIRST_LAUNCHER,true);
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any failure keeps the 38 fallback.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 38;
        try {
            //获取status_bar_height资源的ID
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object obj = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            String string = field.get(obj).toString();
            int x = Integer.parseInt(string);
            statusBarHeight = getResources().getDimensionPixelSize(x);
            MyLogger.d("x = " + x + " sbar = " + statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Returns heightPixels of the default display as reported by DisplayMetrics.
     */
    private int getDeviceHeight() {
        int x = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int wid = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        x = height;
        MyLogger.d("getDeviceHeight = " + x);
        return x;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * Like the other lifecycle overrides below, this one only brackets the super call with
	 * instrumentation calls.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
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
