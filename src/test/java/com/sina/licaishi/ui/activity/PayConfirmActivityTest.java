/*
 * Each test opens the order confirm screen the way the app does: a bare host activity calls
 * ActivityUtils.turn2PayConfirmActivity with the order extras, and the intent it starts is passed
 * to Robolectric to build the real screen. The screen then loads its data from the server that
 * ApiStandIn.start returns, with RetrofitUtil switched to plain http, so the test has to drive the
 * main looper by hand until the reply has been applied. The first test checks the loaded order.
 * The second replaces the stored order with JSON null and checks that the screen keeps its intent
 * values and shows no toast.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.util.ActivityUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/**
 * The order confirm screen, opened by class name as the app opens it, shows the order that the
 * server gives for its number and the server's answer that no coupon is usable.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmActivityTest {

    @After
    public void tearDown() {
        // Clears the test host property and resets the scheme so that the next test does not
        // inherit this test's server settings.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void opensAndShowsTheOrder() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent order = new Intent().putExtra("type", 2).putExtra("price", 100)
                .putExtra("title", "Plan view").putExtra("type_info", "解锁观点").putExtra("order_num", "o1");
        ActivityUtils.turn2PayConfirmActivity(host, order);

        Intent open = shadowOf(host).getNextStartedActivity();
        PayConfirmActivity activity = Robolectric.buildActivity(PayConfirmActivity.class, open).setup().get();
        assertEquals("解锁观点", text(activity, R.id.tv_type));
        // Polls for at most ten seconds. Each pass runs whatever is queued on the main looper,
        // then sleeps 20 ms so that the reply can arrive from another thread. The coupon text is
        // the value waited for.
        long end = System.currentTimeMillis() + 10000;
        while (!"暂无可用优惠券".equals(text(activity, R.id.tv_coupon_number)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_order_info).getVisibility());
        assertEquals("o1", text(activity, R.id.tv_order_no));
        // The intent carried price 100, so ￥9 shows that this field is filled from the order the
        // server returned.
        assertEquals("￥9", text(activity, R.id.tv_price));
        assertEquals("暂无可用优惠券", text(activity, R.id.tv_coupon_number));
    }

    @Test
    public void staysOpenWhenTheOrderCannotBeLoaded() throws Exception {
        ApiStandIn.start(0).store().set("order_info", JsonNull.INSTANCE);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent order = new Intent().putExtra("type", 2).putExtra("price", 100)
                .putExtra("title", "Plan view").putExtra("type_info", "解锁观点").putExtra("order_num", "o1");
        ActivityUtils.turn2PayConfirmActivity(host, order);

        Intent open = shadowOf(host).getNextStartedActivity();
        PayConfirmActivity activity = Robolectric.buildActivity(PayConfirmActivity.class, open).setup().get();
        // A failed load changes nothing visible that could be waited for, so this simply drains
        // the looper for three seconds before checking.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The pay amount still shows the intent's price of 100.
        assertEquals("100", text(activity, R.id.tv_pay_money));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
