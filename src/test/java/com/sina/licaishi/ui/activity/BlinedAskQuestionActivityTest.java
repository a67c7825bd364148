/*
 * Robolectric test of the free-question flow. PutQuestionsActivity is created with a blank
 * MUserModel and the isBlined and free flags, and it starts the ask page during create. That
 * recorded Intent builds BlinedAskQuestionActivity. The test checks that the two tool labels are
 * really visible and that their icons come from different resources. It then types a question,
 * commits, and polls until the confirmation page starts. Last, it reads what ApiStandIn stored
 * under asked_questions to check the request body.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * A free question typed on the ask page is sent to the server for its industry and leads to the confirmation page;
 * the page's two tools say what they are (圈自选, 录音) and look apart.
 */
@RunWith(RobolectricTestRunner.class)
public class BlinedAskQuestionActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void sendsAFreeQuestionAndConfirms() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent put = new Intent(RuntimeEnvironment.getApplication(), PutQuestionsActivity.class)
                .putExtra("userModel", new MUserModel()).putExtra("isBlined", true).putExtra("free", true);
        // Only create() is run, because the chooser starts the ask page during create, so the
        // Intent is already recorded.
        PutQuestionsActivity chooser = Robolectric.buildActivity(PutQuestionsActivity.class, put).create().get();
        Intent open = shadowOf(chooser).getNextStartedActivity();
        BlinedAskQuestionActivity activity = Robolectric.buildActivity(BlinedAskQuestionActivity.class, open).setup().get();
        // Runs any work posted to the main looper during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("圈自选", shownWord(activity.findViewById(R.id.tv_trend)));
        assertEquals("录音", shownWord(activity.findViewById(R.id.tv_record)));
        // Comparing the resource ids the drawables were created from shows the two icons differ,
        // not only their labels.
        assertNotEquals(shadowOf(((ImageView) activity.findViewById(R.id.iv_trend)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) activity.findViewById(R.id.iv_record)).getDrawable()).getCreatedFromResId());
        ((EditText) activity.findViewById(R.id.et_content)).setText("茅台还能买吗");
        activity.findViewById(R.id.ask_commit).performClick();

        // The commit's request finishes off the main thread. The test idles the looper every 20 ms
        // until a started Intent appears or 10 seconds pass.
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AskConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("茅台还能买吗", next.getStringExtra("content"));
        // The last entry is the question this test just sent.
        JsonArray asked = server.store().get("asked_questions").getAsJsonArray();
        JsonObject sent = asked.get(asked.size() - 1).getAsJsonObject();
        assertEquals("茅台还能买吗", sent.get("content").getAsString());
        // No ind_id is put in the Intents this test builds, so the page must supply ind_id 1
        // itself.
        assertEquals("1", sent.get("ind_id").getAsString());
    }

    /** The word a person sees in the view (shown, with a size), or null. */
    private static String shownWord(TextView word) {
        // isShown also needs every ancestor visible and the view attached. A zero width or height
        // means layout gave the view no space, so such a label counts as not shown.
        return word.isShown() && word.getWidth() > 0 && word.getHeight() > 0 ? word.getText().toString() : null;
    }
}
