/*
 * Robolectric tests that reach the limited-offer ask page the way a user does. A planner model
 * parsed from JSON with Gson fills an AskMostItemView row, and the row's tv_ask click records an
 * Intent on a plain host activity. That Intent then builds AskDetailActivity, whose requests
 * ApiStandIn answers over http. Each test pumps the main looper until the list fills, then reads
 * the offer views. tearDown clears the host property and the Retrofit scheme so later tests don't
 * inherit them.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.view.find.AskMostItemView;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * A planner row's ask button opens the limited-offer ask page for that planner: it shows the
 * discount price, the window, the remaining places and the countdown, and lists the planner's
 * answered questions from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AskDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheOfferAndThePlannersAnswers() throws Exception {
        ApiStandIn.start(0);
        // The scheme is set before the activity is built, so the page's first request already uses
        // http.
        RetrofitUtil.setScheme("http");
        // Offer data: 9.9 against an old price of 50, a window from 09:00 to 11:00, server time
        // 10:00, and 3 of 10 places used.
        MUserModel planner = new Gson().fromJson("{\"p_uid\": \"p7\", \"name\": \"王老师\", \"influence\": \"80\","
                + " \"activity\": \"3.14\", \"is_discount\": 1, \"old_answer_price\": 50, \"discount_answer_price\": \"9.9\","
                + " \"discount_s_time\": \"09:00:00\", \"discount_e_time\": \"11:00:00\", \"sys_time\": \"2026-12-16 10:00:00\","
                + " \"discount_q_num_limit\": \"10\", \"discount_q_num\": \"3\"}", MUserModel.class);

        // A bare Activity hosts the row view, so its shadow records the Intent the row starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AskMostItemView row = new AskMostItemView(host);
        row.refreshData(planner);
        row.findViewById(R.id.tv_ask).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<AskDetailActivity> controller = Robolectric.buildActivity(AskDetailActivity.class, open).setup();
        AskDetailActivity activity = controller.get();

        ListView list = activity.findViewById(R.id.content_list);
        // Replies arrive off the main thread. The loop idles the main looper every 20 ms until the
        // adapter holds 3 items or 10 seconds pass; after that the assertions fail with the real
        // count.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The header row, then the two answered questions.
        assertEquals("大盘怎么看", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ask_content)).getText().toString());
        // Worked values: the price 9.9 is shown as 9, the places left are 10 - 3 = 7, and 10:00 to
        // 11:00 leaves 1 hour, shown in two digits as 01.
        assertEquals("9", ((TextView) activity.findViewById(R.id.tv_favorable_price)).getText().toString());
        // Seconds are dropped from both ends of the window.
        assertEquals("09:00 - 11:00", ((TextView) activity.findViewById(R.id.tv_time_range)).getText().toString());
        assertEquals("仅剩7个名额", ((TextView) activity.findViewById(R.id.remaining_opportunity)).getText().toString());
        assertEquals("01", ((TextView) activity.findViewById(R.id.tv_hours_time)).getText().toString());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anOfferOverMidnightIsOnJustAfterMidnight() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The window from 22:00 to 02:00 crosses midnight, and server time 00:30 falls inside its
        // second part.
        MUserModel planner = new Gson().fromJson("{\"p_uid\": \"p7\", \"name\": \"王老师\", \"influence\": \"80\","
                + " \"activity\": \"3.14\", \"is_discount\": 1, \"old_answer_price\": 50, \"discount_answer_price\": \"9.9\","
                + " \"discount_s_time\": \"22:00:00\", \"discount_e_time\": \"02:00:00\", \"sys_time\": \"2026-12-16 00:30:00\","
                + " \"discount_q_num_limit\": \"10\", \"discount_q_num\": \"3\"}", MUserModel.class);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AskMostItemView row = new AskMostItemView(host);
        row.refreshData(planner);
        row.findViewById(R.id.tv_ask).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<AskDetailActivity> controller = Robolectric.buildActivity(AskDetailActivity.class, open).setup();
        AskDetailActivity activity = controller.get();

        ListView list = activity.findViewById(R.id.content_list);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The offer began at 22:00 the day before and runs until 02:00: it is on, with an hour and a half left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_last_time).getVisibility());
        // This is the hour part of 1 h 30 min, padded to two digits.
        assertEquals("01", ((TextView) activity.findViewById(R.id.tv_hours_time)).getText().toString());
        controller.pause().stop().destroy();
    }
}
