/*
 * Builds the tip screen from an intent holding a question with a pay url, a float price and the
 * ask-detail flag. It then clicks pay, inspects the activity-for-result that the click starts, and
 * feeds back a cancelled result.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MQuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pay tip of a locked answer shows the whole-yuan price and pays the question's pay url through
 * the weibo pay screen; a pay screen closed without paying leaves the tip open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTipActivityTest {

    @Test
    public void paysTheQuestionThroughWeiboPay() {
        MQuestionModel question = new MQuestionModel();
        question.setPay_url("http://127.0.0.1:1/pay?q=7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTipActivity.class)
                .putExtra("questionModel", question).putExtra("isFromAskDetail", true).putExtra("thePrice", 9.9f);
        PayTipActivity activity = Robolectric.buildActivity(PayTipActivity.class, intent).setup().get();

        // The price extra 9.9 is shown as 9, so the fraction is dropped rather than rounded up to
        // 10.
        assertEquals("支付价格9元", ((TextView) activity.findViewById(com.android.uilib.R.id.tv_price)).getText().toString());
        activity.findViewById(R.id.btn_pay).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(WBPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The pay screen is started for a result with request code 1793, which receiveResult below
        // answers.
        assertEquals(1793, pay.requestCode);
        assertEquals("http://127.0.0.1:1/pay?q=7", pay.intent.getStringExtra("payUrl"));
        assertEquals("PayTipActivity", pay.intent.getStringExtra("fromActivity"));

        // A RESULT_CANCELED reply with no data must not finish the tip.
        shadow.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }
}
