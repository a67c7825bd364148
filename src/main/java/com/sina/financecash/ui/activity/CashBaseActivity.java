/*
 * Gives the cash screens a shared base. onCreate fills in the tag, the self reference, the network
 * error text and a UI message handler before the parent setup runs. onDestroy cancels tagged API
 * calls and drops any queued messages. Subclasses route work back to the UI through sendMessage
 * and override handleMessage to process it.
 */
package com.sina.financecash.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 现金业务层基类Activity
 *
 */
public abstract class CashBaseActivity extends FundBaseActivity {
    protected CashBaseActivity activity;
    protected String TAG;
    protected String NETWORK_ERROR_MSG;
    protected ActivityHandler activityHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";
        this.TAG = this.getClass().getSimpleName();
        this.activity = this;
        // The handler binds to the looper of the thread running onCreate, so messages posted from
        // callbacks on other threads are handled there. Creating it before super.onCreate makes it
        // available to anything that call starts.
        this.activityHandler = new ActivityHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        this.destroyActivity();
        super.onDestroy();
    }

    private void destroyActivity() {
        // Requests are cancelled by the simple class name stored in TAG, so calls registered under
        // that tag stop when the screen goes away.
        ApiUtil.closeApiByTag(this.TAG);
        if(null != activityHandler){
            activityHandler.removeCallbacksAndMessages(null);
            // Once the handler is nulled, sendMessage and sendEmptyMessageDelayed silently drop
            // any message sent after destroy.
            activityHandler = null;
        }
    }


    protected static class ActivityHandler extends Handler{
        /**
         * The weak reference keeps pending messages from holding a finished activity in memory.
         * Once the activity is collected, its messages are ignored.
         */
        private final WeakReference<CashBaseActivity> activityWeakReference;

        public ActivityHandler(CashBaseActivity activity){
            activityWeakReference = new WeakReference<CashBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(null != activityWeakReference.get()){
                activityWeakReference.get().handleMessage(msg);
            }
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

    protected void showToast(String message) {
        ToastUtil.makeToast(getApplicationContext(), message);
    }

    protected void showToast(int resID) {
        ToastUtil.makeToast(getApplicationContext(), resID);
    }



    /**
     * The default handles nothing and returns false, so subclasses that call super first fall
     * through to their own cases.
     */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    protected void sendMessage(Message msg) {
        if (null != activityHandler) {
            activityHandler.sendMessage(msg);
        }
    }

    protected void sendEmptyMessageDelayed(Message msg, long delayMillis) {
        if (null != activityHandler) {
            activityHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

}
