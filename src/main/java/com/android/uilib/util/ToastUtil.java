package com.android.uilib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices of the list pages.
 */
public class ToastUtil {

    /** After a pull refresh brought the list up to date. A null context shows nothing. */
    public static void showNewData(Context context) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), "已为您更新最新内容", Toast.LENGTH_SHORT).show();
    }
}
