/*
 * Builds the withdraw screen from getWithdrawIntent with a card model made in the test. Once the
 * page has loaded from ApiStandIn, it checks that the card and the usable amount show.
 */
package com.sina.financecash.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.financefund.model.MTacModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/** Withdrawing: once the cash fund's sell info is loaded, the page shows the card and the usable amount it was opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class CashWithdrawScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void withdrawPageShowsTheCardAndUsableAmount() throws Exception {
        ApiStandIn.start(0);
        // Only the fields set here are supplied; the asserts read back the usable share and the
        // tail of the bank account.
        MTacModel card = new MTacModel();
        card.setBankname("工商银行");
        card.setBankacco("6222001234");
        card.setUsableremainshare("200.00");
        card.setFundcode("002324");
        card.setTradeacco("T1");
        CashWithdrawActivity activity = Robolectric.buildActivity(CashWithdrawActivity.class,
                CashWithdrawActivity.getWithdrawIntent(RuntimeEnvironment.getApplication(), card)).setup().get();
        TextView usable = activity.findViewById(R.id.tvUsableRemainShare);
        // Screens.until does not fail on timeout, so the assert below is what catches text that
        // never arrived.
        Screens.until(() -> usable.getText().length() > 0);
        // The usable share 200.00 is shown with 元 appended.
        assertEquals("200.00元", usable.getText().toString());
        // 1234 is the tail of bankacco 6222001234, and the bank line only has to contain it.
        assertTrue(((TextView) activity.findViewById(R.id.tvBankName)).getText().toString().contains("1234"));
    }
}
