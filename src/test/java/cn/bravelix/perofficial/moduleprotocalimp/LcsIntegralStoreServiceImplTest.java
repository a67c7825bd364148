/*
 * Calls the integral store's service, as LcsIntegralStoreInitHelper hands it out, from a plain
 * host activity. It checks that the service starts QuotationDetailActivity with the symbol and
 * line type it was given.
 */
package cn.bravelix.perofficial.moduleprotocalimp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper;
import com.sina.lcs.quotation.QuotationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The integral store's service as the app registers it: a stock's page opens on the chart line asked for. */
@RunWith(RobolectricTestRunner.class)
public class LcsIntegralStoreServiceImplTest {
    @Test
    public void theStockPageOpensOnTheLineTypeAskedFor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the line type, symbol and name, followed by two flags that this test
        // does not check.
        LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService()
                .turnToStockDetailActivity(host, "k1d", "sh600519", "贵州茅台", false, true);

        // The service only starts an intent, so the host's shadow gives back the intent to check.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(QuotationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sh600519", opened.getStringExtra(QuotationDetailActivity.SYMBOL_KEY));
        assertEquals("k1d", opened.getStringExtra(QuotationDetailActivity.LINE_TYPE));
    }
}
