/*
 * Drives FindLcsActivity against the local server. It waits for the first page, triggers a
 * load-more through the SmartRefreshLayout inside LcsRefreshLayout, and checks that the second
 * page is appended without repeats and that load-more then stops. Waiting goes through waitFor,
 * which advances the main looper's clock so the layout's delayed work runs.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.MFindLcsNew;
import com.sina.licaishi_discover.sections.ui.viewhodler.FindLcsAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** Finding a planner lists the recommended planners page by page. */
@RunWith(RobolectricTestRunner.class)
public class FindLcsActivityTest {

    /**
     * Clears the host property and the scheme so later tests do not reach this server.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void loadMoreAddsTheNextPageOfPlannersOnce() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FindLcsActivity activity = Robolectric.buildActivity(FindLcsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        FindLcsAdapter adapter = (FindLcsAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        // the screen asks for 10 a page
        assertEquals(10, adapter.getItemCount());

        // the refresh layout's kernel pulls the footer up as a finger does
        SmartRefreshLayout refresh = (SmartRefreshLayout) ((LcsRefreshLayout) activity.findViewById(R.id.mRefreshLayout)).getChildAt(0);
        // autoLoadMore returns true when it starts a load, which sends the request for the next
        // page.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> adapter.getItemCount() > 10);
        // The store's planner list is the whole set, so after two pages the adapter must hold each
        // planner exactly once.
        JsonArray planners = server.store().get("find_teacher.data").getAsJsonArray();
        // A LinkedHashSet drops repeated uids, so its size equals the item count only when no
        // planner was added twice.
        Set<String> shown = new LinkedHashSet<>();
        for (MFindLcsNew planner : adapter.getList()) {
            shown.add(planner.getP_uid());
        }
        assertEquals(planners.size(), adapter.getItemCount());
        assertEquals(planners.size(), shown.size());
        // the second page was short: no more to load
        waitFor(() -> refresh.getState() == RefreshState.None);
        // Once there is no more data, autoLoadMore refuses and returns false.
        assertFalse(refresh.autoLoadMore());
    }

    /**
     * idleFor moves the looper clock ahead by 100 ms per turn, so posted delays such as the
     * refresh layout's animations finish; idle alone runs only work already due. The loop stops
     * after ten seconds without failing and leaves the asserts to report.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
