/*
 * Hosts LcsHomeVideoFragment in a bare FragmentActivity, lets it load over plain http from the
 * server that ApiStandIn.start(0) returns, and polls the main looper until the list's adapter
 * holds the two items of the first page.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The home video tab: the first page of the short-video feed fills the list. */
@RunWith(RobolectricTestRunner.class)
public class LcsHomeVideoFragmentTest {

    @After
    public void tearDown() {
        // Resets the host property and the http scheme, so later tests in the same JVM do not
        // inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void firstPageFillsTheList() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        LcsHomeVideoFragment fragment = new LcsHomeVideoFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycleview);
        // Polls for at most 10 s: each round runs the main looper's queued tasks, so callbacks
        // posted to the main thread take effect, then sleeps 20 ms; with these numbers that is
        // roughly 500 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserting after the loop turns a timeout into a plain count mismatch rather than a hang.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
