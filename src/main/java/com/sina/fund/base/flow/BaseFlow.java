/*
 * Base for a task tied to an Activity. A subclass implements startFlow and runs it by sending a
 * START_FLOW message, which the private handler delivers on the main looper to handleMessage.
 * Subclasses can override handleMessage for their own codes, fall back to super, and report the
 * outcome to the optional listener through returnFlowResult. onDestroy cancels API calls tagged
 * with the class's simple name, drops pending messages, hides the progress dialog and releases the
 * activity. After that, sendMessage and sendMessageDelayed silently do nothing.
 */
package com.sina.fund.base.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;

public abstract class BaseFlow {
    protected Activity activity;
    /**
     * Code 0x1001, which handleMessage maps to startFlow; subclass codes must differ from it.
     */
    protected final int START_FLOW = 0x1000 + 1;
    protected final String NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";
    /**
     * Runtime simple name of the subclass, used as the tag onDestroy passes to closeApiByTag.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected FlowListener listener;

    private FlowHandler flowHandler;

    public BaseFlow(Activity activity) {
        this.activity = activity;
        this.listener = null;
        this.flowHandler = new FlowHandler(Looper.getMainLooper(), this);
    }

    public void onCreate() {
    }

    public void onDestroy() {
        ApiUtil.closeApiByTag(TAG);
        if (flowHandler != null) {
            flowHandler.removeCallbacksAndMessages(null);
            flowHandler = null;
        }
        dismissProgressBar();
        // The toast and progress-dialog helpers dereference activity, so they must run before this
        // point.
        activity = null;
    }

    protected abstract void startFlow();

    protected void sendMessage(Message message) {
        if (flowHandler != null) {
            flowHandler.sendMessage(message);
        }
    }

    protected void sendMessageDelayed(Message message, long delayMillis) {
        if (flowHandler != null) {
            flowHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    protected boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case START_FLOW: {
                    startFlow();
                    return true;
                }
            }
        }

        return false;
    }

    protected void returnFlowResult(boolean isSuccess, int errorCode, Object object) {
        if (this.listener != null) {
            this.listener.onFinish(isSuccess, errorCode, object);
        }
    }

    protected void showToast(String message) {
        ToastUtil.makeToast(activity.getApplicationContext(), message);
    }

    protected void showToast(int messageRes) {
        ToastUtil.makeToast(activity.getApplicationContext(), messageRes);
    }

    protected void showProgressBar() {
        ProgressDialogUtil.showLoadingWithoutTimer(activity);
    }

    protected void dismissProgressBar() {
        ProgressDialogUtil.dismiss(activity);
    }



    private static class FlowHandler extends Handler {
        private BaseFlow baseFlow;

        private FlowHandler(Looper looper, BaseFlow baseFlow) {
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

    /**
     * returnFlowResult forwards whatever errorCode the subclass passes; SUCCESS and FAILURE are
     * available codes.
     */
    protected interface FlowListener {
        public static final int SUCCESS = 512;
        public static final int FAILURE = 513;

        public void onFinish(boolean isSuccess, int errorCode, Object object);
    }
}
