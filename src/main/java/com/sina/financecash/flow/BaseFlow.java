/*
 * Base for flows bound to an Activity: messages go to a handler on the main looper, which forwards
 * them to the overridable handleMessage; toast and loading-dialog helpers use the activity; and
 * onDestroy tears it all down. Once onDestroy clears the handler, sendMessage and
 * sendMessageDelayed drop messages silently, so callbacks arriving after teardown do nothing.
 */
package com.sina.financecash.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;

public class BaseFlow {

    protected final String NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";
    protected final String TAG = getClass().getSimpleName();
    private FlowHandler flowHandler;

    protected Activity activity;

    public BaseFlow(Activity activity) {
        this.activity = activity;
        // The main looper makes handleMessage run on the UI thread even for messages sent from
        // network callbacks.
        this.flowHandler = new FlowHandler(Looper.getMainLooper(), this);
    }

    public void onCreate() {

    }

    public void onDestroy() {
        //取消当前BaseFlow中所有用TAG标记的网络请求并释放资源
        ApiUtil.closeApiByTag(TAG);

        if (flowHandler != null) {
            // Null removes every pending message and callback, so delayed messages never arrive
            // after teardown.
            flowHandler.removeCallbacksAndMessages(null);
            flowHandler = null;
        }

        // Runs before activity is cleared because dismissing the dialog needs it.
        dismissProgressBar();
        activity = null;

    }

    protected void sendMessage(Message msg) {
        if (flowHandler != null) {
            flowHandler.sendMessage(msg);
        }
    }

    protected void sendMessageDelayed(Message msg, long delayMills) {
        if (flowHandler != null) {
            flowHandler.sendMessageDelayed(msg, delayMills);
        }
    }

    protected boolean handleMessage(Message msg) {
        return false;
    }

    protected void showToast(String s) {
        ToastUtil.makeToast(activity.getApplicationContext(), s);
    }

    protected void showToast(int resId) {
        ToastUtil.makeToast(activity.getApplicationContext(), resId);
    }

    protected void showProgressBar() {
        ProgressDialogUtil.showLoadingWithoutTimer(activity);
    }

    protected void dismissProgressBar() {
        ProgressDialogUtil.dismiss(activity);
    }

    protected static class FlowHandler extends Handler {

        private BaseFlow baseFlow;

        public FlowHandler(Looper looper, BaseFlow baseFlow) {
            super(looper);
            this.baseFlow = baseFlow;
        }

        @Override
        public void handleMessage(Message msg) {
            if (baseFlow != null) {
                baseFlow.handleMessage(msg);
            }
        }
    }
}
