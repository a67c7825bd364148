/*
 * Shows short toasts, using the application context; a null context or message shows nothing.
 */
package com.sina.licaishi.lcs_share.utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the share module. */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
