/*
 * Robolectric tests of the account record list, each built without extras against ApiStandIn over
 * http. One waits until the list gets an adapter and checks the second of its two records. The
 * other then points the host property at an address with no server, fires the pull-to-refresh
 * listener by hand, and checks the spinner stops and the loaded records stay. tearDown clears the
 * host property and the Retrofit scheme, which also undoes the address set in the failing test.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The account's record list loads the first page of records from the server and shows each with
 * its title and signed amount (income +, spending -).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRechargeActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheAccountRecords() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        HistoryRechargeActivity activity = Robolectric.buildActivity(HistoryRechargeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_history);
        long end = System.currentTimeMillis() + 10000;
        // The test treats a null adapter as still loading. It idles the looper every 20 ms for up
        // to 10 seconds.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is a spending record: 购买计划 with 30 spent is shown as -30.
        View spent = list.getAdapter().getView(1, null, list);
        assertEquals("购买计划", ((TextView) spent.findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals("-30", ((TextView) spent.findViewById(R.id.tv_record_money)).getText().toString());
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        HistoryRechargeActivity activity = Robolectric.buildActivity(HistoryRechargeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_history);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // No server answers at this address, so the refresh fails.
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:9");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.container);
        // setRefreshing(true) shows the spinner as a user pull would, but it does not call the
        // listener itself.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, and reflection
        // reaches it because there is no public getter.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for the failure path to turn the spinner off.
        while (swipe.isRefreshing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(swipe.isRefreshing());
        // The failed refresh leaves the two records from the first load in the list.
        assertEquals(2, list.getAdapter().getCount());
    }
}
