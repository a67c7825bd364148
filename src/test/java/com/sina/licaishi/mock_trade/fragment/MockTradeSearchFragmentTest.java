/*
 * Runs the query tab under FrameworkApp with no network setup. It taps the third entry and checks
 * the intent that entry starts, rather than the page itself.
 */
package com.sina.licaishi.mock_trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishi.mock_trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trade page's query tab: tapping "历史委托" opens the order list of past orders (type 4) for
 * the tab's account, in the contest mode the tab was opened in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class MockTradeSearchFragmentTest {

    @Test
    public void pastOrdersOpenTheOrderListOfTheAccount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // true opens the tab in contest mode, which comes back as isMatch below; acc-7 is the
        // account.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MockTradeSearchFragment.getInstance(true, "acc-7")).commitNow();

        ListView list = activity.findViewById(R.id.lv_query);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("历史委托", list.getAdapter().getItem(2));
        // The row view, position and id are passed by hand; position 2 is the past-orders entry
        // checked above.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        // Robolectric records the started intent instead of launching it, so its target and extras
        // can be read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sina.licaishi.mock_trade.fragment.MockTradeDelegateFragment", started.getStringExtra("KEY_FRAG_NAME"));
        // The arguments travel in one bundle: list type, account, contest flag, and the tapped
        // entry's label as VC_NAME.
        Bundle args = started.getBundleExtra("KEY_FRAG_ARG");
        assertEquals(4, args.getInt("type"));
        assertEquals("acc-7", args.getString("account_id"));
        assertTrue(args.getBoolean("isMatch"));
        assertEquals("历史委托", args.getString("VC_NAME"));
    }
}
