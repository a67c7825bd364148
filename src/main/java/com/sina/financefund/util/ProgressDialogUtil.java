/*
 * Shows one modal loading dialog per Activity and tracks it in a static map keyed by the
 * activity's hash code as a string. Each show first dismisses that activity's previous dialog. The
 * timed variants post a delayed message that closes the dialog after 12 seconds unless dismiss
 * removes it first. All map access goes through synchronized static methods, and the dialog is
 * built on the top-level parent activity's context.
 */
package com.sina.financefund.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sina.financefund.R;

import java.util.HashMap;

public class ProgressDialogUtil {


    public static final HashMap<String, Dialog> map = new HashMap<String, Dialog>();

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so the
     * timeout runs there; msg.obj carries the map key.
     */
    private static Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String uid = (String) msg.obj;
            if (uid != null)
                dismiss(uid);
        }
    };

    public synchronized static void showLoading(Activity context) {
        showWaiting(context, R.layout.fund_load_wait_dialog);
    }

    public synchronized static void showWaiting(Activity context, int layoutId) {
        // Clearing first closes any dialog this activity already shows and cancels its pending
        // timeout, so an old timer cannot close the new dialog early.
        dismiss(context);
        Context safeContext = getSafeContext(context);
        Dialog dialog = new Dialog(safeContext, R.style.dialog_style);
        dialog.setContentView(layoutId);
        // Not cancelable, so the back key cannot close it; only dismiss, dismissAll or the timeout
        // can.
        dialog.setCancelable(false);
        dialog.show();
        map.put(getUid(context), dialog);
        // 启动定时
        startTimer(context);
    }

    public synchronized static void showLoading(final Activity context,
                                                final DialogInterface.OnCancelListener cancelListener) {
        Log.i("ProgressDialogUtil", "wait " + context.toString());
        showWaiting(context, R.layout.fund_load_wait_dialog, cancelListener);
    }

    public synchronized static void showWaiting(final Activity context, int layoutId, final DialogInterface.OnCancelListener cancelListener) {
        try {
            dismiss(context);
            Context safeContext = getSafeContext(context);
            Dialog dialog = new Dialog(safeContext, R.style.dialog_style);
            // 手动控制关闭
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // A cancel removes the map entry and the timeout before the event is handed to
                    // the caller's listener.
                    dismiss(context);
                    cancelListener.onCancel(arg0);
                }
            });
            dialog.setContentView(layoutId);
            dialog.setCancelable(true);
            dialog.show();
            map.put(getUid(context), dialog);
            // 启动定时
            startTimer(context);
        } catch (Exception e) {
            // Failures while building or showing are only printed, and the map entry and timer may
            // then not be registered.
            e.printStackTrace();
        }
    }


    public synchronized static void showLoadingWithoutTimer(Activity context) {
        showWaitingWithoutTimer(context, R.layout.fund_load_wait_dialog);
    }

    /**
     * Same as showWaiting but without a timeout, so the dialog stays until it is dismissed
     * explicitly.
     */
    public synchronized static void showWaitingWithoutTimer(Activity context, int layoutId) {
        dismiss(context);
        Context safeContext = getSafeContext(context);
        Dialog dialog = new Dialog(safeContext, R.style.dialog_style);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        dialog.show();
        map.put(getUid(context), dialog);
    }

    public synchronized static boolean isShowing(Activity context) {
        // Reports whether a map entry exists, not whether the dialog window is actually visible.
        Dialog dialog = map.get(getUid(context));
        if (dialog != null)
            return true;
        else
            return false;
    }

    public synchronized static void dismiss(Activity context) {
        // Timer messages use the activity's hash code as their what value, so this cancels only
        // this activity's pending timeout.
        closeHandler.removeMessages(context.hashCode());
        dismiss(getUid(context));
        Log.i("ProgressDialogUtil", "dismis" + context.toString());
    }

    private synchronized static void dismiss(String uid) {
        // Removing before dismissing means a repeated call finds nothing and does nothing.
        Dialog dialog = map.remove(uid);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void dismissAll() {
        // Pending timeout messages are not removed here; when they fire they find no entry and do
        // nothing.
        for (Dialog dialog : map.values()) {
            if (dialog != null)
                dialog.dismiss();
        }
        map.clear();
    }

    private static String getUid(Activity context) {
        return "" + context.hashCode();
    }

    public static Context getSafeContext(Activity context) {
        // Climbs from a child activity up to its top-level parent, whose window hosts the dialog.
        while (context.getParent() != null)
            context = context.getParent();
        return context;
    }

    private static void startTimer(Activity context) {
        Message msg = closeHandler.obtainMessage(context.hashCode());
        msg.obj = getUid(context);
        // 12 * 1000 ms gives the 12-second auto-close.
        closeHandler.sendMessageDelayed(msg, 12 * 1000);
    }
}
