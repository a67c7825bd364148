/*
 * Chooses how web views are prepared at startup, based on the current process name. The main
 * process loads the Tencent X5 core. It allows downloads on any network, starts a core download if
 * one is needed, and records install and load success in preferences. It then initialises the X5
 * environment asynchronously. If loading fails with no download pending and no recorded install,
 * the SDK is reset and initialisation is retried once. Other processes on Android 9 and above get
 * their own WebView data directory suffix.
 */
package cn.bravelix.perofficial.util.x5;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.util.PreferenceUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

/**
 * @description X5 内核初始化
 */

public class YinTbs {
    private static final String X5_TAG = "X5-TAG";

    /**
     * Only the process named "cn.com.galvevio.licaishi.client" initialises X5. A null process name
     * skips initialisation.
     */
    public static void initTbs() {
        String processName = LCSApp.getInstance().getProcessName(LCSApp.getInstance().getApplicationContext());
        Log.d("proc-tag", "==proc=" + processName);
        if (processName != null && processName.equals("cn.com.galvevio.licaishi.client")) {
            initX5();
        } else {
            initWebView();
        }
    }

    private static void initX5() {
        initQbSdk(true);
    }

    /**
     * The first attempt passes true, so a failed load may trigger one retry. This retry passes
     * false, so it cannot loop.
     */
    private static void reInitX5() {
        initQbSdk(false);
    }

    private static void initQbSdk(boolean isFistInit) {
        Log.d(X5_TAG, "初始化X5内核 -->是否首次=" + isFistInit);
        Log.d(X5_TAG, "是否可以加载X5内核 -->" + QbSdk.canLoadX5(LCSApp.getInstance().getApplicationContext()));
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d(X5_TAG, "onDownloadFinish -->下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d(X5_TAG, "onInstallFinish -->安装X5内核进度：" + i);
                // This persisted flag is read back in onViewInitFinished to decide whether a
                // failed load should be retried.
                PreferenceUtil.put(LCSApp.getInstance().getApplicationContext(), "IS_X5_INSTALL", true);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d(X5_TAG, "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
        // The value is final so the init callback can read it. A pending download suppresses the
        // reset-and-retry path.
        final boolean needDownload = TbsDownloader.needDownload(LCSApp.getInstance().getApplicationContext(), TbsDownloader.DOWNLOAD_OVERSEA_TBS);
        Log.d(X5_TAG, "====TbsDownloader.needDownload==" + needDownload);
        if (needDownload) {
            TbsDownloader.startDownload(LCSApp.getInstance().getApplicationContext());
        }
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d(X5_TAG, "onViewInitFinished: " + "加载X5内核是否成功: " + b);
                if (b) {
                    PreferenceUtil.put(LCSApp.getInstance().getApplicationContext(), "IS_X5_INIT", true);
                }
                boolean installed = (Boolean) PreferenceUtil.get(LCSApp.getInstance().getApplicationContext(), "IS_X5_INSTALL", false);
                // Example: on the first call, with no download needed, nothing installed and a
                // failed load, the SDK is reset and initQbSdk(false) is called. If that attempt
                // fails too, isFistInit is false and the retries stop.
                if (!needDownload && !installed) {
                    if (!b) {
                        QbSdk.reset(LCSApp.getInstance().getApplicationContext());
                        if (isFistInit) {
                            reInitX5();
                        }
                    }
                }
            }

            @Override
            public void onCoreInitFinished() {
                Log.i(X5_TAG, " onCoreInitFinished-->");
            }
        };

        QbSdk.initX5Environment(LCSApp.getInstance().getApplicationContext(), cb);
        // In the main process this call has no effect, since initWebView skips the matching
        // process name.
        initWebView();
    }

    /**
     * android 9.0 以上为非主进程设置 WebView 数据目录后缀
     */
    private static void initWebView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = LCSApp.getInstance().getProcessName(LCSApp.getInstance().getApplicationContext());
                if (!TextUtils.equals("cn.com.galvevio.licaishi.client", processName)) {//判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            // Failures, such as setDataDirectorySuffix throwing once WebView is already in use in
            // the process, are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
