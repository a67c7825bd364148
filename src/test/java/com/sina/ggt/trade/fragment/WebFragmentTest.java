/*
 * Robolectric tests that attach WebFragment with url and title arguments and then drive its
 * WebView callbacks by hand through Robolectric's shadow, because no page really loads. The first
 * test calls the chrome client's onJsAlert and taps the dialog's right button. The second replays
 * a failed and then a successful load through the WebViewClient and checks the prompt view after
 * each. Both initialise the trade module with this file's TradeBase before committing the
 * fragment.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeInitHelper;

import mobi.cangol.mobile.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The trade web page loads its url under its title; a page's alert asks, and its confirm answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /** The trade module's application (the app itself never initialises the module). */
    static class TradeBase extends CoreApplication {
        /**
         * Wraps the given context as the base, so context calls on this application reach the
         * host's application context.
         */
        TradeBase(Context base) {
            attachBaseContext(base);
        }
    }

    @Test
    public void loadsThePageAndAnswersItsAlert() {
        String url = "https://broker-a.example/ipo/rules.html";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeInitHelper.init(new TradeBase(host.getApplicationContext()));
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", "新股规则");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView web = fragment.getView().findViewById(R.id.webView);
        // The shadow records the last loadUrl call, so this shows the fragment loaded its url
        // argument while it was being created.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title argument ends up as the host activity's title, not only inside the fragment's
        // view.
        assertEquals("新股规则", host.getTitle().toString());

        // A JsResult whose receiver does nothing; getResult then tells whether the page's dialog
        // was confirmed or cancelled.
        JsResult result = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, url, "确认提交?", result);
        // getLatestDialog returns the dialog shown most recently, which is the one the alert call
        // just opened.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The right button confirms: the result becomes true and the dialog is dismissed, as the
        // next two asserts check.
        alert.findViewById(R.id.dialog_right).performClick();
        assertTrue(result.getResult());
        assertFalse(alert.isShowing());
    }

    @Test
    public void aPageThatLoadsOnRetryIsShownAfterAFailedLoad() {
        String url = "https://broker-a.example/ipo/rules.html";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeInitHelper.init(new TradeBase(host.getApplicationContext()));
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        View prompt = fragment.getView().findViewById(R.id.promptView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The order started, error, finished is what a failed load looks like, and the prompt is
        // visible once the page has finished.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // the prompt's tap loads the page again, and this time it loads
        prompt.findViewById(R.id.common_tips_text).performClick();
        // This time the load finishes with no error in between, which hides the prompt again.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
