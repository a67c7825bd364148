/*
 * Checks the web screen: given page data, it titles the bar and loads the URL with the user id,
 * token and host parameters appended; without page data it loads nothing. The parameter provider
 * sits on a singleton helper, so it is set inside the test and cleared after.
 */
package com.sina.lcs.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * The web screen: opens the page it is given under the page's title, with the user's id, the
 * token and the host's extra parameters added to the address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void tearDown() {
        // Clearing the singleton's provider keeps this user's token and id out of other tests.
        WebViewHelper.getInstance().setParameter(null);
    }

    @Test
    public void opensPageWithTitleAndUserParameters() {
        WebViewHelper.getInstance().setParameter(new WebViewHelper.Parameter() {
            @Override
            public String getToken() {
                return "tk1";
            }

            @Override
            public String getUserId() {
                return "u42";
            }

            @Override
            public HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "app");
                return params;
            }
        });
        // needWithToken(true) asks for the token to be added to the address. The existing query
        // x=1 must stay in place.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, "https://h5.example/page?x=1")
                .title("公告").needWithToken(true).build();
        Intent intent = WebViewActivity.build(RuntimeEnvironment.getApplication(), data);

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        assertEquals("公告", activity.titleBar.getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        assertNotNull(webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertNotNull(loaded);
        // Each check passes the loaded URL as its message, so a failure shows the full address.
        assertTrue(loaded, loaded.startsWith("https://h5.example/page?"));
        assertTrue(loaded, loaded.contains("x=1"));
        assertTrue(loaded, loaded.contains("uid=u42"));
        assertTrue(loaded, loaded.contains("token=tk1"));
        assertTrue(loaded, loaded.contains("from=app"));
        // Running the rest of the lifecycle releases the activity and its WebView.
        controller.pause().stop().destroy();
    }

    @Test
    public void opensWithoutPageDataAndLoadsNothing() {
        // The intent carries no page data, so the screen must open without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.web_view);

        assertNotNull(webView);
        // No URL is loaded when no page data is given.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}
