/*
 * Runs on an IntentService worker thread for each start request to prepare the X5 web core. It
 * allows the core to download without Wi-Fi and starts environment init with a callback that
 * records in preferences whether the X5 core is in use. It then pre-initializes the core if it is
 * not initialized yet.
 */
package cn.bravelix.perofficial.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 加载X5
 */
public class X5CorePreLoadService extends IntentService {

    private static final String TAG = X5CorePreLoadService.class.getSimpleName();
    private Context context = this;

    public X5CorePreLoadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Called first, so the setting is already in place when environment init starts.
        QbSdk.setDownloadWithoutWifi(true);
        initX5();
        preinitX5WebCore();
    }

    //预加载X5内核
    private void preinitX5WebCore() {
        // Skipped when the core is already initialized, so repeated starts do not pre-initialize
        // it again.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
    }

    private void initX5() {
        QbSdk.initX5Environment(context, preInitCallback);
    }

    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5) {
            // IS_X5_INIT stores whether web views will use the X5 core; a toast is shown in either
            // case.
            if (isX5) {
                ToastUtil.showToast(context, "==PreLoadService==initX5Environment=X5内核已加载!!!");
                PreferenceUtil.put(context, "IS_X5_INIT", true);
            } else {
                ToastUtil.showToast(context, "==PreLoadService==initX5Environment=X5内核未加载...");
                PreferenceUtil.put(context, "IS_X5_INIT", false);
            }
        }

        @Override
        public void onCoreInitFinished() {
            ToastUtil.showToast(context, "==PreLoadService==initX5Environment=onCoreInitFinished=");
        }
    };
}
