/*
 * Checks the yesterday's-limit-up activity's three-page pager and the list in its first
 * StockRateFragment against ApiStandIn over http. A second test checks that a missing route makes
 * the loading rankings show the network-failure toast. The failure test copies the server's route
 * table, removes the endpoint, installs the copy and restores the saved table in finally. tearDown
 * also resets the scheme and the server URL property.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.fragment.StockRateFragment;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/**
 * The yesterday's-limit-up page opens on its rise ranking, lists the stocks the server answers and
 * titles its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class YesterdaySurveyActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void firstTabListsTheRiseRanking() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        YesterdaySurveyActivity activity = Robolectric.buildActivity(YesterdaySurveyActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page titles are indexed from 0, so index 2 is the third tab.
        assertEquals("换手率榜", pager.getAdapter().getPageTitle(2));

        // The first fragment in the manager is taken to be the first page; the cast throws if
        // another fragment comes first.
        StockRateFragment first = (StockRateFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = first.requireView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Waits until the adapter reports two rows, since the server's answer arrives
        // asynchronously.
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring the list and laying it out at 1080 by 1920 makes the RecyclerView attach its
        // rows, so getChildAt(0) has a view to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView rate = list.getChildAt(0).findViewById(R.id.tv_indicator3);
        // The first row's third indicator column shows the board count text 3连板.
        assertEquals("3连板", rate.getText().toString());
    }

    @Test
    public void aFailedLoadSaysTheNetworkFailed() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonElement saved = server.store().get("routes");
        // deepCopy leaves the saved tree untouched, so the finally block can put the original
        // routes back.
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        // With this route gone, the ranking requests reach no answer, and that failure path is
        // what this test checks.
        routes.remove("GET /app/yesterdayLimitUp");
        server.store().set("routes", routes);
        try {
            Robolectric.buildActivity(YesterdaySurveyActivity.class).setup();
            long end = System.currentTimeMillis() + 10000;
            // the first two rankings load at once, and each says its failure
            while (ShadowToast.shownToastCount() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Only the latest toast is read; both failures are expected to show the same message.
            Toast toast = ShadowToast.getLatestToast();
            assertNotNull(toast);
            assertEquals("网络不给力\n请检查你的网络情况",
                    ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString());
        } finally {
            server.store().set("routes", saved);
        }
    }
}
