/*
 * Builds the broker login page with a login URL, a trade URL and islogin false. Through
 * Robolectric's WebView shadow, it checks that the last URL handed to the web view is the trade
 * URL. The shadow only records the URL, so no page is actually fetched.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 登录券商 opens the broker's trade page when the caller asks for trading rather than login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyAccountBrokerLoginActivityTest {

    @Test
    public void opensTheTradePageWhenNotLoggingIn() {
        // Both URLs are supplied so the assertion can tell which one was loaded. With islogin
        // false, the trade URL is the one expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountBrokerLoginActivity.class)
                .putExtra("broker_login_url", "http://jia.example/login")
                .putExtra("trade_url", "http://jia.example/trade")
                .putExtra("islogin", false);
        MyAccountBrokerLoginActivity activity = Robolectric.buildActivity(MyAccountBrokerLoginActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.broker_login_webview);
        assertEquals("http://jia.example/trade", shadowOf(web).getLastLoadedUrl());
    }
}
