package com.sina.licaishi.commonuilib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.sina.licaishi.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One loading dialog per screen. showLoading closes itself after {@link #TIMEOUT_MS} if nobody
 * dismisses it; showLoadingWithoutTimer stays until dismissed.
 */
public class ProgressDialogUtil {

    public static final long TIMEOUT_MS = 15000;

    private static final Map<Context, Dialog> dialogs = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Map<Context, Dialog> getDialog() {
        return dialogs;
    }

    public static void showLoading(final Context context) {
        if (show(context)) {
            final Dialog shown = dialogs.get(context);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogs.get(context) == shown) {
                        dismiss(context);
                    }
                }
            }, TIMEOUT_MS);
        }
    }

    /** As {@link #showLoading(Context)}; cancelable says whether back closes the dialog. */
    public static void showLoading(Context context, boolean cancelable) {
        showLoading(context);
        Dialog dialog = dialogs.get(context);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public static void showLoadingWithoutTimer(Context context) {
        show(context);
    }

    private static boolean show(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return false;
        }
        Dialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.commonuilib_dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialogs.put(context, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return true;
    }

    public static boolean isShowing(Context context) {
        Dialog dialog = dialogs.get(context);
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss(Context context) {
        Dialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window already went with its activity
            }
        }
    }

    public static void dismissAll() {
        Iterator<Context> it = dialogs.keySet().iterator();
        while (it.hasNext()) {
            Dialog dialog = dialogs.get(it.next());
            it.remove();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window already went with its activity
                }
            }
        }
    }
}
