/*
 * Opens the full stock ranking with selected_type 2, the extra the rank card's more link passes,
 * against ApiStandIn over http. It checks the toolbar title and the three column headers of that
 * tab. The checks run right after setup with no polling, so the title and headers must already be
 * set once setup returns. tearDown resets the scheme and the host property.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The full stock ranking opened from the rank card's "more" shows the card's tab with its columns. */
@RunWith(RobolectricTestRunner.class)
public class StockRankPageListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void opensOnTheCardsTabWithItsColumns() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Tab 2 is "连涨", as StockRankVH's "more" passes the tab it shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StockRankPageListActivity.class).putExtra("selected_type", 2);

        StockRankPageListActivity activity = Robolectric.buildActivity(StockRankPageListActivity.class, open).setup().get();
        assertEquals("股票排行", ((TextView) activity.findViewById(R.id.common_toolbar_title)).getText().toString());
        assertEquals("最新价", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        // 连续涨幅 and 连涨天数 are the headers of tab 2; the test fails if the activity opens on a
        // different tab.
        assertEquals("连续涨幅", ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals("连涨天数", ((TextView) activity.findViewById(R.id.tv_rate)).getText().toString());
    }
}
