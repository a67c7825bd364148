/*
 * Robolectric test that opens the view-point list with a JSON summary extra holding ind_id, fee
 * and order_by. It checks the sort, classify and price filter labels, and that the list got an
 * adapter. setUp starts ApiStandIn before each test and tearDown clears its URL property, so any
 * request the page makes at startup has a server to reach.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The view-point list opens with its filters preset from the "summary" extra (its "fee" key feeds the price filter). */
@RunWith(RobolectricTestRunner.class)
public class BuyLookPointSummaryActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void presetsTheFiltersFromTheSummary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyLookPointSummaryActivity.class)
                .putExtra("summary", "{\"ind_id\":\"1\",\"fee\":\"2\",\"order_by\":\"3\"}");
        BuyLookPointSummaryActivity activity = Robolectric.buildActivity(BuyLookPointSummaryActivity.class, intent).setup().get();

        // order_by 3 gives the label 最新发布 (latest) and fee 2 gives 付费 (paid), while ind_id 1 still
        // shows 全部 (all).
        assertEquals("最新发布", ((TextView) activity.findViewById(R.id.tv_intelligent_sort)).getText().toString());
        assertEquals("全部", ((TextView) activity.findViewById(R.id.tv_classify)).getText().toString());
        assertEquals("付费", ((TextView) activity.findViewById(R.id.tv_filter)).getText().toString());
        // A non-null adapter shows the list was wired during setup, whether or not data has
        // arrived.
        assertNotNull(((LoadMoreListView) activity.findViewById(R.id.content_list)).getAdapter());
    }
}
