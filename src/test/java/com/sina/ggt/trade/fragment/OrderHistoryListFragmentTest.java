/*
 * Robolectric test that attaches OrderHistoryListFragment the way IPOOrderDetailFragmentTest.open
 * does, reusing its TradeBase and waitFor, then checks the first list row and the date range
 * check. Shown.before() is taken right before each click, and the dialog or toast that click
 * produced is read from that handle afterwards.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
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

/** The order history lists the orders of the last week from the trade server; a start date after the end date is refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryListFragmentTest {

    @After
    public void tearDown() {
        // Clears the server URL property so it does not carry into a later test.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsOrdersAndRefusesReversedDates() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(host.getApplicationContext()));
        ApiRetrofit.createInstance(host.getApplicationContext(), host.getCacheDir());
        OrderHistoryListFragment fragment = new OrderHistoryListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = fragment.getView().findViewById(R.id.listView);
        IPOOrderDetailFragmentTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with getView(0, null, list), so the ListView
        // need not be measured or laid out.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_order_symbol);
        assertEquals("00700", row.getText().toString());

        Shown to = Shown.before();
        fragment.getView().findViewById(R.id.text_order_history_to).performClick();
        DatePickerDialog picker = (DatePickerDialog) to.dialog();
        // DatePickerDialog counts months from zero, so month 0 gives January and the field reads
        // 2020-01-01. That end date lies before a start in the last week, which makes the range
        // reversed.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, 2020, 0, 1);
        assertEquals("2020-01-01", ((TextView) fragment.getView().findViewById(R.id.text_order_history_to)).getText().toString());
        Shown search = Shown.before();
        fragment.getView().findViewById(R.id.text_order_history_search).performClick();
        // Searching with the reversed range is refused with the data-error toast rather than a
        // request.
        assertEquals(host.getString(R.string.trade_order_history_data_error), search.toastText());
    }
}
