/*
 * Robolectric tests for HotTopicActivity against the local server. The first test waits for the
 * server's two topics and lays the list out to read the first row's title. The second seeds twelve
 * topics and makes the second page's request fail once by dropping its route from the server's
 * store. It then checks that pulling up again loads that same page.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/**
 * The hot topics screen lists the server's topics, each title wrapped in '#' marks.
 */
@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    /**
     * Clears the host property and the scheme so no later test reaches this server.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheServersTopics() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Rows are created only by a layout pass, and without it getChildAt(0) would have no row
        // to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first topic's title comes back wrapped in '#'.
        assertEquals("#新能源#", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // 12 topics: a full first page of 10, then a page of 2
        JsonArray topics = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", String.valueOf(i));
            topic.addProperty("title", "话题" + i);
            topics.add(topic);
        }
        server.store().set("hot_topics.data", topics);
        // The stored answers for this route are kept so they can be put back after the failure.
        String route = "routes.GET /apic1/hotDynamicTopic";
        JsonElement answers = server.store().get(route);

        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) ((ViewGroup) activity.findViewById(R.id.smartRefreshLayout)).getChildAt(0);

        // the next page fails once, then the user pulls up again
        server.store().drop(route);
        // The request count is saved so the wait below ends only after the failing request was
        // really made and the layout returned to idle.
        int asked = server.asked();
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> server.asked() > asked && refresh.getState() == RefreshState.None);
        // With the route back, the next request succeeds.
        server.store().set(route, answers);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // 12 = 10 + 2 shows that page two was asked for again. Had the page number advanced on the
        // failure, the retry would ask for page three, which holds nothing of the 12, and the
        // count would stay at 10.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * Advances the looper clock 100 ms per turn so delayed posts run, and gives up after ten
     * seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
