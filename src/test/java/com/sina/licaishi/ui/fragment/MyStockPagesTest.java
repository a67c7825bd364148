package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.pelrezo.framework.util.CacheUtil;
import com.sina.lcs.aquote.home.MyStockSelectedActivity;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The older my-stocks pages. The tab (added as the main tabs added it, under the tag "自选" its
 * pages look it up by) has four pages (all, SH/SZ, HK, US); the "all" page shows the index strip
 * and, for a visitor, the login bar at its foot. The add-stock page lists the stocks searched
 * before while its search box is empty, and says so when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockPagesTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        ApiStandIn.reset();
    }

    @Test
    public void tabShowsFourPagesAndTheVisitorsLoginBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockTabFragment fragment = new StockTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "自选").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = fragment.requireView().findViewById(R.id.view_stock_tab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("美股", pager.getAdapter().getPageTitle(3));

        View all = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("上证指数", ((TextView) all.findViewById(R.id.tv_stock_tab_name)).getText().toString());
        assertEquals(View.VISIBLE, all.findViewById(R.id.lay_bottom).getVisibility());
        assertEquals("登录", ((TextView) all.findViewById(R.id.tv_stocks_login)).getText().toString());
    }

    @Test
    public void addPageListsTheSearchHistory() {
        CacheUtil.saveString(RuntimeEnvironment.getApplication(), "his_search_stock",
                "[{\"name\":\"示例银行\",\"symbol\":\"sh600000\",\"type\":\"11\",\"status\":2}]");
        MyStockSelectedActivity page = Robolectric.buildActivity(MyStockSelectedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = page.findViewById(R.id.search_result_tip);
        ListView list = page.findViewById(R.id.search_stock_list);
        assertEquals("历史搜索:", tip.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_stock);
        assertEquals("示例银行", name.getText().toString());
    }

    @Test
    public void addPageSaysWhenThereIsNoHistory() throws Exception {
        // no recommendations either: they would take the hint's place as soon as they arrive
        ApiStandIn.start(0).store().set("hot_stocks.hot", new JsonArray());
        MyStockSelectedActivity page = Robolectric.buildActivity(MyStockSelectedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView hint = page.findViewById(R.id.tv_hind);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("暂无历史记录", hint.getText().toString());
    }
}
