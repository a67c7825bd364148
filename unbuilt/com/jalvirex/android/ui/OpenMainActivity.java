/*
 * Hosts a web page in a fragment: it reads the target address from the launching intent, encrypts
 * any loginMobile query value and passes the address to OpenWebFragment. Registered as module
 * "openMain", it lets module messages close the page or hide the loading overlay. On every start
 * it copies WebView cookies for the server address into the network service. Back presses dismiss
 * the secure keyboard first; otherwise two presses within two seconds are needed. Closing releases
 * the fragment's web view before finishing.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.android.util.AES;
import com.jalvirex.android.util.UrlUtil;
import com.jalvirex.android.widget.PointWaitBar;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.grand.PermissionsManager;
import com.jalvirex.fxc.open.base.grand.PermissionsResultAction;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.Locale;

@NBSInstrumented
public class OpenMainActivity extends AppCompatActivity implements IModule {

    /**
     * Milliseconds; a second back press must come within this window after the first to close the
     * page.
     */
    private static final int INTERVAL_TIME = 2000;              // 两次按下返回键的时间间隔
    public static final String TARGET_URL = "url";              // 要打开的H5地址
    public static final String EXIT_TIPS = "exitTips";          // 退出提示信息
    public NBSTraceUnit _nbs_trace;
    /**
     * Time of the back press that last showed the exit tip, or 0 when no press is pending.
     */
    private long mFirstPressedBackKeyTime = 0;
    private String mExitTipsString;                             // 退出提示语句
    /**
     * Created in initViews and used by close to release its web view.
     */
    OpenWebFragment openWebFragment;


    private RelativeLayout mH5Loading;
    private PointWaitBar pointWaitBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured;
        // activityCreateEndIns ends it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_main);
        // Registering under "openMain" routes module messages to onModuleMessage; onDestroy
        // unregisters the same name.
        ModuleManager.getInstance().registerModule(this, "openMain");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web content is on only when the app is built debuggable; the
            // call needs API 19 or higher.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Must run after setContentView, since it looks up views and adds the fragment to a
        // container in that layout.
        initViews();

        //添加进集合 方便统一退出
        ThinkiveInitializer.getInstance().pushActivity(this.getClass().getName(),this);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        // Runs on each start, so cookies the page set since the last visit reach the network
        // service.
        syncMyCookies();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * WebView cookie同步到Network中服务器地址对应的域内
     */
    private void syncMyCookies() {
        // The cookie sync manager is created and synced before the cookie store is read.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        cookieSyncManager.sync();
        CookieManager cookieManager = CookieManager.getInstance();

        // Reads the server address stored under "serverUrl"; when it is empty or null, nothing is
        // copied.
        MemoryStorage memoryStorage = new MemoryStorage();
        String serverUrl = memoryStorage.loadData(
                "serverUrl");            // 服务器地址

        if (!TextUtils.isEmpty(serverUrl)) {
            String cookiestr = cookieManager.getCookie(serverUrl);
            if (!TextUtils.isEmpty(cookiestr)) {
                // The whole cookie string for that address is handed to the network service, so
                // its requests to that server carry the same cookies as the page.
                NetWorkService.getInstance().setCookie(serverUrl,
                        cookiestr);
            }
        }

    }

    /** 隐藏等待动画 */
    public void hideH5Loading() {
        // The overlay is hidden only if its view was found; the wait bar's destroy callback runs
        // either way.
        if (mH5Loading != null) {
            mH5Loading.setVisibility(View.GONE);
        }
        pointWaitBar.setDestroyCallBack();
    }

    protected void initViews() {
        mH5Loading = (RelativeLayout) findViewById(R.id.h5_loading);
        pointWaitBar = (PointWaitBar) findViewById(R.id.pointWaitBar);
        // Falls back to a default tip when the intent has no EXIT_TIPS extra.
        mExitTipsString = (getIntent().hasExtra(EXIT_TIPS))
                ? getIntent().getStringExtra(EXIT_TIPS) : "再按一次退出业务办理";

        openWebFragment = new OpenWebFragment();
        Bundle bundle = new Bundle();

        // 地址中的loginMobile参数加密后再传给H5
        String url = getIntent().getStringExtra(TARGET_URL).trim();
        // Only the loginMobile query value is replaced; the rest of the address is kept as given.
        String loginMobile = UrlUtil.getParameterValue(url, "loginMobile");
        if (!TextUtils.isEmpty(loginMobile)) {
            AES aes = null;
            try {
                // If any step here throws, url still holds the trimmed address as read, since it
                // is reassigned only after updateUrl returns.
                aes = new AES("YOUR_AES_KEY_16B");
                loginMobile = aes.encrypt(loginMobile);
                url = UrlUtil.updateUrl(url, "loginMobile", loginMobile);
                bundle.putString("url", url);
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putString("url", url);
            }
        } else {
            bundle.putString("url", url);
        }
        // Arguments are set before the fragment is added, so onActivityCreated finds the url.
        openWebFragment.setArguments(bundle);


        // The commit is asynchronous; the fragment does the loading in its own lifecycle.
        getSupportFragmentManager().beginTransaction().add(R.id.fxc_kh_content_main, openWebFragment).commit();


        // Asks for storage, camera, microphone, phone state and both location permissions in one
        // request; results arrive through onRequestPermissionsResult.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                // One tip is shown for each denied permission, naming it; granting does nothing.
                String msg = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                Common.tips(OpenMainActivity.this, msg);
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyLogger.w("Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Forwards the system result so the PermissionsResultAction above gets its onGranted or
        // onDenied calls.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {

        // 如果安全键盘正展示
        if (KeyboardManager.getInstance() != null
                && KeyboardManager.getInstance().isShowing()) {

            // 隐藏安全键盘
            KeyboardManager.getInstance().dismiss();

        } else {

            long currentTime = System.currentTimeMillis();
            // Example: with the field at 0, a press at 10000 ms shows the tip and stores 10000; a
            // press at 11500 is 1500 ms later, within 2000, so the page closes; a press at 12500
            // is 2500 ms later and only shows the tip again.
            if ((currentTime - mFirstPressedBackKeyTime) > INTERVAL_TIME) {
                Toast.makeText(this, mExitTipsString, Toast.LENGTH_SHORT).show();
                mFirstPressedBackKeyTime = currentTime;
            } else {
                // Reset so a later back press starts a new two-press sequence.
                mFirstPressedBackKeyTime = 0;
                close();
            }
        }
    }


    /**
     * 关闭本模块
     */
    private void close() {

        // X5 内核当中设置了是否常驻，如果默认是常驻状态，来写入了cookie，并且把它放到了空闲池里，
        // 设置为false以后，是会进行相应的销毁。
        if (null != openWebFragment) {
            // The web view is handed back to the manager before finish, while the fragment still
            // holds it.
            openWebFragment.getWebView().setIsPersistence(false);
            WebViewManager.getInstance().releaseWebView(openWebFragment.getWebView());
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the push and module registration from onCreate, using the same class name and
        // module name.
        ThinkiveInitializer.getInstance().popActivity(this.getClass().getName());
        ModuleManager.getInstance().unRegisterModule("openMain");
        pointWaitBar.setDestroyCallBack();
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        // Returns null for every app message; this activity acts only on module messages.
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
        if (moduleMessage != null) {

            try {
                // The message number is a numeric string; a non-numeric or null value throws
                // NumberFormatException.
                int what = Integer.parseInt(moduleMessage.getMsgNo());
                switch (what) {
                    // 60096 closes the page the same way a double back press does.
                    case 60096:
                        close();
                        break;
                    // H5回调隐藏h5 loading界面
                    case 60097:
                        hideH5Loading();
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                close();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to tracing before normal handling, and the super result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart is traced with begin and end calls around super, like create and resume.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super, pairing with the activityStarted call in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
