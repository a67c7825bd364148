/*
 * Opens the evaluation screen through its static turn2PlannerEvaluateDetailActivity helper with
 * planner id p7. It then waits until the first tab's fragment has built its grade TabLayout from
 * the server's totals.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.ApiStandIn;

/**
 * A planner's evaluation page, opened with the planner's id, shows the three kinds of evaluation
 * as tabs; the first tab loads the planner's totals and shows one grade tab per kind with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerEvaluateDetailActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheKindsAndTheGradeCounts() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlannerEvaluateDetailActivity.turn2PlannerEvaluateDetailActivity(host, "p7");
        Intent open = shadowOf(host).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(PlannerEvaluateDetailActivity.class, open).setup().get();
        assertEquals("p7", ((PlannerEvaluateDetailActivity) activity).p_uid);
        // The first fragment holds relation_type "0" in its arguments.
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("0", first.getArguments().getString("relation_type"));

        TabLayout grades = null;
        long end = System.currentTimeMillis() + 10000;
        // The fragment's view and its tabs appear only after the reply, so both are looked up
        // again on each pass.
        while ((grades == null || grades.getTabCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            grades = first.getView() == null ? null : first.getView().findViewById(R.id.tabLayout);
        }
        assertEquals(4, grades.getTabCount());
        // The expected good count is read from the server's own store, so the check does not
        // depend on a fixed number.
        String good = server.store().get("grade_comment_list.total_data.good_total").getAsString();
        // Tab 1 shows the good count in the form 好评(n).
        assertEquals("好评(" + good + ")", grades.getTabAt(1).getText().toString());
    }
}
