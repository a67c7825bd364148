/*
 * Compares ContextCompat's answer with PERMISSION_GRANTED, so a denied permission gives false; the
 * check shows nothing to the user.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app holds a runtime permission.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
