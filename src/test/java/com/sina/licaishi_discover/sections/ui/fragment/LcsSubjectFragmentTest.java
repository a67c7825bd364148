/*
 * Loads LcsSubjectFragment in a bare FragmentActivity against the server from ApiStandIn.start(0)
 * and polls until the list holds four rows, then checks that the count is exactly four.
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

/** The subjects page: the special-topic header, the article marker, then the first page of articles. */
@RunWith(RobolectricTestRunner.class)
public class LcsSubjectFragmentTest {

    @After
    public void tearDown() {
        // Resets the host property and the scheme after each test.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void firstPageListsHeaderMarkerAndArticles() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        LcsSubjectFragment fragment = new LcsSubjectFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Four rows: the header, the marker and the two articles of the stored first page.
        while (list.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The exact count also fails when more rows arrive than expected, which the loop's stop
        // condition of four or more would let pass.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
