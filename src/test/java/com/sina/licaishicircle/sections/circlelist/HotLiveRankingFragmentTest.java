/*
 * Opens HotLiveRankingFragment with an int "type" argument that selects the ranking period, then
 * waits on the main looper for the peopleHot response. Tests that change the server store first
 * save the original entry and put it back in a finally block, so a failed assertion leaves routes
 * and people_hot as they were. tearDown clears the host property and Retrofit scheme.
 */
package com.sina.licaishicircle.sections.circlelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishicircle.sections.circlelist.fragment.HotLiveRankingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * One popularity ranking (peopleHot): the chosen period's entries show in order with their
 * places; a failed request shows the network error with its reload button.
 */
@RunWith(RobolectricTestRunner.class)
public class HotLiveRankingFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Passes the period through the arguments bundle and adds the fragment with commitNow, so
     * requireView works right after this returns.
     */
    private HotLiveRankingFragment open(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotLiveRankingFragment fragment = new HotLiveRankingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and sleeping 20 ms each round; it ends
     * silently on timeout, so each caller asserts again.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ApiStandIn startServer() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        return server;
    }

    @Test
    public void showsTheWeekRankingInOrder() throws Exception {
        startServer();
        // The test expects type 2 to select the week's ranking, whose server data has two entries.
        HotLiveRankingFragment fragment = open(2);
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_circle_hot_live);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // A manual measure and layout attaches the rows so that findViewByPosition can return
        // them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("短线圈", ((TextView) second.findViewById(R.id.tv_circle_title)).getText().toString());
        // The place shown is the position plus one: the row at index 1 shows "2". The people count
        // "750" is shown as the server gives it.
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("750", ((TextView) second.findViewById(R.id.tv_people)).getText().toString());
    }

    @Test
    public void aFailedRequestShowsTheReloadButton() throws Exception {
        ApiStandIn server = startServer();
        // No route for peopleHot: the stand-in answers 404 as for an unknown path.
        JsonElement saved = server.store().get("routes");
        // Edits a deep copy so that saved stays intact for the restore in finally.
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.remove("GET /app/peopleHot");
        server.store().set("routes", routes);
        try {
            HotLiveRankingFragment fragment = open(1);
            TextView hint = fragment.requireView().findViewById(R.id.btn_go_attention);
            // Waits until the hint's text becomes "没有网络", which is set only after the failed
            // request returns.
            await(() -> "没有网络".contentEquals(hint.getText()));
            assertEquals("没有网络", hint.getText().toString());
            // On failure the reload button shows and the list is hidden.
            assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.rolad_btn).getVisibility());
            assertEquals(View.GONE, fragment.requireView().findViewById(R.id.rv_circle_hot_live).getVisibility());
        } finally {
            server.store().set("routes", saved);
        }
    }

    @Test
    public void theAllTimeRankingShowsWhenTheOtherPeriodsAreEmpty() throws Exception {
        ApiStandIn server = startServer();
        JsonElement saved = server.store().get("people_hot");
        // Leaves Day, Week and Month empty and puts two entries under All, so only the period the
        // test name calls all-time has rows.
        server.store().set("people_hot", JsonParser.parseString("{\"ranking\": {\"Day\": [], \"Week\": [], \"Month\": [],"
                + " \"All\": [{\"circleTitle\": \"价值圈\", \"people\": \"25000\"}, {\"circleTitle\": \"短线圈\", \"people\": \"21000\"}]}}"));
        try {
            // Type 4 is expected to pick the All entries, so two rows must appear.
            HotLiveRankingFragment fragment = open(4);
            RecyclerView list = fragment.requireView().findViewById(R.id.rv_circle_hot_live);
            await(() -> list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
            // Checks the list is visible, so it has not been hidden the way it is when a period is
            // empty or the request fails.
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            server.store().set("people_hot", saved);
        }
    }
}
