/*
 * Tests the coin recharge page with a user model holding a balance of 25.7. It checks the coins
 * shown, the preset amount text, and that a recharge tap without the agreement starts nothing and
 * shows exactly one toast. The global user model is cleared after the test.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The coin recharge page shows the user's coins and 100 as the preset amount; a recharge without
 * the agreement ticked is refused before any order is made.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualRechargeActivityTest {

    @After
    public void tearDown() {
        // VMLUserModel.updateUserModel sets global state. Passing null afterwards keeps the user
        // built here out of other tests.
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void showsCoinsAndNeedsTheAgreement() {
        // The balance 25.7 is expected on screen as "25", so the page shows only the whole part
        // and drops the fraction rather than rounding up to 26.
        VMLUserModel.updateUserModel(new Gson().fromJson(
                "{\"user\":{\"uid\":\"u1\",\"phone\":\"13800000000\",\"balance\":25.7}}", VMLUserModel.class));
        VirtualRechargeActivity activity = Robolectric.buildActivity(VirtualRechargeActivity.class).setup().get();

        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_lessmoney)).getText().toString());
        assertEquals("100元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        activity.findViewById(R.id.rb_money_100).performClick();
        // The agreement is never ticked before this tap, which is why no activity must start and
        // one toast must be counted.
        activity.findViewById(R.id.btn_recarge).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
