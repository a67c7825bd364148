/*
 * Starts the local ApiStandIn server, opens CircleSearchActivity and polls the main looper for up
 * to 10 s until the hot words text is filled. It then checks that text and that the history list
 * is hidden; tearDown clears the host property and Retrofit scheme.
 */
package com.sina.licaishicircle.sections.circlesearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishicircle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The circle search opens on the hot search words; the result list waits for a search. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void opensOnTheHotSearchWords() throws Exception {
        // The server instance is not kept, because this test never edits its store.
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        TextView hot = activity.findViewById(R.id.tv_hot_history);
        long end = System.currentTimeMillis() + 10000;
        // The loop ends when the text is non-empty or the deadline passes; after a timeout the
        // text is still empty and the contains check fails.
        while (hot.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hot.getText().toString().contains("价值投资"));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_recycler_history).getVisibility());
    }
}
