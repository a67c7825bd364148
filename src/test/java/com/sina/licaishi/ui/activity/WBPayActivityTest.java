/*
 * Tests Weibo pay with an MD5-signed pay URL. Building the activity with "payUrl" and
 * "fromActivity" extras must start PayActivity for a result, carrying the URL inside an
 * MQuestionModel and the caller name as "from". A RESULT_CANCELED answer must then finish the page
 * with the result code and extra checked below.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sina.licaishilibrary.model.MQuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Weibo pay with an md5-signed pay url goes through the web pay page; the page closed without
 * paying reports failure (300) to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class WBPayActivityTest {

    @Test
    public void md5PayGoesThroughTheWebPageAndReportsFailureWhenLeft() {
        // The "sign_type=MD5" query part is the case this test covers, and the same string is
        // compared with the pay URL handed on below.
        String url = "http://127.0.0.1:1/pay?order=5&sign_type=MD5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBPayActivity.class)
                .putExtra("payUrl", url).putExtra("fromActivity", "PayTipActivity");
        WBPayActivity activity = Robolectric.buildActivity(WBPayActivity.class, intent).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        // The web page is started for a result, so getNextStartedActivityForResult is used here
        // rather than getNextStartedActivity.
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(url, ((MQuestionModel) web.intent.getSerializableExtra("questionModel")).getPay_url());
        assertEquals("PayTipActivity", web.intent.getStringExtra("from"));

        // This feeds RESULT_CANCELED with no data back as the web page's answer, which is the case
        // where the user leaves without paying.
        shadow.receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // For that answer the page must finish with result code 256 and an int extra "resultCode"
        // of 300. The default 0 in getIntExtra would fail the check if the extra were missing.
        assertEquals(256, shadow.getResultCode());
        assertEquals(300, shadow.getResultIntent().getIntExtra("resultCode", 0));
    }
}
