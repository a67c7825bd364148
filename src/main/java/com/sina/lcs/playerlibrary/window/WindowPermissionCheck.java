package com.sina.lcs.playerlibrary.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the floating player needs. Pages that sent the user
 * to the overlay settings pass their activity results here and hear whether it is now granted; the
 * listener tells the requests apart by their codes.
 */
public class WindowPermissionCheck {

    public interface OnWindowPermissionListener {
        void onSuccess();

        void onFailure();
    }

    public static boolean hasPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnWindowPermissionListener listener) {
        if (listener == null) {
            return;
        }
        if (hasPermission(activity)) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
