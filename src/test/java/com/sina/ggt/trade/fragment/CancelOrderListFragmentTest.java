/*
 * Lists the open orders of a CancelOrderListFragment with status "2" against the routes served
 * through ApiStandIn, then cancels the single order through its confirmation dialog. A Shown is
 * taken before the tap so the dialog the tap opens can be fetched.
 * IPOOrderDetailFragmentTest.waitFor bridges both the asynchronous list load and the cancel
 * answer.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/** The open orders of today are listed; confirming a cancel sends it and drops the row. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderListFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void cancelsAnOpenOrder() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TradeInitHelper and ApiRetrofit are set up before the fragment is committed, as
        // commitNow runs its start-up at once.
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(host.getApplicationContext()));
        ApiRetrofit.createInstance(host.getApplicationContext(), host.getCacheDir());
        CancelOrderListFragment fragment = new CancelOrderListFragment();
        Bundle args = new Bundle();
        args.putString("status", "2");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = fragment.getView().findViewById(R.id.listView);
        // Waits until rows arrive, then insists on exactly one: the single order the test cancels.
        IPOOrderDetailFragmentTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        Shown tap = Shown.before();
        // The click passes no view and an id of 0; only position 0 matters to the list's item
        // listener.
        list.performItemClick(null, 0, 0);
        Dialog dialog = tap.dialog();
        assertEquals("限价单", ((TextView) dialog.findViewById(R.id.text_content_cancel_type)).getText().toString());
        // The amount is shown with thousands separators and two decimals.
        assertEquals("30,000.00", ((TextView) dialog.findViewById(R.id.text_content_cancel_amount)).getText().toString());
        // dialog_right confirms the cancel; the row is expected to go once the cancel request
        // answers.
        dialog.findViewById(R.id.dialog_right).performClick();
        IPOOrderDetailFragmentTest.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // By the time the row is gone, the dialog must be closed as well.
        assertTrue(!dialog.isShowing());
    }
}
