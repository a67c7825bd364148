/*
 * Runs one Weibo payment and reports its outcome to whoever started it. onCreate reads the
 * "payUrl" and "fromActivity" extras, probes the Weibo client into mWeiboSDKStatus, then pays
 * through the SDK with the URL's query string when it contains sign_type=rsa, or otherwise hands
 * the full URL to PayActivity. SDK results come back through onNewIntent to onResponse, and
 * PayActivity results through onActivityResult under request 1793. Every outcome ends in
 * weiboPayResponse, which sets the result and finishes. initWeiboPay must run before
 * checkWeiboPayEnvironment, because the check only reads the status it leaves.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博支付Activity
 */
@NBSInstrumented
public final class WBPayActivity extends BaseActionBarActivity implements IWeiboHandler.Response {
    public NBSTraceUnit _nbs_trace;
    private String payUrl;
    private WBPayActivity payActivity;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Bit 1 is set when isWeiboAppInstalled is false, bit 2 when isSupportWeiboPay is false, and
     * bit 4 when registerApp fails. 2048 replaces all of these on success, and 0 means not yet
     * probed.
     */
    private int mWeiboSDKStatus = 0;
    private String fromActivity;

    /**
     * Resetting to 0 first and using exclusive branches means at most one failure bit is ever set;
     * success assigns 2048 instead of OR-ing it in.
     */
    private void initWeiboPay() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(payActivity, "YOUR_WEIBO_APP_KEY");
        mWeiboSDKStatus = 0;
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboSDKStatus |= 1;
        } else if (!mWeiboShareAPI.isSupportWeiboPay()) {
            mWeiboSDKStatus |= 2;
        } else {
            if (mWeiboShareAPI.registerApp()) {
                mWeiboSDKStatus = 2048;
            } else {
                mWeiboSDKStatus |= 4;
            }
        }
    }

    /**
     * Checks bits 1, 2 and 4 in that order, reporting the first one found, which also finishes the
     * activity, and returns false. It returns true only for exactly 2048; a status of 0 returns
     * false without reporting anything.
     */
    private boolean checkWeiboPayEnvironment() {
        if ((mWeiboSDKStatus & 1) == 1) {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_uninstall));
        } else if ((mWeiboSDKStatus & 2) == 2) {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_old_version));
        } else if ((mWeiboSDKStatus & 4) == 4) {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_fail_register_app));
        } else if (mWeiboSDKStatus == 2048) {
            return true;
        }
        return false;
    }

    /**
     * 微博支付调用
     */
    private void weiboPay(String pay_url) {
        if (TextUtils.isEmpty(pay_url)) {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
        } else {
            String orderInfo = null;
            try {
                // The character class makes "?" literal rather than a regex quantifier; for
                // "a?b?c" only "b" becomes orderInfo.
                String[] pay_url_split = pay_url.split("[?]");
                if (pay_url_split.length >= 2) {
                    orderInfo = pay_url_split[1];
                }
            } catch (Throwable e1) {
                orderInfo = null;
            }
            // No query string, or any throwable while splitting, routes to the WebView path.
            if (TextUtils.isEmpty(orderInfo)) {
                weiboPayOrderByWebView(pay_url);
            } else {
                // Lower-casing makes "Sign_Type=RSA" match too; only an rsa match uses the SDK,
                // while md5 and everything else go to PayActivity.
                String matcherStr = orderInfo.toLowerCase();
                if (matcherStr.contains("sign_type=rsa")) {
                    weiboPayOrderBySDK(orderInfo);
                } else if (matcherStr.contains("sign_type=md5")) {
                    weiboPayOrderByWebView(pay_url);
                } else {
                    weiboPayOrderByWebView(pay_url);
                }
            }
        }
    }

    private void weiboPayOrderBySDK(String orderInfo) {
        // On a failed check the failure has already been reported and the activity finished, so
        // nothing more happens here.
        if (checkWeiboPayEnvironment()) {
            if (TextUtils.isEmpty(orderInfo)) {
                weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
            } else {
                try {
                    // A successful launch returns here immediately; the payment result arrives
                    // later through onNewIntent.
                    mWeiboShareAPI.launchWeiboPayLogin(payActivity, orderInfo);
                } catch (Throwable e) {
                    weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
                }
            }
        }
    }

    private void weiboPayOrderByWebView(String pay_url) {
        if (TextUtils.isEmpty(pay_url)) {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
        } else {
            // The URL travels inside an MQuestionModel under "questionModel", with fromActivity
            // passed on as "from".
            MQuestionModel questionModel = new MQuestionModel();
            questionModel.setPay_url(pay_url);
            Intent intent = new Intent(payActivity, PayActivity.class)
                    .putExtra("questionModel", questionModel)
                    .putExtra("from", fromActivity);
            startActivityForResult(intent, 1793);
        }
    }

    /**
     * Both extras must be non-empty; otherwise onCreate reports failure without touching the SDK.
     */
    private boolean initData() {
        Intent intent = getIntent();
        if (intent != null) {
            payUrl = intent.getStringExtra("payUrl");
            fromActivity = intent.getStringExtra("fromActivity");
            if (!TextUtils.isEmpty(payUrl) && !TextUtils.isEmpty(fromActivity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Set before anything else runs, because every helper uses payActivity for resources and
        // as the SDK context.
        payActivity = this;
        if (initData()) {
            initWeiboPay();
            weiboPay(payUrl);
        } else {
            weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The API is null when onCreate took the failure path, so incoming responses are ignored
        // then.
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, payActivity);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            int errCode = baseResponse.errCode;
            String errMsg = baseResponse.errMsg;
            // errCode 0 maps to 200 with the success message and 1 to 100 with the cancel message;
            // any other code maps to 300 with the SDK's own errMsg. A null response leaves the
            // activity as it is.
            if (1 == errCode) {
                weiboPayResponse(100, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_cancel));
            } else if (errCode == 0) {
                weiboPayResponse(200, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_success));
            } else if (2 == errCode) {
                weiboPayResponse(300, errMsg);
            } else {
                weiboPayResponse(300, errMsg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1793 == requestCode) {
            // Only result code 1 counts as success, so both RESULT_OK (-1) and RESULT_CANCELED (0)
            // from PayActivity report failure.
            if (1 == resultCode) {
                weiboPayResponse(200, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_success));
            } else {
                weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
            }
        }
    }

    /**
     * 微博支付响应
     */
    private void weiboPayResponse(int resultCode, String resultMsg) {
        // The activity result is always 256; the actual outcome is carried in the "resultCode"
        // extra, where this class uses 100, 200 and 300.
        Intent intentResult = new Intent();
        intentResult.putExtra("resultCode", resultCode);
        intentResult.putExtra("resultMsg", resultMsg);
        setResult(256, intentResult);
        finish();
    }

    /**
     * These lifecycle overrides only wrap the super calls with NBS instrumentation hooks, with
     * begin calls placed before super and end calls after.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
