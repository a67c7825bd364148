/*
 * Starts the code page from an intent holding a plan model with an alert message and a price of
 * 199. It then types a code, clicks next, and waits for the pay dialog fragment that the server's
 * answer leads to.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invite code page of a plan shows the plan's alert, has the server check the entered code and
 * then opens the plan's pay dialog at the subscription price, still unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCodeConfirmActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void checkedCodeOpensThePayDialog() throws Exception {
        standin.ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        MPlanerModel plan = new MPlanerModel();
        plan.setAlert_message("需要邀请码");
        plan.setSubscription_price(199f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanCodeConfirmActivity.class)
                .putExtra("planerModel", plan);
        PlanCodeConfirmActivity activity = Robolectric.buildActivity(PlanCodeConfirmActivity.class, intent).setup().get();
        assertEquals("需要邀请码", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_input)).setText(" AB12 ");
        // Next starts the server check, and the dialog can only appear after its reply is handled
        // on the main looper.
        activity.findViewById(R.id.btn_next).performClick();
        long end = System.currentTimeMillis() + 10000;
        DialogFragment pay = null;
        while (pay == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is found by its fragment tag "pkgpayfragment". The loop stops once the
            // dialog exists or ten seconds pass.
            pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pkgpayfragment");
            Thread.sleep(20);
        }

        // One more drain lets the dialog's view be built and filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The price 199f is shown as ￥199, with no decimal part.
        assertEquals("￥199", ((TextView) pay.getView().findViewById(R.id.tv_the_price)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
