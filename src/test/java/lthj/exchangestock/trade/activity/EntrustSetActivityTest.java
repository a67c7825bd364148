/*
 * Drives EntrustSetActivity under Robolectric. It reads the default order-type label and the
 * visibility of the market-order block, taps the order-type row, and then returns a picker answer
 * as if the started activity had finished.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;

/**
 * Choosing market price as the default order type shows the Shanghai and Shenzhen market-order
 * choices; limit price hides them.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrustSetActivityTest {

    @Test
    public void marketPriceShowsTheMarketOrderChoices() {
        EntrustSetActivity activity = Robolectric.buildActivity(EntrustSetActivity.class).setup().get();
        TextView buyType = activity.findViewById(R.id.xct_lthj_exch_more_entrust_buytype_text);
        View marketChoices = activity.findViewById(R.id.xct_lthj_exch_more_entrust_buytypecontent);
        assertEquals("限价", buyType.getText().toString());
        assertEquals(View.GONE, marketChoices.getVisibility());

        activity.findViewById(R.id.xct_lthj_exch_more_entrust_buytype).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // receiveResult hands the answer back against the Intent the tap started. Here select is
        // 1, the second option, and this test expects that option to switch the label to 市价 and
        // show the block.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("select", 1));
        assertEquals("市价", buyType.getText().toString());
        assertEquals(View.VISIBLE, marketChoices.getVisibility());
    }
}
