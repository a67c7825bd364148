/*
 * Routes PromotionSelfChoiceFragment's two requests to store entries: the mixed feed gets an empty
 * array and the empty-state list gets two recommendations. After attaching the fragment, the test
 * waits until the empty background is visible and the center slot names the second
 * recommendation's stock. It then checks that the unused bottom slot is GONE and that clicking it
 * starts nothing, while clicking the filled center slot starts an activity. Two entries fill the
 * top and center slots, so the bottom one is left empty.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The 自选情报 channel: with an empty feed it shows up to three recommended stocks to add. */
@RunWith(RobolectricTestRunner.class)
public class PromotionSelfChoiceFragmentTest {
    /**
     * Started in setUp for each test; the test rewrites its routes and entries.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        // Clears the host property and the scheme set in setUp.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void withTwoRecommendationsTheThirdSlotIsHiddenAndOpensNothing() throws Exception {
        // Copies the route table so new routes can be added before it is set back.
        JsonObject routes = server.store().get("routes").deepCopy().getAsJsonObject();
        // symbolNewList answers with the recommendation list stored under self_choice_empty.
        routes.add("GET /app/symbolNewList", JsonParser.parseString("{\"data\": \"self_choice_empty\"}"));
        // mixtureStockChoice answers with the feed stored under self_choice_feed.
        routes.add("GET /app/mixtureStockChoice", JsonParser.parseString("{\"data\": \"self_choice_feed\"}"));
        server.store().set("routes", routes);
        server.store().set("self_choice_feed", JsonParser.parseString("[]"));
        // Two entries, each with one symbols object carrying a code, a name and a signed change;
        // the second entry's name is expected in the center slot.
        server.store().set("self_choice_empty", JsonParser.parseString("["
                + "{\"title\": \"白酒龙头业绩预告\", \"tag\": \"公告\", \"time\": \"2026-12-15 09:30:00\","
                + " \"symbols\": {\"symbol\": \"sh600519\", \"name\": \"贵州茅台\", \"change\": \"+1.20%\"}},"
                + "{\"title\": \"银行板块午后走强\", \"tag\": \"快讯\", \"time\": \"2026-12-15 13:10:00\","
                + " \"symbols\": {\"symbol\": \"sh601398\", \"name\": \"工商银行\", \"change\": \"-0.35%\"}}]"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PromotionSelfChoiceFragment fragment = new PromotionSelfChoiceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        TextView center = root.findViewById(R.id.self_choice_empty_center_symbol_name);
        long end = System.currentTimeMillis() + 10000;
        // Waits for the background and the center name together, since either alone does not show
        // that the slots were filled from this data.
        while (!(root.findViewById(R.id.self_choice_empty_bg).getVisibility() == View.VISIBLE
                && "工商银行".contentEquals(center.getText())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("工商银行", center.getText().toString());

        View bottom = root.findViewById(R.id.self_choice_empty_bottom_symbol_cl);
        // With only two entries the third slot is hidden.
        assertEquals(View.GONE, bottom.getVisibility());
        // performClick still runs a listener on a GONE view, so this checks that the hidden slot
        // has no action, not merely that it cannot be seen.
        bottom.performClick();
        // No started intent means the click on the hidden slot opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The filled center slot does open something; only that an intent was started is checked,
        // not its target.
        root.findViewById(R.id.self_choice_empty_center_symbol_cl).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
    }
}
