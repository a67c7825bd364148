/*
 * Opens the similar K-lines activity for sh600519 after the server's stored answer for that stock
 * is replaced with an error, then waits for the hint to show the error message. It then stores a
 * successful answer with no data and taps the hint, checking that the hint reloads into the
 * empty-state string. The finally block puts the original stored answer back and clears the URL
 * property, so other tests see the server as before.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalroto.gbs.R;
import com.pelrezo.framework.FrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The similar K-lines screen asks the server for the stock it was opened with; a refused request
 * shows the server's message, and a tap on it asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class SimilarActivityTest {

    /**
     * Polls every 20 ms for up to 10 seconds until the view's text equals text. contentEquals
     * compares the CharSequence by its characters, so styled text also matches. On timeout it
     * returns, and the caller's assertEquals reports the mismatch.
     */
    private static void waitForText(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheRefusalAndAsksAgainOnTap() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonElement answer = server.store().get("similar_klines.sh600519");
        try {
            server.store().set("similar_klines.sh600519", JsonParser.parseString("{\"errorCode\":1,\"errorMsg\":\"代码无效\"}"));
            Intent intent = new Intent().putExtra(SimilarActivity.SYMBOL_EXTRA, "sh600519");
            SimilarActivity activity = Robolectric.buildActivity(SimilarActivity.class, intent).setup().get();
            TextView hint = activity.findViewById(R.id.tv_similar_hint);
            waitForText(hint, "代码无效");
            assertEquals("代码无效", hint.getText().toString());

            // errorCode 0 with an empty OriKline array is a success with no data, which the hint
            // must show as the gbs_similar_empty string.
            server.store().set("similar_klines.sh600519", JsonParser.parseString("{\"errorCode\":0,\"OriKline\":[]}"));
            // Tapping the hint must send the request again, so the new stored answer is what the
            // screen receives.
            hint.performClick();
            String empty = activity.getString(R.string.gbs_similar_empty);
            waitForText(hint, empty);
            assertEquals(empty, hint.getText().toString());
        } finally {
            server.store().set("similar_klines.sh600519", answer);
            System.clearProperty(ApiStandIn.URL_PROPERTY);
        }
    }
}
