/*
 * Opens the wealth college screen and waits for its list. It then checks the row count, the texts
 * of three laid-out rows and the paging cursor the adapter keeps from the last group. tearDown
 * resets the Retrofit scheme and clears the ApiStandIn URL property.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.sections.ui.adatper.WealthCollegeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.ApiStandIn;

/**
 * The wealth college page asks the server for its zone and lists the banners, the chief circles
 * and the groups; paging on goes from the last group's sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthCollegeActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheZoneFromTheServer() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        WealthCollegeActivity activity = Robolectric.buildActivity(WealthCollegeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Polls up to ten seconds until the first rows arrive, idling the main looper so posted
        // callbacks run.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs work queued along with the first rows, so the count below sees the
        // whole zone and not a partial fill.
        shadowOf(Looper.getMainLooper()).idle();

        // one banner, one chief circle, two groups
        assertEquals(4, list.getAdapter().getItemCount());
        // After an exact 1080 by 1920 layout, child index matches adapter position, because the
        // list starts at the top and all four rows are expected to fit. Row 2, the first group, is
        // not checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("财富学院开学季", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wealth_title)).getText().toString());
        assertEquals("王理财", ((TextView) list.getChildAt(1).findViewById(R.id.tv_wealth_summary)).getText().toString());
        assertEquals("股票进阶", ((TextView) list.getChildAt(3).findViewById(R.id.tv_wealth_title)).getText().toString());
        // The adapter's last group sequence is the value paging on starts from. With two groups,
        // it is the second group's.
        assertEquals("108", ((WealthCollegeAdapter) list.getAdapter()).getGroupLastSequence());
    }
}
