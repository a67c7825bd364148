/*
 * Gives NewsVideoFragment a route to a store entry holding one untitled group of two videos, hosts
 * the fragment and searches its view tree for the texts it should show. The group's title is empty
 * and the second video has no video_duration, so both gaps are exercised. A recursive find walks
 * the tree for a shown TextView with exactly the given text. Each polling round measures and lays
 * out the root at a fixed size, so rows bound since the last round join the tree that find
 * searches.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The news video tab: its grid of video groups, two videos a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoFragmentTest {
    /**
     * Started again in setUp for each test; the test edits its store.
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
    public void aGroupWithoutTitleShowsItsVideosAndAVideoWithoutDurationShowsZero() throws Exception {
        // Copies the route table before adding to it, then sets the copy back into the store.
        JsonObject routes = server.store().get("routes").deepCopy().getAsJsonObject();
        // Maps GET /app/informationVideo to the store key news_video, filled next.
        routes.add("GET /app/informationVideo", JsonParser.parseString("{\"data\": \"news_video\"}"));
        server.store().set("routes", routes);
        // everybody_look has no entries; the single group has an empty title and two videos, the
        // second without video_duration.
        server.store().set("news_video", JsonParser.parseString("{\"everybody_look\": {\"data\": []},"
                + " \"group_video\": [{\"title\": \"\", \"video_list\": ["
                + "{\"id\": \"v1\", \"title\": \"早盘复盘\", \"video_duration\": \"125.6\", \"unique_value\": \"u1\"},"
                + "{\"id\": \"v2\", \"title\": \"午间快评\", \"unique_value\": \"u2\"}]}]}"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsVideoFragment fragment = new NewsVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        long end = System.currentTimeMillis() + 10000;
        // Waits on the second video's title, the later of the two in the group.
        while (find(root, "午间快评") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // EXACTLY specs give the root a fixed 1080x4000 size, so newly bound rows are measured
            // and placed among its children.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            Thread.sleep(20);
        }
        assertNotNull(find(root, "早盘复盘"));
        // 125.6 seconds shows as 02:06, so the fraction is rounded up rather than dropped; 125 s
        // would read 02:05.
        assertNotNull(find(root, "02:06"));
        assertNotNull(find(root, "午间快评"));
        // The video without video_duration shows 00:00.
        assertNotNull(find(root, "00:00"));
    }

    /**
     * Depth-first search from view; returns the first shown TextView in child order whose text
     * equals text exactly, or null when none does.
     */
    private static TextView find(View view, String text) {
        // isShown is false for a view that is GONE or INVISIBLE, has such an ancestor, or is not
        // attached to a window.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
