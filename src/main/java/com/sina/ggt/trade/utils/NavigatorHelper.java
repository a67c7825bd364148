/*
 * Starts the trade module's other screens from a caller's context. The web page and the trade
 * pages each get an Intent started on that context, and the trade pages share one host activity
 * that is told which page to show. The login instead goes through the account verifier, which
 * holds the user service and the activity.
 */
package com.sina.ggt.trade.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;

/**
 * Opens the trade module's other screens: the app login (through the user service, from the
 * screen in front), a web page, and the trade pages hosted by CommonActivity under their paths.
 */
public class NavigatorHelper {

    /**
     * Does nothing unless the verifier holds both a user service and an activity reference; the
     * login is then opened from the activity that reference gives.
     */
    public static void navLoginActivity() {
        AccountVerify accountVerify = AccountVerify.getInstance(TradeInitHelper.mBase);
        if (accountVerify.mIUserService != null && accountVerify.activityRef != null) {
            accountVerify.mIUserService.loginFdAccount(accountVerify.activityRef.get());
        }
    }

    /**
     * Passes the page and its heading as the "url" and "title" extras.
     */
    public static void navWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void navSearchActivity(Context context) {
        navCommonActivity(context, ArouterConstants.INTENT_TRADE_STOCK_SEARCH);
    }

    public static void navCashInActivity(Context context) {
        navCommonActivity(context, ArouterConstants.INTENT_TRADE_CASH_IN);
    }

    public static void navCashOutActivity(Context context) {
        navCommonActivity(context, ArouterConstants.INTENT_TRADE_CASH_OUT);
    }

    /**
     * The path goes in a nested Bundle stored under INTENT_BUNDLE, not as a top-level extra, so a
     * reader must unpack that bundle to find INTENT_PATH.
     */
    private static void navCommonActivity(Context context, String path) {
        Intent intent = new Intent(context, CommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, path);
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        context.startActivity(intent);
    }
}
