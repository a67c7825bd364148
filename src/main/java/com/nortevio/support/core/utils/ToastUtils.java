/*
 * Shows short, centred toasts through one shared Toast, so a new message replaces the current text
 * instead of queueing another toast.
 */
package com.nortevio.support.core.utils;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast = null;

    private static Context getSafeContext(Context context) {
        Context applicationContext = null;
        // An Application is used directly; any other context is swapped for its application
        // context, falling back to itself if that is null.
        if (!(context instanceof Application)) {
            applicationContext = context.getApplicationContext();
        }
        if (applicationContext == null) {
            applicationContext = context;
        }
        return applicationContext;
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        // The toast is created once, so it keeps the context from the first call.
        if (toast == null) {
            toast = Toast.makeText(getSafeContext(context), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
