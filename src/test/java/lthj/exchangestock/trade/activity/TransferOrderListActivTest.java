/*
 * Starts an ApiStandIn server, opens TransferOrderListActiv and polls until its records field is
 * filled. It then reads the second row of the list inside the PullDownView through the list's
 * adapter.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;
import standin.ApiStandIn;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * The transfer records screen shows one row per record the trade server sends, each value under
 * the column the answer's titles name.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderListActivTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void listsTheTransferRecords() throws Exception {
        // The server handle is not kept because this test swaps no answers. tearDown only clears
        // the HostConfig test-host property.
        ApiStandIn.start(0);

        TransferOrderListActiv activity = Robolectric.buildActivity(TransferOrderListActiv.class).setup().get();
        ListView list = ((PullDownView) activity.findViewById(R.id.xct_lthj_MyListView)).getListView();

        long end = System.currentTimeMillis() + 10000;
        // A non-null records is taken as the sign that the list answer has arrived. The loop ends
        // on that or after ten seconds, and the count assertion then reports a timeout.
        while (activity.records == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());
        // Calling getView with no recycled view inflates row 1 directly, so no layout pass is
        // needed. Row 1 is the second record.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("证券转银行", ((TextView) row.findViewById(R.id.xct_lthj_transfer_direction)).getText().toString());
        assertEquals("200.00", ((TextView) row.findViewById(R.id.xct_lthj_transfer_money)).getText().toString());
        assertEquals("转账金额", ((TextView) row.findViewById(R.id.xct_lthj_transfer_money_key)).getText().toString());
    }
}
