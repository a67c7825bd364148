/*
 * Drives TradeOrderAdapter by hand, without a RecyclerView: one Order parsed from JSON with
 * enable_cancel "0" is added, and a holder is created and bound. The row's cancel button and
 * action area are checked before and after invertSelected(0).
 */
package com.sina.ggt.trade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.view.recyleview.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** An order that can't be cancelled has its cancel button off; a tapped row shows its actions. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderAdapterTest {

    @Test
    public void cancelOffAndSelectedRowShowsActions() {
        TradeOrderAdapter adapter = new TradeOrderAdapter(RuntimeEnvironment.getApplication());
        // Gson fills only the four fields given; enable_cancel "0" is the value that must turn the
        // cancel button off.
        adapter.addAll(Collections.singletonList(new Gson().fromJson(
                "{\"name\":\"A\",\"exchange\":\"HKEX\",\"bs_flag\":\"S\",\"enable_cancel\":\"0\"}", Order.class)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A plain FrameLayout serves as the parent, and view type 0 is passed as is.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.getView(R.id.list_item_order_cancel).isEnabled());
        assertEquals(View.GONE, holder.getView(R.id.list_item_order_actions).getVisibility());

        // invertSelected changes the adapter's state only, so the row is bound again for the
        // holder to show the actions.
        adapter.invertSelected(0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.list_item_order_actions).getVisibility());
    }
}
