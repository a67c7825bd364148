/*
 * Opens a viewpoint page for id 77 through ActivityUtils from a plain host activity and waits for
 * the server to go quiet. It then feeds the page's web view a JavaScript prompt naming weChat.
 * MsgPkgActivity must start with viewpoint_id 77. tearDown clears the host property and scheme.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.ui.activity.MsgPkgActivity;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.util.ActivityUtils;
import standin.ApiStandIn;

/** A viewpoint's page: its chat command opens the viewpoint's comments. */
@RunWith(RobolectricTestRunner.class)
public class ViewDetailNewActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theChatCommandOpensTheViewpointsComments() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2ViewDetailActivity(host, "77", "新观点");
        ViewDetailNewActivity page = Robolectric.buildActivity(ViewDetailNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SignedIn.awaitQuiet(server);
        WebView web = page.findViewById(com.sina.licaishi.R.id.x5_webview);
        // A dynamic proxy implements JsPromptResult with every method returning null, giving
        // onJsPrompt a result object to receive.
        JsPromptResult result = (JsPromptResult) Proxy.newProxyInstance(JsPromptResult.class.getClassLoader(),
                new Class<?>[]{JsPromptResult.class}, (p, m, a) -> null);
        // The command travels as the prompt's message: JSON with token 1, name weChat and an empty
        // param object.
        web.getWebChromeClient().onJsPrompt(web, "", "{\"token\":1,\"name\":\"weChat\",\"param\":{}}", "", result);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgPkgActivity.class.getName(), chat.getComponent().getClassName());
        // The page's id 77 must reach the comments page unchanged.
        assertEquals("77", chat.getStringExtra("viewpoint_id"));
    }
}
