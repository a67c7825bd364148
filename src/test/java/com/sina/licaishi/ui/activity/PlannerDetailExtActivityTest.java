/*
 * Opens the related-page screen for plan 77 at index 2, sends its web view a PlanStats prompt with
 * token 3 and date 30, and waits for the answer that the screen loads back into the page as a
 * javascript url.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;

import standin.ApiStandIn;

/** On a plan's related page, the page's "PlanStats" call gets the plan's profit for the asked period from the server. */
@RunWith(RobolectricTestRunner.class)
public class PlannerDetailExtActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void planStatsAreHandedBackToThePage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        MPlanerModel plan = new MPlanerModel();
        plan.setPln_id(77);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerDetailExtActivity.class)
                .putExtra("planerModel", plan).putExtra("index", 2);
        PlannerDetailExtActivity activity = Robolectric.buildActivity(PlannerDetailExtActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wb_plandetail);
        // A proxy JsPromptResult on which every call is ignored, so the prompt can be handled
        // without a real page.
        JsPromptResult result = (JsPromptResult) Proxy.newProxyInstance(JsPromptResult.class.getClassLoader(),
                new Class<?>[]{JsPromptResult.class}, (p, m, a) -> null);
        webView.getWebChromeClient().onJsPrompt(webView, "", "{\"token\":3,\"name\":\"PlanStats\",\"param\":\"{\\\"date\\\":30}\"}", "", result);

        String prefix = "javascript:LcsBridge.callByNative(";
        String loaded = "";
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until the last loaded url is the bridge callback. Before any
        // load the url is null, so it is turned into an empty string for startsWith.
        while (!loaded.startsWith(prefix) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            String last = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
            loaded = last == null ? "" : last;
        }
        // The answer is URL-encoded JSON between the prefix and the closing parenthesis, so both
        // are cut off before decoding it as UTF-8.
        JSONObject back = new JSONObject(URLDecoder.decode(loaded.substring(prefix.length(), loaded.length() - 1), "UTF-8"));
        // The token 3 sent in the prompt comes back in the answer.
        assertEquals(3, back.getInt("token"));
        assertEquals("0.12", back.getJSONObject("ret").getJSONObject("data").getString("curr_ror"));
    }
}
