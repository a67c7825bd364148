/*
 * Robolectric test of the peep page, reached through ActivityUtils.turn2BuyPeepShakeActivity. A
 * token saved in the settings preferences and a user set through VMLUserModel make the page act
 * for a logged-in user. The test polls until the shake count text arrives from ApiStandIn, checks
 * the price views, then taps the origin price to buy and inspects the Intent started for result.
 * Last, it returns RESULT_CANCELED and checks the page stays open. tearDown clears the URL
 * property and the static user model, which all tests share.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.VMLUserModel;

import cn.bravelix.perofficial.util.ActivityUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.ApiStandIn;

/**
 * The peep page of a plan's trade: it loads the trade's price and the shakes left today from the
 * server, and buying at the shown price hands the order to the pay confirm screen; the page stays
 * open until that screen reports the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyPeepShakeActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void showsThePriceAndBuysThroughThePayScreen() throws Exception {
        ApiStandIn.start(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the token is stored before the page reads it.
        host.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("access-token", "t").commit();
        VMLUserModel.updateUserModel(new Gson().fromJson("{\"user\":{\"uid\":\"u1\",\"phone\":\"13800000000\"}}", VMLUserModel.class));

        // The ids p1 and t1 go in here; t1 comes back as relation_id on the pay Intent.
        ActivityUtils.turn2BuyPeepShakeActivity(host, "p1", "Plan", "t1");
        Intent open = shadowOf(host).getNextStartedActivity();
        BuyPeepShakeActivity activity = Robolectric.buildActivity(BuyPeepShakeActivity.class, open).setup().get();
        TextView count = activity.findViewById(R.id.tv_remain_shake_count);
        long end = System.currentTimeMillis() + 10000;
        // Empty count text means the server reply has not been applied yet. The loop idles the
        // looper every 20 ms for up to 10 seconds.
        while (count.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("今天还剩 3 次摇价格的机会", count.getText().toString());
        assertEquals("¥ 100", ((TextView) activity.findViewById(R.id.tv_shaked_current_price)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_current_price).getVisibility());

        activity.findViewById(R.id.iv_origin_price).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The pay screen is started for result, so its answer comes back to this page.
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals("com.sina.licaishi.ui.activity.PayConfirmActivity", pay.intent.getComponent().getClassName());
        // The price travels as the int 100, matching the ¥ 100 shown.
        assertEquals(100, pay.intent.getIntExtra("price", 0));
        assertEquals("t1", pay.intent.getStringExtra("relation_id"));

        // RESULT_CANCELED is delivered as if from the pay screen, and the page must not finish on
        // it.
        shadow.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }
}
