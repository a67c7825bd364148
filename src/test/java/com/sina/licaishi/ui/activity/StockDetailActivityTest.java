/*
 * Starts the stock detail page under the BaseApp application with a "url" extra. Through
 * Robolectric's WebView shadow, it checks that this address is the last one the page's web view
 * loaded.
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

/** The stock detail page shows the page at the "url" its caller hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class StockDetailActivityTest {

    @Test
    public void loadsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
                .putExtra("url", "http://stock.example/sh600519");
        StockDetailActivity activity = Robolectric.buildActivity(StockDetailActivity.class, intent).setup().get();
        // The shadow records each loadUrl call without fetching anything, so no server is needed.
        assertEquals("http://stock.example/sh600519", shadowOf((WebView) activity.findViewById(R.id.pay_webview)).getLastLoadedUrl());
    }
}
