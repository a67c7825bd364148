/*
 * Checks that NewsAttentionFragment falls back to recommended planner cards when the followed feed
 * is empty. The test replaces the store's planner_attention entry with a copy whose data is an
 * empty array, attaches the fragment, waits for the card list's adapter to fill, lays the list out
 * by hand and reads the first card's name and title. The original entry is kept in a field so
 * tearDown can put it back for later tests.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The news attention page: when the user follows nobody with content, it shows the recommended
 * planners' cards instead of the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAttentionFragmentTest {
    /**
     * Set by the test; tearDown needs it to reach the store.
     */
    private ApiStandIn server;
    /**
     * The unmodified planner_attention entry, written back in tearDown.
     */
    private JsonElement attention;

    @After
    public void tearDown() {
        // Restores the saved entry before the host settings are cleared.
        server.store().set("planner_attention", attention);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void emptyFeedShowsTheRecommendedPlannerCards() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // the followed planners have written nothing: the store's feed is left out
        attention = server.store().get("planner_attention");
        // A deep copy, so replacing data here leaves the saved original untouched for tearDown.
        JsonObject empty = attention.deepCopy().getAsJsonObject();
        // Only data is emptied; every other field of the entry stays as stored.
        empty.add("data", new JsonArray());
        server.store().set("planner_attention", empty);

        NewsAttentionFragment fragment = new NewsAttentionFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView cards = fragment.requireView().findViewById(R.id.rv_att_null);
        long end = System.currentTimeMillis() + 10000;
        // The card list may have no adapter until the response arrives, so the null check must
        // come before the count.
        while ((cards.getAdapter() == null || cards.getAdapter().getItemCount() < 1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Measuring and laying out the list by hand makes the RecyclerView create its child views,
        // so getChildAt(0) returns the first bound card.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1500);
        View card = cards.getChildAt(0);
        assertEquals("王老师", ((TextView) card.findViewById(R.id.tv_lcs_name)).getText().toString());
        assertEquals("趋势交易课", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // The followed feed's refresh container stays hidden while the cards show.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.srl_att).getVisibility());
    }
}
