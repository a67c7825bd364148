/*
 * Opens the recharge page against ApiStandIn and waits for the balance to load, then compares it
 * with the server's stored wallet_charge_list.balance. It checks that there are two amount cards
 * and that only the tapped second one shows its arrow. The charge button must raise the
 * closed-channel toast and start no page. tearDown clears the host property and scheme.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/**
 * The wallet's recharge page shows the balance and the amounts to choose from the server as cards
 * a person can tap (a tapped card is the chosen one); the recharge itself is closed (the button
 * only tells so), so nothing is charged.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsBalanceAndChoicesButChargesNothing() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        WalletRechargeActivity activity = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tv_balance);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds until the balance text is non-empty; on timeout the
        // comparison below fails.
        while (balance.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(server.store().get("wallet_charge_list.balance").getAsString(), balance.getText().toString());
        RecyclerView choices = activity.findViewById(R.id.rv_choices);
        assertEquals(2, choices.getAdapter().getItemCount());
        // This file's tap does not idle the looper, so the test idles before and after tapping a
        // card, letting the layout and the selection change take effect.
        shadowOf(Looper.getMainLooper()).idle();
        tap(choices.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, choices.getChildAt(1).findViewById(R.id.select_arrow).getVisibility());
        assertEquals(View.GONE, choices.getChildAt(0).findViewById(R.id.select_arrow).getVisibility());
        tap(activity.findViewById(R.id.v_radio));
        // Shown.before() is called ahead of the charge tap, and the toast read from it must hold
        // the closed-channel message in its tv_msg.
        Shown charge = Shown.before();
        tap(activity.findViewById(R.id.tv_charge));
        assertEquals("因技术升级维护，充值渠道暂时关闭，具体开放时间，另行公告",
                ((TextView) charge.toast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // No started activity means the charge tap opened no payment page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps v as a person does: it must have a size. */
    private static void tap(View v) {
        // Only asserts a size and clicks, without idling; the failure message gives the view and
        // its width by height.
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }
}
