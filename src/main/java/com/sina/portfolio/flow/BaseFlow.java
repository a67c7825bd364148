/*
 * Base for step flows tied to an Activity. Messages go to a handler on the main looper and are
 * passed to handleMessage, which subclasses override after calling super. It also wraps the toast
 * and progress-dialog helpers, and onDestroy drops pending messages and calls
 * ApiUtil.closeApiByTag with TAG.
 */
package com.sina.portfolio.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.portfolio.api.ApiUtil;

public class BaseFlow {

    protected Activity activity;

    protected final String NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";

    /**
     * The same value for every instance of a subclass, so all instances of one flow class share a
     * tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private FlowHandler flowHandler;

    public BaseFlow(Activity activity) {
        this.activity = activity;
        flowHandler = new FlowHandler(Looper.getMainLooper(), this);
    }


    public void onCreate() {

    }

    /**
     * Afterwards sendMessage does nothing, because the handler is null, and activity is null.
     */
    public void onDestroy() {
        ApiUtil.closeApiByTag(TAG);
        if (flowHandler != null) {
            flowHandler.removeCallbacksAndMessages(null);
            flowHandler = null;
        }
        dismissProgressBar();
        activity = null;
    }

    protected void sendMessage(Message msg) {
        if (flowHandler != null) {
            flowHandler.sendMessage(msg);
        }
    }

    protected void sendMessageDelayed(Message msg, long delayed) {
        if (flowHandler != null) {
            flowHandler.sendMessageDelayed(msg, delayed);
        }
    }

    /**
     * false means unhandled, which lets a subclass run its own switch after calling super.
     */
    protected boolean handleMessage(Message msg) {
        return false;//表示基类未处理msg，交由子类处理
    }

    protected void showToast(String content) {
        ToastUtil.makeToast(activity.getApplicationContext(), content);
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

    /**
     * Static, so it holds no implicit outer reference; it dispatches to the flow passed in until
     * that flow is detached.
     */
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
