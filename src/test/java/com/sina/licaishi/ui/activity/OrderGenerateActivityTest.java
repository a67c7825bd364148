/*
 * Runs the order step for a paid question: starts ApiStandIn, builds OrderGenerateActivity with
 * the question's extras and waits until it finishes by itself. The result carries the order that
 * the server returned, which must match the planner id passed in. tearDown clears the host
 * property and scheme even if the test fails.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import cn.bravelix.perofficial.model.OrderModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ApiStandIn;

/**
 * The order step of a paid question to a planner has the server save the question and closes with
 * the server's (unpaid) order for the pay step.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderGenerateActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void closesWithThePlannersOrder() throws Exception {
        // The server must be running and the scheme set before the activity is built, because the
        // order request is sent during setup.
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // The extras hold the industry id 3, the question text, a non-anonymous flag "0", the
        // price "20", a discount flag and the planner id "p9"; the last one is checked again on
        // the returned order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderGenerateActivity.class)
                .putExtra(OrderGenerateActivity.IND_ID, 3).putExtra(OrderGenerateActivity.CONTENT, "能买吗")
                .putExtra(OrderGenerateActivity.IS_ANONYMOUS, "0").putExtra(OrderGenerateActivity.PRICE, "20")
                .putExtra("discount", true).putExtra(OrderGenerateActivity.PLANNER_ID, "p9");
        Activity activity = Robolectric.buildActivity(OrderGenerateActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // No other screen is opened here; the activity finishes on its own once the order comes
        // back, so the loop waits up to 10 000 ms for that.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ShadowActivity shadow = shadowOf(activity);
        // RESULT_OK shows the order was created; the order itself comes back as a serializable
        // extra under the ORDER key.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        OrderModel order = (OrderModel) shadow.getResultIntent().getSerializableExtra(OrderGenerateActivity.ORDER);
        assertEquals("A100", order.getOrder_no());
        // The order's p_uid must equal the PLANNER_ID extra passed in, which ties the returned
        // order to this planner.
        assertEquals("p9", order.getP_uid());
    }
}
