package com.sina.lcs.quotation.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short notice in the middle of the screen: show(context, text, yOffset, duration) puts it
 * yOffset pixels below the centre and takes it away after duration milliseconds. A new notice
 * replaces the one still showing.
 */
public class LcsToast {
    private static volatile LcsToast instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static LcsToast getInstance(Context context) {
        if (instance == null) {
            synchronized (LcsToast.class) {
                if (instance == null) {
                    instance = new LcsToast();
                }
            }
        }
        return instance;
    }

    private LcsToast() {
    }

    public void show(Context context, String text) {
        show(context, text, 0, 2000);
    }

    public void show(Context context, String text, int yOffset, long duration) {
        if (context == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (toast != null) {
            toast.cancel();
        }
        final Toast current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        current.setGravity(Gravity.CENTER, 0, yOffset);
        current.show();
        toast = current;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                current.cancel();
            }
        }, duration);
    }
}
