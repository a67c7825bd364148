package com.android.uilib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the feed pages: the note shown after a pull refresh brought new content.
 */
public class ToastUtil {

    /** "为你更新了count条内容", near the top of the screen; nothing without a context. */
    public static void showNewData(Context context, int count) {
        show(context, "为你更新了" + count + "条内容");
    }

    /** "已为你更新到最新内容", near the top of the screen; nothing without a context. */
    public static void showNewData(Context context) {
        show(context, "已为你更新到最新内容");
    }

    private static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
