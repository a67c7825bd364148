/*
 * Tests the evaluation submit page: the test picks the medium grade, types a text, taps submit and
 * waits for the activity to finish. It then reads the last record the server stored under
 * "grade_comments". It also checks the RESULT_OK result, its "issuccess" flag and the "data" JSON
 * the page returns. The server object is kept so its store can be read after the submit.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import standin.ApiStandIn;

/**
 * The evaluation page of a plan posts the chosen grade and the text for the plan to the server and
 * closes with the success result that the planner page reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEvaluateSubmitActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void postsTheEvaluationAndClosesWithSuccess() throws Exception {
        // The returned server is kept, unlike in the list tests, because the assertions read what
        // the page posted from server.store().
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ViewEvaluateSubmitActivity.class)
                .putExtra("relation_id", "4321").putExtra("type", "1").putExtra("relation_name", "稳健计划");
        Activity activity = Robolectric.buildActivity(ViewEvaluateSubmitActivity.class, intent).setup().get();
        // The medium radio button is the choice whose grade_type the test expects to be posted as
        // "2".
        activity.findViewById(R.id.rb_grade_medium).performClick();
        ((EditText) activity.findViewById(R.id.et_evaluate_content)).setText("调仓及时");
        activity.findViewById(R.id.btn_submit).performClick();

        long end = System.currentTimeMillis() + 10000;
        // Finishing is the only signal of completion the test waits for. It polls for up to ten
        // seconds, idling the main looper each 20 ms. If the submit never completes, the loop ends
        // and the store or result checks fail.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonArray posted = server.store().get("grade_comments").getAsJsonArray();
        // Only the newest record is read, at index size minus one, so records the store already
        // held before this submit do not affect the checks.
        JsonObject record = posted.get(posted.size() - 1).getAsJsonObject();
        // relation_id and relation_type come back as the "relation_id" extra "4321" and the "type"
        // extra "1" passed in.
        assertEquals("4321", record.get("relation_id").getAsString());
        assertEquals("1", record.get("relation_type").getAsString());
        assertEquals("2", record.get("grade_type").getAsString());
        assertEquals("调仓及时", record.get("content").getAsString());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("issuccess", false));
        // The "data" extra is a JSON string. Its content must equal the typed text, so the caller
        // gets back the posted evaluation as well as the flag.
        assertEquals("调仓及时", JsonParser.parseString(shadow.getResultIntent().getStringExtra("data"))
                .getAsJsonObject().get("content").getAsString());
    }
}
