/*
 * Robolectric test that opens the common web page with title and url extras. It checks the URL the
 * WebView's shadow recorded as last loaded and the support action bar title.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common web page loads the page it is given, under the given title. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void loadsTheGivenPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("title", "活动").putExtra("url", "http://h5.example/page.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // ShadowWebView records the URL passed to loadUrl, and no network fetch happens.
        assertEquals("http://h5.example/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("活动", activity.getSupportActionBar().getTitle().toString());
    }
}
