/*
 * Opens the virtual account page with no user set up and checks that the balance reads "0". It
 * then presses the pay button and expects the recharge page to be started and this page to finish.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no user the virtual account shows a balance of 0; recharging opens the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class MyVirtualAccountActivityTest {

    @Test
    public void rechargeOpensTheRechargePage() {
        MyVirtualAccountActivity activity = Robolectric.buildActivity(MyVirtualAccountActivity.class).setup().get();
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_current_virtual)).getText().toString());

        activity.findViewById(R.id.btn_paid).performClick();
        assertEquals(VirtualRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true once finish() has been called, so the one click both starts the
        // recharge page and closes this one.
        assertTrue(activity.isFinishing());
    }
}
