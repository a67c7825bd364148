package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MQuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay page opens the question's pay url in its web view (after setting the login cookie) and
 * stays open while no pay return page has been reached.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void loadsTheQuestionsPayPage() {
        MQuestionModel question = new MQuestionModel();
        question.setPay_url("http://127.0.0.1:1/pay?q=8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("questionModel", question).putExtra("from", "PayTipActivity");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = activity.findViewById(R.id.pay_webview);
        assertEquals("http://127.0.0.1:1/pay?q=8", shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }
}
