/*
 * Opens CircleNoticeListActivity through newIntentInstance for circle "42" against the local
 * ApiStandIn server. The first test waits for the notices and binds one row by hand. The second
 * test empties the notices, starts a refresh through the swipe layout's registered listener and
 * waits for the spinner to stop, restoring the store in finally.
 */
package com.sina.licaishicircle.sections.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishicircle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A circle's notice list, opened for the circle, lists its notices under the planner's name. */
@RunWith(RobolectricTestRunner.class)
public class CircleNoticeListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheCirclesNotices() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent open = CircleNoticeListActivity.newIntentInstance(RuntimeEnvironment.getApplication(), "42");
        CircleNoticeListActivity activity = Robolectric.buildActivity(CircleNoticeListActivity.class, open).setup().get();
        // The activity sets its toolbar title to "公告列表".
        assertEquals("公告列表", ((TextView) activity.findViewById(R.id.common_toolbar_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_notice);
        long end = System.currentTimeMillis() + 10000;
        // The list holds the footer from the start; the notices come before it.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Creates and binds the row at position 1 directly through the adapter, which needs no
        // measure or layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("王理财", ((TextView) row.itemView.findViewById(R.id.notice_title_tv)).getText().toString());
        assertEquals("圈子每周五晚八点直播复盘，欢迎准时参加。", ((TextView) row.itemView.findViewById(R.id.notice_subject_tv)).getText().toString());
    }

    @Test
    public void anEmptyRefreshStopsTheSpinner() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonElement saved = server.store().get("circle_notices");
        // Replaces the notices with an empty data array, so the refresh below gets nothing to add.
        server.store().set("circle_notices", JsonParser.parseString("{\"data\": []}"));
        try {
            Intent open = CircleNoticeListActivity.newIntentInstance(RuntimeEnvironment.getApplication(), "42");
            CircleNoticeListActivity activity = Robolectric.buildActivity(CircleNoticeListActivity.class, open).setup().get();
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
            // The user pulls the list down: the spinner shows and the listener reloads page 1.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Turns the spinner on first, as a pull would; if it started off, the wait loop below
            // would end at once and the test would prove nothing.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            long end = System.currentTimeMillis() + 10000;
            // Idles the main looper until the activity turns the spinner off after the empty
            // response, or 10 s pass.
            while (swipe.isRefreshing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(swipe.isRefreshing());
        } finally {
            server.store().set("circle_notices", saved);
        }
    }
}
