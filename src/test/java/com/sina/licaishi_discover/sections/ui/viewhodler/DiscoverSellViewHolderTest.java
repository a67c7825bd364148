/*
 * Inflates the trade row layout and binds one paid buy trade, parsed with Gson, through
 * DiscoverSellViewHolder.rendView, then reads the views it filled. A type of "1" with is_paid 1
 * should show the buy layout, hide the sell layout and keep the trad_mohu_visable gate hidden. The
 * planner's name comes from the nested planner_info object.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A paid buy trade shows its stock, weights as percentages, the planner header and no peek gate. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSellViewHolderTest {

    @Test
    public void paidBuyRowShowsStockAndWeights() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_discover_home_item_trade, parent, false);
        DiscoverSellViewHolder holder = new DiscoverSellViewHolder(row, parent.getContext());
        holder.rendView(new Gson().fromJson("{\"type\":\"1\",\"is_paid\":1,\"pln_id\":\"7\",\"symbol\":\"sh600000\","
                + "\"stock_name\":\"浦发银行\",\"deal_price\":\"12.50\",\"single_profit\":\"0.0525\","
                + "\"wgt_before\":\"0.1\",\"wgt_after\":\"0.25\",\"pln_info\":{\"pln_name\":\"稳健\"},"
                + "\"planner_info\":{\"name\":\"王\",\"p_uid\":\"9\"}}", DiscoverTransactionModel.class));
        assertEquals(View.VISIBLE, row.findViewById(R.id.trade_buy_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.trade_sell_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.trad_mohu_visable).getVisibility());
        // The stock label is the name followed by the symbol in parentheses.
        assertEquals("浦发银行(sh600000)", text(row, R.id.tv_lcs_discover_stock_mairu));
        // Weights are fractions shown as percentages with two decimals, so 0.1 becomes 10.00% and
        // 0.25 becomes 25.00%.
        assertEquals("10.00%", text(row, R.id.tv_lcs_discover_before));
        assertEquals("25.00%", text(row, R.id.tv_lcs_discover_after));
        // The price loses its trailing zero, so "12.50" is shown as 12.5 followed by 元.
        assertEquals("12.5元", text(row, R.id.tv_lcs_discover_stock_desc));
        assertEquals("王", text(row, R.id.tv_lcs_discover_planner_name));
    }

    /**
     * Reads a child view's text as a String, so each assertion compares plain strings.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
