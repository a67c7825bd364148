/*
 * Tests the single evaluation page: the activity is built with gradeCmn_id, u_type and
 * relation_type extras, and the test polls until tv_content is filled. It then checks the content,
 * the writer's name and the grade text. Static RetrofitUtil scheme state and the URL system
 * property are reset after the test.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.ApiStandIn;

/**
 * One evaluation of a plan is loaded from the server and shown with its writer, grade and text.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEvaluateItemDetailActivityTest {

    @After
    public void tearDown() {
        // The scheme and the ApiStandIn.URL_PROPERTY property are global to the JVM; clearing both
        // keeps later tests from reaching this test's setup.
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheLoadedEvaluation() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity activity = Robolectric.buildActivity(ViewEvaluateItemDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ViewEvaluateItemDetailActivity.class)
                .putExtra("gradeCmn_id", "72").putExtra("u_type", "1").putExtra("relation_type", "1")).setup().get();
        // An empty tv_content is the signal that the evaluation has not loaded yet. All three
        // assertions rely on the fields being filled by the same response.
        TextView content = activity.findViewById(R.id.tv_content);
        // The loop polls for up to ten seconds, idling the main looper and sleeping 20 ms per
        // pass. If the deadline passes, the loop ends and the assertions below fail.
        long end = System.currentTimeMillis() + 10000;
        while (content.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("一般", content.getText().toString());
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("中评", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
    }
}
