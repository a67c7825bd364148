/*
 * Shows custom-layout toasts and keeps at most one on screen: every show path cancels the toast
 * held in the static field before building a new one. The overloads feed showBlackToast (common
 * black layout at the bottom) or showStyledToast (red layout at the top, or black refresh layout
 * at the bottom). Overloads without a context use FrameworkApp.getInstance(). On API 24 and 25
 * each new toast goes through ToastHookHelper, which wraps the toast's internal handler in
 * SafeHandler so that exceptions during its message dispatch are swallowed.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.R;

import java.lang.reflect.Field;

/**
 * Toast 函数封装
 */

public class ToastUtil {

    /**
     * Holds the last toast shown so the next call, from any overload, can cancel it.
     */
    private static Toast toast;
    public static void showToast(Context context, String msg) {
        showBlackToast(context, msg);
    }

    public static void showToast(Context context, int msgId) {
        showBlackToast(context, msgId);
    }

    /** showToast(Context, int) under the name the older screens call. */
    public static void showToastRes(Context context, int msgId) {
        showToast(context, msgId);
    }

    public static void showToast(int msgId) {
        showToast(appContext(), msgId);
    }

    public static void showToast(String msg) {
        showToast(appContext(), msg);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    private static Context appContext() {
        return FrameworkApp.getInstance();
    }

    /**
     * The previous toast is cancelled before the empty check, so an empty message only hides what
     * is showing. y offsets are pixels: 200 from the top for red, 300 from the bottom otherwise.
     * Inflation or show errors are printed and nothing appears.
     */
    public static void showStyledToast(Context context, String message, boolean isRed) {
        if (toast != null) {
            toast.cancel();//隐藏上次弹出的toast
            toast = null;//将toast重置
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (isRed) {
                view = inflater.inflate(R.layout.layout_refresh_red_toast, null);
            } else {
                view = inflater.inflate(R.layout.layout_refresh_black_toast, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_msg);
            tv.setText(message);
            toast = new Toast(context);
            if (isRed) {
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
            } else {
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 300);
            }
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (android.os.Build.VERSION.SDK_INT == 24 || android.os.Build.VERSION.SDK_INT == 25) {
                ToastHookHelper.hook(toast);
            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to the application context before inflating. A null context throws inside the try
     * and is only printed, after the previous toast has already been cancelled. Unlike
     * showStyledToast, an empty message still shows an empty toast.
     */
    public static void showBlackToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();//隐藏上次弹出的toast
            toast = null;//将toast重置
        }
        try {
            context = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            view = inflater.inflate(R.layout.layout_common_black_toast, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_msg);
            tv.setText(message);
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 300);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (android.os.Build.VERSION.SDK_INT == 24 || android.os.Build.VERSION.SDK_INT == 25) {
                ToastHookHelper.hook(toast);
            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the String version, except that the TextView resolves msgId as a string resource.
     */
    public static void showBlackToast(Context context, int msgId) {
        if (toast != null) {
            toast.cancel();//隐藏上次弹出的toast
            toast = null;//将toast重置
        }
        try {
            context = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            view = inflater.inflate(R.layout.layout_common_black_toast, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_msg);
            tv.setText(msgId);
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 300);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (android.os.Build.VERSION.SDK_INT == 24 || android.os.Build.VERSION.SDK_INT == 25) {
                ToastHookHelper.hook(toast);
            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 红色toast
    public static void showRedToast() {
        // Passing "" stops at the empty check in showStyledToast, so this and
        // showRedToast(Context) only cancel the current toast.
        showRedToast("");
    }

    public static void showRedToast(String message) {
        showStyledToast(appContext(), message, true);
    }

    public static void showRedToast(Context context) {
        showStyledToast(context.getApplicationContext(), "", true);
    }


    // 普通样式toast
    public static void showGrayToast(String message) {
        showStyledToast(appContext(), message, false);
    }

    public static void showGrayToast(Context context, String message) {
        // A null context falls back to the application instance, whereas showRedToast(Context) and
        // showNetworkError(Context) call getApplicationContext() outside any try and throw on
        // null.
        if (context == null) {
            showStyledToast(appContext(), message, false);
        } else {
            showStyledToast(context.getApplicationContext(), message, false);
        }
    }

    // 下拉刷新结果提示
    public static void showRefreshSuccess(Context context) {
        showGrayToast(context, "刷新成功");
    }

    public static void showRefreshFailure(Context context) {
        showGrayToast(context, "刷新失败");
    }

    // 网络异常提示
    public static void showNetworkError(Context context) {
        showStyledToast(context.getApplicationContext(), "网络不给力\n请检查你的网络情况", false);
    }

    public static void showNetworkError() {
        showGrayToast("网络不给力\n请检查你的网络情况");
    }


    // 吞掉Toast内部Handler分发消息时抛出的异常
    private static class SafeHandler extends Handler {
        private Handler impl;

        public SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);

        }
    }

    private static class ToastHookHelper {
        private static Field sField_TN;
        private static Field sField_TN_Handler;

        static {
            // The reflective lookups run once. If either fails, the fields stay null, hook throws
            // inside its own try, and the toast is shown without the wrapper.
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }

        /**
         * Swaps the handler stored in the toast's mTN object for a SafeHandler that wraps it.
         */
        private static void hook(Toast toast) {
            try {
                Object tn = sField_TN.get(toast);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new SafeHandler(preHandler));

            } catch (Exception e) {
            }

        }
    }
}
