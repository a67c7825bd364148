/*
 * Starts a payment screen for a result under request code 1793 and turns its reply into one call
 * to the subclass's payResponse. weiboPay launches WBPayActivity with the pay URL and the caller's
 * simple class name. onActivityResult keeps the reply's own code only when the result code is 256,
 * an intent came back and its return code is 100, 200 or 300.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;

import com.sina.licaishi.R;

/**
 * 微币支付宝支付回调, 每个Activity重写payResponse函数
 */
public abstract class BasePayActivity extends BaseActionBarActivity {
    /**
     * Set to this in onCreate, so weiboPay and onActivityResult only work after onCreate has run.
     */
    private BasePayActivity payActivity;

    protected abstract void payResponse(int pay_request_code, int code, String msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are ignored here. For 1793, a result code other than 256, a null
        // intent or a return code outside 100/200/300 all become code 300 with the failure string;
        // a missing "resultCode" extra reads as 0 and also becomes 300.
        if (1793 == requestCode) {
            if (256 == resultCode) {
                if (null != intent) {
                    //微币支付返回此页面
                    int returnCode = intent.getIntExtra("resultCode", 0);
                    if (100 == returnCode || 200 == returnCode || 300 == returnCode)
                        weiboPayResponse(returnCode, intent.getStringExtra("resultMsg"));
                    else
                        weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
                } else {
                    weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
                }
            } else {
                weiboPayResponse(300, payActivity.getResources().getString(R.string.tv_weibo_pay_msg_failure));
            }
        }
    }

    protected void weiboPay(String weiboPayUrl) {

        Intent intent = new Intent();
        intent.setClass(payActivity, WBPayActivity.class);
        intent.putExtra("payUrl", weiboPayUrl);
        // Tells the pay screen which activity started it.
        intent.putExtra("fromActivity", payActivity.getClass().getSimpleName());
        startActivityForResultNoAnim(intent, 1793);
    }

    protected void aliPay(String weiboPayUrl, float amonthBuy) {

    }

    ;

    private void weiboPayResponse(int code, String msg) {
        // Every reply from this flow reaches the subclass with pay_request_code 1.
        payResponse(1, code, msg);
    }

}
