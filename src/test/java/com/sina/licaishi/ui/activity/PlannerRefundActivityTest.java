/*
 * The first test builds the refund screen for plan 77 with type 0, sends its web view a refund
 * prompt, confirms the dialog it raises, and waits for the screen to finish; the server's
 * plan_refunds store then holds the request. The second test points the plan page route at a
 * stored HTML body without a closing tag and checks that the screen stays open after loading it.
 * Both tests drive the main looper by hand while the server answers from other threads.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/** On a plan's refund page, the page's "refund" call, once confirmed, asks the server to refund the plan and closes with result 2. */
@RunWith(RobolectricTestRunner.class)
public class PlannerRefundActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void confirmedRefundIsSentAndThePageCloses() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        MPlanerModel plan = new MPlanerModel();
        plan.setPln_id(77);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerRefundActivity.class)
                .putExtra("planerModel", plan).putExtra("type", 0);
        PlannerRefundActivity activity = Robolectric.buildActivity(PlannerRefundActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.wb_plandetail);
        // Every call on this prompt result is ignored.
        JsPromptResult result = (JsPromptResult) Proxy.newProxyInstance(JsPromptResult.class.getClassLoader(),
                new Class<?>[]{JsPromptResult.class}, (p, m, a) -> null);
        // Taken before the prompt so that asked.dialog() can afterwards reach the confirm dialog
        // the prompt opens, whose positive button is then clicked.
        Shown asked = Shown.before();
        webView.getWebChromeClient().onJsPrompt(webView, "", "{\"token\":1,\"name\":\"refund\",\"param\":\"{}\"}", "", result);
        asked.dialog().findViewById(com.android.uilib.R.id.uilib_md_positive).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        JsonArray sentAll = server.store().get("plan_refunds").getAsJsonArray();
        // The last entry is the request this test sent, even if the store already held earlier
        // ones.
        JsonObject sent = sentAll.get(sentAll.size() - 1).getAsJsonObject();
        assertEquals("77", sent.get("pln_id").getAsString());
        // The intent carried type 0, yet the request carries type "1".
        assertEquals("1", sent.get("type").getAsString());
    }

    @Test
    public void aPageWithoutAClosingBodyTagStillOpens() throws Exception {
        // the plan page as served ends without "</body>"
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Routes GET /wap/app1PlanDetail to the stored key plan_refund_page, served as text.
        server.store().set("routes.GET /wap/app1PlanDetail", JsonParser.parseString("{\"data\":\"plan_refund_page\",\"text\":true}"));
        server.store().set("plan_refund_page", new JsonPrimitive("<html><body><p>退款说明</p>"));
        // The request count before the screen starts, so that the wait below can see the page
        // being requested.
        int asked = server.asked();

        MPlanerModel plan = new MPlanerModel();
        plan.setPln_id(77);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerRefundActivity.class)
                .putExtra("planerModel", plan).putExtra("type", 0);
        PlannerRefundActivity activity = Robolectric.buildActivity(PlannerRefundActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits until at least one more request has come in and the server is no longer busy, or
        // until ten seconds pass.
        while ((server.asked() == asked || server.busy()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // About half a second more (25 passes of 20 ms) lets the page load's callbacks run on the
        // main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.isFinishing());
    }
}
