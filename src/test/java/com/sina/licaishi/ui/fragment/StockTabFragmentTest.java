package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The older my-stocks tab (added as the main tabs added it, under the tag "自选" its pages look
 * it up by): four pages (all, SH/SZ, HK, US); the "all" page shows the index strip
 * and, for a visitor, the login bar at its foot.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTabFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsFourPagesAndTheVisitorsLoginBar() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockTabFragment fragment = new StockTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "自选").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = fragment.requireView().findViewById(R.id.view_stock_tab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("美股", pager.getAdapter().getPageTitle(3));

        View all = ((MyStockFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0)).getView();
        assertEquals("上证指数", ((TextView) all.findViewById(R.id.tv_stock_tab_name)).getText().toString());
        assertEquals(View.VISIBLE, all.findViewById(R.id.lay_bottom).getVisibility());
        assertEquals("登录", ((TextView) all.findViewById(R.id.tv_stocks_login)).getText().toString());
    }
}
