package com.sina.licaishi.mock_trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The mock trade page: opened for the stock contest on the query tab, it is titled "百万股神" and
 * shows the buy, sell, cancel and query pages with the query page in front; the buy page lists
 * the five ask and bid levels.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedTradeActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the module up with its MockTradeServiceImpl.
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void contestTradeOpensOnTheQueryTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedTradeActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("account_id", "acc-1");
        intent.putExtra("isMatch", true);

        SimulatedTradeActivity activity = Robolectric.buildActivity(SimulatedTradeActivity.class, intent).setup().get();

        assertEquals("百万股神", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_stock_tab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("查询", pager.getAdapter().getPageTitle(3).toString());
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void buyPageShowsTheFiveAskAndBidLevels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedTradeActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("account_id", "acc-1");

        SimulatedTradeActivity activity = Robolectric.buildActivity(SimulatedTradeActivity.class, intent).setup().get();
        RecyclerView levels = activity.findViewById(R.id.recyclerView);
        assertEquals(10, levels.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = levels.getAdapter().createViewHolder(levels, levels.getAdapter().getItemViewType(0));
        levels.getAdapter().bindViewHolder(row, 0);
        assertEquals(activity.getString(R.string.mock_trade_reslib_tv_trade_buy_sell, "卖五", "--"),
                ((TextView) row.itemView.findViewById(R.id.tv_trade_price)).getText().toString());
        assertEquals("--", ((TextView) row.itemView.findViewById(R.id.tv_trade_amount)).getText().toString());
    }
}
