/*
 * Drives LcsTipsListFragment for uid 9 against the ApiStandIn server, whose store holds the JSON
 * that each request returns. One test reads the first two bound rows. One swaps the silk_list
 * entry for an empty page to reach the empty view. One points requests at a closed port so a
 * load-more fails, then reads the private page counter. setUp starts a fresh server for each test,
 * and tearDown puts back any replaced store entry and clears the host property and scheme.
 */
package com.sina.licaishi_tips_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** A planner's tips list shows a silk bag row and a view-point row; an empty first page shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class LcsTipsListFragmentTest {
    private ApiStandIn server;
    /**
     * Holds the silk_list entry a test replaced so tearDown can write it back; it stays null when
     * nothing was replaced.
     */
    private JsonElement silks;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        if (silks != null) {
            server.store().set("silk_list", silks);
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private LcsTipsListFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsTipsListFragment fragment = new LcsTipsListFragment();
        fragment.setP_uid("9");
        // commitNow attaches the fragment at once, so getView() is non-null as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls the condition for up to ten seconds, idling the main looper and sleeping 20 ms between
     * checks. It returns whether or not the condition came true, so callers assert afterwards.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsSilkBagAndViewPointRows() throws Exception {
        LcsTipsListFragment fragment = open();
        RecyclerView list = fragment.getView().findViewById(R.id.tips_recycler_view);
        // Waits for at least two items, the two rows read below.
        await(() -> list.getAdapter().getItemCount() > 1);
        // Measuring and laying out by hand creates the views that findViewByPosition returns for
        // positions 0 and 1.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("短线锦囊", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tips_title)).getText().toString());
        assertEquals("每日观点", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.viewpoint_title)).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        silks = server.store().get("silk_list");
        // The replacement keeps a sys_time but has an empty data array, which is the case of a
        // first page with no rows.
        server.store().set("silk_list", JsonParser.parseString("{\"sys_time\": \"2026-01-02 10:00:00\", \"data\": []}"));
        LcsTipsListFragment fragment = open();
        View empty = fragment.getView().findViewById(R.id.emptyView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tips_recycler_view).getVisibility());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        LcsTipsListFragment fragment = open();
        RecyclerView list = fragment.getView().findViewById(R.id.tips_recycler_view);
        await(() -> list.getAdapter().getItemCount() > 1);
        // the next page's request fails: nothing answers there
        System.setProperty(ApiStandIn.URL_PROPERTY, "http://127.0.0.1:1");
        fragment.loadData(false, true);
        // pagecount is private, so reflection reads it. After the failed request it is expected
        // back at 1, the page already shown.
        java.lang.reflect.Field page = LcsTipsListFragment.class.getDeclaredField("pagecount");
        page.setAccessible(true);
        await(() -> {
            try {
                return page.getInt(fragment) == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // page 2 was not shown, so the next load-more asks for it again
        assertEquals(1, page.getInt(fragment));
    }
}
