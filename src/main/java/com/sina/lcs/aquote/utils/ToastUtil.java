/*
 * Shows toasts from any thread: init must run first to store the Context that every Toast is built
 * from, and the lazily created singleton then posts each request to the main thread and reuses a
 * single Toast instance.
 */
package com.sina.lcs.aquote.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * ToastUtil---多次输入，只会显示最后一次
 **/
public class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ToastUtil mToastUtil = null;
    private Toast mToast = null;
    private static Context context;
    /**
     * Bound to the main looper, so creating and updating the Toast always happens on the UI
     * thread, whichever thread calls showToast.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context application) {
        context = application;
    }

    public static ToastUtil getInstance() {
        if (mToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (mToastUtil == null) {
                    mToastUtil = new ToastUtil();
                }
            }
        }
        return mToastUtil;
    }

    public void showToast(String tips) {
        this.showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty tips are ignored. The first call creates the Toast from the static context,
     * which is null if init was never called; later calls change the text and duration of that
     * same Toast and show it again.
     */
    public void showToast(final String tips, final int duration) {
        if (!TextUtils.isEmpty(tips)) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mToast == null) {
                            mToast = Toast.makeText(context, tips, duration);
                            mToast.show();
                        } else {
                            mToast.setText(tips);
                            mToast.setDuration(duration);
                            mToast.show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
