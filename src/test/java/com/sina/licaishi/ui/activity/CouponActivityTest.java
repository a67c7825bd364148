/*
 * Robolectric test of the coupon page with show_type "1". It checks that the ViewPager has three
 * pages and starts on index 1. It then polls until the list holds a coupon row from ApiStandIn and
 * reads that row's value. tearDown clears the URL property.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The coupon page holds the cash, discount and trial coupon tabs; show_type "1" opens on the discount
 * tab; the lists show the user's coupons with their value.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showTypeOneOpensTheDiscountTab() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("show_type", "1");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the second of the three tabs, the discount tab.
        assertEquals(1, pager.getCurrentItem());
        ListView coupons = activity.findViewById(R.id.content_list);
        long end = System.currentTimeMillis() + 10000;
        // A list holding only header and footer views has no coupons yet. The loop idles the
        // looper every 20 ms for up to 10 seconds until a data row appears.
        while (coupons.getAdapter().getCount() == coupons.getHeaderViewsCount() + coupons.getFooterViewsCount()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Position getHeaderViewsCount() is the first data row, past any headers.
        View row = coupons.getAdapter().getView(coupons.getHeaderViewsCount(), null, coupons);
        // The value is shown with the ¥ sign and no decimals, as ¥20.
        assertEquals("¥20", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }
}
