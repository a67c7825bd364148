package com.sina.licaishi.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity;
import com.sina.licaishi.ui.activity.MyAccountOpenStatusActivity;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.util.UserUtil;

/**
 * Trading a plan's stock at the user's broker, as the plan page does it: the broker's trade page
 * for the stock (opt 1 buy, 2 sell) opens in the broker login screen; a user without a broker
 * account is led to the account-opening choice.
 */
public class TradeDynamicUtil {

    public static void toEncrypt(final Context context, String symbol, int opt) {
        BrokerApi.brokerTrade(TradeDynamicUtil.class.getSimpleName(), opt, symbol, UserUtil.getUserPlatformId(context), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String tradeUrl) {
                if (!TextUtils.isEmpty(tradeUrl)) {
                    Intent intent = new Intent(context, MyAccountBrokerLoginActivity.class);
                    intent.putExtra("trade_url", tradeUrl);
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                } else {
                    context.startActivity(new Intent(context, MyAccountOpenStatusActivity.class));
                }
            }
        });
    }
}
