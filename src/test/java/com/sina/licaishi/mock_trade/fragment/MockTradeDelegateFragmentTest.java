/*
 * Opens the order list fragment inside AtyEmpty the way the query tab does, with an account id and
 * a list type. It waits for the orders to load, lays the list out, and checks the second order's
 * row and the hidden empty note.
 */
package com.sina.licaishi.mock_trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;

import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.mock_trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * Today's orders of an account: a title row, then one row per order (stock, buy or sell, price);
 * the empty note stays hidden while there are orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MockTradeDelegateFragmentTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTodaysOrdersUnderTheTitleRow() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the module up with its MockTradeServiceImpl.
        LCSApp.getInstance().init();

        // The page gets the fragment name under KEY_FRAG_NAME and its arguments under
        // KEY_FRAG_ARG. Type 2 picks the list kind, where the query tab passes 4 for past orders.
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putString("account_id", "acc-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyEmpty.class);
        intent.putExtra("KEY_FRAG_NAME", MockTradeSearchFragment.DELEGATE_FRAGMENT);
        intent.putExtra("KEY_FRAG_ARG", args);
        AtyEmpty page = Robolectric.buildActivity(AtyEmpty.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds, running queued main-thread work between short sleeps, until the
        // adapter holds all four items.
        while (list.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // title row + two orders + the footer
        assertEquals(4, list.getAdapter().getItemCount());
        // A measure and layout pass in a phone-sized frame makes the list create its child rows;
        // before it, getChildAt finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 0 is the title row and child 1 the first order, so index 2 is the second order.
        View second = list.getChildAt(2);
        assertEquals("卖出", ((TextView) second.findViewById(R.id.tv_delegate_list_direction)).getText().toString());
        assertEquals("8.20", ((TextView) second.findViewById(R.id.tv_delegate_list_price)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView1).getVisibility());
    }
}
