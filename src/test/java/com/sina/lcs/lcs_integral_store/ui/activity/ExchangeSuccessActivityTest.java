/*
 * Checks the page shown after a gift exchange. The page is started with a title extra and a type
 * extra, and shows the title. For type "1" it shows the two-button row and hides the single
 * button, and its order button opens IntegralListActivity with index "1".
 */
package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sina.lcs.lcs_integral_store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * After an exchange: a coupon gift offers its coupons and the order; the order opens the records
 * at the exchanges tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeSuccessActivityTest {

    @Test
    public void couponExchangeOffersTheOrderAtTheExchangesTab() {
        // Type "1" selects the coupon layout, and the title extra is the text expected in
        // tv_exchange_thing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeSuccessActivity.class)
                .putExtra("title", "10元优惠券").putExtra("type", "1");
        ExchangeSuccessActivity activity = Robolectric.buildActivity(ExchangeSuccessActivity.class, intent).setup().get();

        assertEquals("10元优惠券", ((TextView) activity.findViewById(R.id.tv_exchange_thing)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_two_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_one_btn).getVisibility());

        // The click runs its listener at once, and Robolectric records the started intent instead
        // of launching it, so getNextStartedActivity can read back the target class and the index
        // extra.
        activity.findViewById(R.id.re_see_order).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("index"));
    }
}
