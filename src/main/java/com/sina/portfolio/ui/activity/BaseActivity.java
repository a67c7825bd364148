/*
 * Gives the portfolio screens a shared base. `onCreate` sets a class-name tag, a self-reference
 * and a message handler that holds the activity only weakly. `onDestroy` cancels API requests
 * registered under that tag and drops every queued message. Messages sent through `sendMessage` or
 * `sendEmptyMessageDelayed` reach the overridable `handleMessage` via the handler. Small helpers
 * cover the progress dialog, toasts and one-button dialogs.
 */
package com.sina.portfolio.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;
import com.android.uilib.util.ViewUtil;
import com.sina.portfolio.api.ApiUtil;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FundBaseActivity {

    protected String TAG;
    protected BaseActivity activity;
    protected ActivityHandler activityHandler;
    protected String NETWORK_ERROR_MSG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before `super.onCreate`, so they already hold values while the
        // superclass's `onCreate` runs, along with anything it calls.
        NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";
        // Holds the runtime subclass's simple name, for example "FundMatchActivity".
        // `destroyActivity` passes this same string to `closeApiByTag`, so requests sent with a
        // matching tag are closed on destroy.
        TAG = getClass().getSimpleName();
        activity = this;
        activityHandler = new ActivityHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyActivity();
        super.onDestroy();
    }

    /**
     * `removeCallbacksAndMessages(null)` clears every pending message and runnable. Setting the
     * field to null turns later `sendMessage` calls into no-ops instead of queuing work for a
     * finished activity.
     */
    private void destroyActivity() {
        ApiUtil.closeApiByTag(TAG);
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
            activityHandler = null;
        }
    }

    @Override
    public void showProgressBar() {
        ProgressDialogUtil.showLoadingWithoutTimer(this);
    }

    @Override
    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    protected void showToast(String msg) {
        ToastUtil.makeToast(getApplicationContext(), msg);
    }

    protected void showToast(int text) {
        ToastUtil.makeToast(getApplicationContext(), text);
    }

    protected void showDialog(String title, String msg) {
        // Builds a single-button dialog whose OK button only dismisses it; the dismiss listener
        // does nothing.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }).setTitle(title).setMessage(msg).show();
    }

    protected void showDialog(int title, int msg) {
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }).setTitle(title).setMessage(msg).show();
    }


    /**
     * If the activity has been destroyed, the handler is null and the message is silently dropped.
     */
    protected void sendMessage(Message msg) {
        if (activityHandler != null) {
            activityHandler.sendMessage(msg);
        }
    }

    /**
     * This sends the given message, not an empty one, after `delayMillis`. Like `sendMessage`, it
     * does nothing after destroy.
     */
    protected void sendEmptyMessageDelayed(Message msg, long delayMillis) {
        if (activityHandler != null) {
            activityHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * The default returns false and handles nothing; subclasses override it to receive messages on
     * the thread that created the handler in `onCreate`.
     */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    protected void setBackgroundDrawableForButton(Button button, int resId) {
        ViewUtil.setBackgroundDrawableForButton(button, resId);
    }

    /**
     * The class is static and holds only a `WeakReference`, so queued messages do not keep the
     * activity reachable. Once the activity has been collected, incoming messages are ignored.
     */
    protected static class ActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityWeakReference;

        public ActivityHandler(BaseActivity activity) {
            activityWeakReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }
}
