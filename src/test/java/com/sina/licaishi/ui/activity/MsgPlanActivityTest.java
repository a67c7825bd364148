/*
 * Opens the plan talk page through ActivityUtils.turn2MsgPlanActivity with plan id "6001" and
 * builds MsgPlanActivity from the intent that call starts. Once the server's talk has arrived, the
 * first data row is rendered straight from the adapter to read its reply text. The talk edit field
 * is then looked up inside the input view. The @After method clears the host property and the http
 * scheme.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.util.ActivityUtils;
import standin.ApiStandIn;

/**
 * A plan's talk page opened as ActivityUtils.turn2MsgPlanActivity opens it ("relation_id"): it
 * lists the plan's talk from the stand-in under the pull-to-refresh, with the talk input below.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgPlanActivityTest {

    @After
    public void clearStandInAddress() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void planTalkPageOpensWithItsListAndInput() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2MsgPlanActivity(host, "6001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MsgPlanActivity activity = Robolectric.buildActivity(MsgPlanActivity.class, intent).setup().get();

        // The list is found inside swipe_container, so the test also requires the list to sit
        // under the pull-to-refresh view.
        ListView list = activity.findViewById(R.id.swipe_container).findViewById(R.id.listview_loadmore);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for at least two data rows, with header and footer views
        // subtracted from the adapter count.
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first data row comes right after the header views, so its adapter position equals
        // the header count; with one header it is position 1.
        int first = list.getHeaderViewsCount();
        // Calling getView with a fresh FrameLayout parent inflates the row without the list being
        // laid out.
        TextView content = list.getAdapter().getView(first, null, new FrameLayout(activity)).findViewById(R.id.tv_reply_content);
        assertEquals("看好后市", content.getText().toString());
        assertNotNull(activity.findViewById(R.id.input).findViewById(R.id.et_talk_content));
    }
}
