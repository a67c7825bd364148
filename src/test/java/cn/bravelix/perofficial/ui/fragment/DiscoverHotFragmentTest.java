/*
 * Opens the discover hot tab through its ARouter path against the server from ApiStandIn.start,
 * with the server's discover_planners entry replaced by an empty data array, and waits for the
 * empty view. The second test then puts the saved entry back and calls reloadData to bring the
 * list back.
 */
package cn.bravelix.perofficial.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The discover hot tab, opened by its route, asks for its first page and shows the empty view when it has none. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverHotFragmentTest {
    /**
     * Kept in a field so that tearDown reaches the same server's store.
     */
    private ApiStandIn server;
    /**
     * The discover_planners entry as it was before the test emptied it. tearDown writes it back
     * after each test, whether or not the test passed.
     */
    private JsonElement page;

    @After
    public void tearDown() {
        server.store().set("discover_planners", page);
        // Clears the test-host property and the Retrofit scheme so that later tests in the same
        // JVM do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() throws Exception {
        server = ApiStandIn.start(0);
        // Set before the fragment is built, so its first request already uses http.
        RetrofitUtil.setScheme("http");
        // the store's discover page lists planners; this one is empty
        page = server.store().get("discover_planners");
        server.store().set("discover_planners", JsonParser.parseString("{\"data\": []}"));

        // Navigation by route returns a new fragment that is not attached to anything. It is then
        // added to a bare activity's content frame.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/library/discover/fragment/hot").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView is non-null on the following lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The empty view is the container around tv_empty_view, so visibility is read from that
        // parent, not from the text.
        View empty = (View) fragment.getView().findViewById(R.id.tv_empty_view).getParent();
        // The request completes asynchronously, so the loop idles the main looper every 20 ms
        // until the empty view shows or 10 seconds pass. The assertion then reports either
        // outcome.
        long end = System.currentTimeMillis() + 10000;
        while (empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // An empty first page removes the refresh layout entirely (GONE), rather than leaving it
        // visible under the empty view.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void aReloadAfterAnEmptyPageShowsTheNewPage() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Saved before it is overwritten so that the reload step and tearDown can restore it.
        page = server.store().get("discover_planners");
        server.store().set("discover_planners", JsonParser.parseString("{\"data\": []}"));

        DiscoverHotFragment fragment = (DiscoverHotFragment) ARouter.getInstance().build("/library/discover/fragment/hot").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View list = fragment.getView().findViewById(R.id.refresh_layout);
        View empty = (View) fragment.getView().findViewById(R.id.tv_empty_view).getParent();
        long end = System.currentTimeMillis() + 10000;
        while (empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the page has items again, and the tab is reloaded
        server.store().set("discover_planners", page);
        // reloadData asks for the first page again. The loop waits for refresh_layout to show, and
        // the empty view must then be GONE, so one state replaces the other.
        fragment.reloadData();
        end = System.currentTimeMillis() + 10000;
        while (list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
