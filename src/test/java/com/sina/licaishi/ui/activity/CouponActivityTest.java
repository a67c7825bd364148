package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The coupon page holds the cash, discount and trial coupon tabs; show_type "1" opens on the discount tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    private ApiStandIn standIn;
    private JsonElement coupons;

    @Before
    public void setUp() throws Exception {
        // The stand-in answers every coupon list with its trial coupons; the cash and discount
        // tabs here get an empty page instead.
        standIn = ApiStandIn.start(0);
        coupons = standIn.store().get("user_coupons");
        standIn.store().set("user_coupons", JsonParser.parseString("{\"page\":1,\"pages\":1,\"data\":[]}"));
    }

    @After
    public void tearDown() {
        standIn.store().set("user_coupons", coupons);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showTypeOneOpensTheDiscountTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("show_type", "1");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
