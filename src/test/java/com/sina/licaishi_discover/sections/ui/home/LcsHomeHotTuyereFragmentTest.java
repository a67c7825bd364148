/*
 * Drives LcsHomeHotTuyereFragment against the JSON list kept under the "hot_tuyere" key of an
 * ApiStandIn store, and checks the cards it builds in ll_container. Each test attaches the
 * fragment through open() and then polls with waitFor until the card count or the root visibility
 * reaches the expected state. A test that replaces the stored list first saves the old one in
 * sectors. tearDown writes that list back and clears the host property and the scheme, so the
 * order is save, replace, open or wait, restore.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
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

/** The hot-sector strip: one ranked card per sector of the list; an empty list hides the strip. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeHotTuyereFragmentTest {
    private ApiStandIn server;
    /**
     * Holds the original stored list, read before a test overwrites it. It stays null in tests
     * that leave the store alone, so tearDown restores only when a test changed it.
     */
    private JsonElement sectors;

    @Before
    public void setUp() throws Exception {
        // A new server is started before each test, and every read or replacement of the list goes
        // through its store(). The http scheme set next is undone by setScheme(null) in tearDown.
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        // Puts back the list that a test replaced, so the replacement does not outlive that test.
        if (sectors != null) {
            server.store().set("hot_tuyere", sectors);
        }
        // The host property is a JVM-wide system property, so it is cleared here along with the
        // scheme to keep it from reaching later tests.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * commitNow attaches the fragment synchronously, so requireView works as soon as this returns.
     * reloadData then asks for the sector list, and callers must still wait for the cards to
     * appear.
     */
    private LcsHomeHotTuyereFragment open() throws Exception {
        LcsHomeHotTuyereFragment fragment = new LcsHomeHotTuyereFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.reloadData();
        return fragment;
    }

    /**
     * Polls the condition for up to 10 seconds, draining the main looper's pending tasks and
     * sleeping 20 ms between checks so that work posted to the main thread gets run. A timeout
     * returns quietly, so the assertion that follows is what reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsOneRankedCardPerSector() throws Exception {
        LcsHomeHotTuyereFragment fragment = open();
        LinearLayout cards = fragment.requireView().findViewById(R.id.ll_container);
        // The stored list is expected to hold two sectors. Ranks count from 1, so the first card
        // reads NO.1 and the second NO.2.
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals(2, cards.getChildCount());
        View first = cards.getChildAt(0);
        assertEquals("半导体", ((TextView) first.findViewById(R.id.tv_plate_name)).getText().toString());
        assertEquals("NO.1", ((TextView) first.findViewById(R.id.tv_plate_rank)).getText().toString());
        assertEquals("41", ((TextView) first.findViewById(R.id.tv_rise_fail_count)).getText().toString());
        assertEquals("NO.2", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_plate_rank)).getText().toString());
    }

    @Test
    public void aFirstListWhileResumedIsReloadedFifteenSecondsLater() throws Exception {
        LcsHomeHotTuyereFragment fragment = open();
        LinearLayout cards = fragment.requireView().findViewById(R.id.ll_container);
        waitFor(() -> cards.getChildCount() == 2);
        // Saves the original list before a one-sector list is swapped in, so tearDown can restore
        // it.
        sectors = server.store().get("hot_tuyere");
        server.store().set("hot_tuyere", JsonParser.parseString("[{\"name\": \"军工\", \"changepercent\": \"+1.00%\", \"up_symbol_num\": 9, \"main_in\": 1, \"min\": [1, 2], \"point_num\": 240}]"));
        // Advances the main looper clock by 15 seconds so the reload scheduled after the first
        // list gets to run. The card count then falls from 2 to 1, which shows the new response
        // replaced the old cards instead of being appended to them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals(1, cards.getChildCount());
    }

    @Test
    public void emptyFirstListHidesTheStrip() throws Exception {
        // The list is emptied before open, so the very first response is [] and the fragment's
        // root view should turn GONE.
        sectors = server.store().get("hot_tuyere");
        server.store().set("hot_tuyere", JsonParser.parseString("[]"));
        LcsHomeHotTuyereFragment fragment = open();
        waitFor(() -> fragment.requireView().getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.requireView().getVisibility());
    }
}
