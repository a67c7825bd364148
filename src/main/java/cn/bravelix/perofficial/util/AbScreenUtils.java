/*
 * Shows a short toast of the text, and does nothing when no context is given.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Screen helpers: a short toast.
 */
public class AbScreenUtils {

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
