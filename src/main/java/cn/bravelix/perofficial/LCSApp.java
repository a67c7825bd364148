package cn.bravelix.perofficial;

import com.sina.licaishilibrary.libsocket.utils.ActivityStack;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.bravelix.perofficial.util.component.ComponentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.licaishi_library.utils.LocalEventBus;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;
import com.tortatec.SensorStatisticEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application. At start it sets up what the rest of the program reaches through it: the
 * framework (BaseApp / FrameworkApp), the ARouter route tables, the module protocols that the
 * libraries call through and the host provider (ComponentManager), the local event bus and the
 * tracking of the activity on top; the feature modules (ComponentManager.initComponent) wait for
 * the user's consent. Work that needs the user's consent to the
 * privacy policy waits for init(), which runs at start once the policy has been accepted, and
 * from WelcomeActivity when the user accepts it on a first install.
 */
public class LCSApp extends BaseApp {

    /**
     * Identifies this client to the server's client records.
     */
    public static final String APPID = "APPID_PLACEHOLDER";

    /**
     * ARouter's generated tables (arouter-compiler, one set per AROUTER_MODULE_NAME: "app" for
     * Java sources through javac, "kapt" for Kotlin sources through kapt; "arouterapi" is
     * ARouter's own, with its interceptor and autowired services). A JVM host has no dex for
     * ARouter to scan, so they are handed to it at start.
     */
    private static final String[] AROUTER_MODULES = {"app", "kapt", "arouterapi"};

    private static LCSApp instance;

    public static Context applicationContext;

    /**
     * The activity on top, kept weakly so a finished activity can be collected.
     */
    public static WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    /**
     * The user's optional stocks as last loaded.
     */
    public static List<MOptionalModel> userOptionalList = new ArrayList<>();

    /**
     * Whether the quotation screens offer sharing; setCloseShareButton clears it.
     */
    public static boolean showQuoteShare = true;

    /**
     * The common request header of the older module's APIs: the common module protocol's header,
     * taken when the protocol is set (empty before).
     */
    public static RequestHeader commenHeader = new RequestHeader.Builder().build();

    public SensorStatisticEvent sensorStatisticEvent;

    /**
     * Watching time in the live room: the box's start time and the seconds watched so far, kept
     * for the circle they were counted in.
     */
    public long startTime;
    public long realDuration;
    public String circleId = "";

    public String token;
    public Date expire;

    /**
     * Set by the gift panel when a gift is sent from its combo button.
     */
    public boolean isFromCombo;

    /**
     * The live activity, finished when another live room opens.
     */
    public Activity liveActivity;

    public boolean isExtension;

    /**
     * True while no activity of the app is started (the app is in the background).
     */
    public boolean isBackstage;

    /**
     * Global switch of the app's own notifications (push and IM messages); on unless turned off.
     */
    public boolean isSendNotify = true;

    /**
     * The version of the privacy policy this build shows; the accepted version is compared with it.
     */
    public int appPolicy = 1;

    public String marketChannel;

    private int startedActivities;
    private boolean initDone;

    public static LCSApp getInstance() {
        return instance;
    }

    /**
     * The market channel the app was built for (SylMarketChannel).
     */
    public String getMarketChannel() {
        return cn.bravelix.perofficial.util.channel.SylMarketChannel.getMarketChannel(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        applicationContext = getApplicationContext();
        super.onCreate();
        cn.bravelix.perofficial.util.login.SylToken.init();
        sensorStatisticEvent = SensorStatisticEvent.getInstance("");
        LocalEventBus.INSTANCE.init(this);
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        ActivityStack.register(this);
        registerRoutes();
        ARouter.init(this);
        ComponentManager.initComm(this);
        ComponentManager.initRouter();
        SinaLcsUtil.initImageLoader(this);
        com.sina.lcs.playerlibrary.config.AppContextAttach.attach(this);
        if (HostConfig.environment.current() == HostConfig.TEST) {
            // The test host (a setting, see HostConfig) answers plain http.
            RetrofitUtil.setScheme("http");
        }
        cn.bravelix.perofficial.util.network.NetworkMonitor.initNetworkMonitor();
        if (!isFirstInstall()) {
            init();
        }
    }

    /**
     * Starts what waits for the user's consent to the privacy policy. Runs once.
     */
    public void init() {
        if (initDone) {
            return;
        }
        initDone = true;
        // the app's requests carry its common headers, the user's tokens among them
        cn.bravelix.perofficial.util.network.SylHeader.init();
        cn.bravelix.perofficial.util.network.SylRetrofit.init();
        ComponentManager.initComponent();
        initQuoteSocket();
    }

    /**
     * Points the A-share quote socket (AQuoteManager) at the address of its setting,
     * HostConfig.quoteSocket() ("host:port"); with none set it is left unset.
     */
    private static void initQuoteSocket() {
        String address = HostConfig.quoteSocket();
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            AQuoteManager.init(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        }
    }

    @Override
    public void setCommonModuleProtocol(CommonModuleProtocol commonModuleProtocol) {
        super.setCommonModuleProtocol(commonModuleProtocol);
        if (commonModuleProtocol != null) {
            commenHeader = commonModuleProtocol.getCommenHeader();
        }
    }

    /**
     * True until the user has accepted a privacy policy on this install.
     */
    public boolean isFirstInstall() {
        return getSharedPreferences("share", Context.MODE_PRIVATE)
                .getInt("new_last_displayed_permission_dialog_version", 0) == 0;
    }

    public static boolean isTopActivityValid() {
        Activity top = mTopActivity.get();
        return top != null && !top.isFinishing();
    }

    /** The server ended the login: drops the stored account (FrameworkApp's callers rely on it). */
    @Override
    public void clearLoginStatus() {
        cn.bravelix.perofficial.util.UserUtil.logout(this);
    }

    public boolean isAppForeground() {
        return !isBackstage;
    }

    /**
     * Whether a process of this package is the foreground process.
     */
    public static boolean isApplicationForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && TextUtils.equals(info.processName, context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of the process this code runs in.
     */
    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Hands ARouter the generated route, provider and interceptor tables through its route-map
     * cache, which ARouter.init reads instead of scanning the dex files when the app version is
     * unchanged. What a module did not generate is left out.
     */
    private void registerRoutes() {
        Set<String> tables = new HashSet<>();
        for (String module : AROUTER_MODULES) {
            for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
                String name = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR + kind + Consts.SEPARATOR + module;
                try {
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException e) {
                    // this module has no tables of this kind
                }
            }
        }
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).apply();
        PackageUtils.isNewVersion(this);
        PackageUtils.updateVersion(this);
    }

    /**
     * Keeps mTopActivity on the activity last resumed and isBackstage on whether any activity is
     * started.
     */
    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            isBackstage = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            isBackstage = startedActivities <= 0;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mTopActivity.get() == activity) {
                mTopActivity = new WeakReference<>(null);
            }
        }
    }
}
