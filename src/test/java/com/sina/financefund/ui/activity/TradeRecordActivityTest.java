/*
 * Opens the trade records page against ApiStandIn and counts the trade rows it lists once loaded.
 * tearDown clears the ApiStandIn.URL_PROPERTY property after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/** The trade records page (from the fund main page) lists the trades of every month the server returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class TradeRecordActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheTradesOfAllMonths() throws Exception {
        ApiStandIn.start(0);
        TradeRecordActivity activity = Robolectric.buildActivity(TradeRecordActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        // The adapter may be null right after setup. The wait ends once it has rows beyond its
        // footers.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // The adapter counts header and footer views too, so both are subtracted. Two trades
        // across the returned months leave 2.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
    }
}
