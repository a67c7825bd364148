package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;

import cn.bravelix.perofficial.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order confirm screen, opened by class name as the app opens it, shows the order it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmActivityTest {

    @Test
    public void opensAndShowsTheOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent order = new Intent().putExtra("type", 2).putExtra("price", 100)
                .putExtra("title", "Plan view").putExtra("type_info", "解锁观点").putExtra("order_num", "o1");
        ActivityUtils.turn2PayConfirmActivity(host, order);

        Intent open = shadowOf(host).getNextStartedActivity();
        PayConfirmActivity activity = Robolectric.buildActivity(PayConfirmActivity.class, open).setup().get();
        assertEquals("Plan view", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("解锁观点", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("￥100", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
    }
}
