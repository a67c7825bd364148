/*
 * Both tests open the plan talk screen for plan 6001 with type 2 and FromWhere 6, wait until the
 * server's talks fill the list, then press back. The first test checks the two talks, the hidden
 * empty text, and that back opens MsgPlanActivity. The second checks that the started intent
 * carries the plan id as relation_id.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlanTalkMoreActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePlanTalkAndBackFromMessagesReturnsToThem() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent().putExtra("pln_id", "6001").putExtra("type", 2).putExtra("FromWhere", 6);
        PlanTalkMoreActivity activity = Robolectric.buildActivity(PlanTalkMoreActivity.class, intent).setup().get();
        ListView talks = activity.findViewById(R.id.lv_plan_talk);
        long end = System.currentTimeMillis() + 10000;
        // The list counts as loaded once the adapter has any item. Polling stops there or after
        // ten seconds.
        while (talks.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, talks.getAdapter().getCount());
        // The empty hint is gone once talks are present.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_plan_talk_empty).getVisibility());

        // onKeyDown is called directly with a back key-down event instead of being dispatched
        // through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgPlanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backFromMessagesOpensTheMessagesOfTheSamePlan() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent().putExtra("pln_id", "6001").putExtra("type", 2).putExtra("FromWhere", 6);
        PlanTalkMoreActivity activity = Robolectric.buildActivity(PlanTalkMoreActivity.class, intent).setup().get();
        ListView talks = activity.findViewById(R.id.lv_plan_talk);
        long end = System.currentTimeMillis() + 10000;
        while (talks.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The plan id passed in as pln_id reappears as relation_id on the next screen.
        assertEquals("6001", shadowOf(activity).getNextStartedActivity().getStringExtra("relation_id"));
    }
}
