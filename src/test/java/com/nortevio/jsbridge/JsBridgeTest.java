package com.nortevio.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerGoesBackUnderItsCallbackId() {
        JsBridgeWebView webView = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        List<String> received = new ArrayList<>();
        webView.registerHandler("login", (data, callback) -> {
            received.add(data);
            callback.callback("done");
        });

        webView.getBridge()._handleMessageFromJs(
                "{\"handlerName\":\"login\",\"data\":\"from-page\",\"callbackId\":\"cb_7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("from-page", received.get(0));

        // answers wait until the page has loaded its bridge
        webView.getBridge().onPageFinished();
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:"));
        assertTrue(script, script.contains("_handleMessageFromNative"));
        assertTrue(script, script.contains("cb_7") && script.contains("done"));
    }
}
