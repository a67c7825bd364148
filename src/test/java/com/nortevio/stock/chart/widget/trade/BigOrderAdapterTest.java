/*
 * Feeds BigOrderAdapter one BigOrder with buy, sell and neutral totals and a single sell bill. The
 * test checks that the adapter lays it out as one header row followed by one row per bill. The
 * header shows the buy and sell totals in hands and a pie that leaves out a negligible neutral
 * share. The bill row shows the time, the price with two decimals, and the amount in hands
 * followed by a side letter coloured by the trade side.
 */
package com.nortevio.stock.chart.widget.trade;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.theme.ThemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BigOrderAdapterTest {

    @Test
    public void headerShowsTheTotalsInHandsAndEachRowItsTradeWithTheColouredSide() {
        BigOrder order = new BigOrder();
        order.buySellData = new BigOrder.BuySellData();
        order.buySellData.buyValue = 300000;
        order.buySellData.sellValue = 100000;
        // Neutral is 1 out of a total of 400001, about 0.00025%.
        order.buySellData.neutralValue = 1;
        Bill bill = new Bill();
        bill.ticktime = "10:31:05";
        bill.price = 26.5;
        // 25000 shares is 250 hands, shown as "250S" with the sell letter appended.
        bill.volume = 25000;
        bill.type = Bill.Type.SELL;
        order.items.add(bill);

        BigOrderAdapter adapter = new BigOrderAdapter();
        adapter.setBigOrder(order);
        // One header row plus one row for the single bill.
        assertEquals(2, adapter.getItemCount());

        // The parent only serves as the inflation container for the holders.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type for position 0 makes the adapter create the header holder rather than a
        // bill row.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertEquals("3000手", text(header, R.id.tv_buy_value));
        assertEquals("1000手", text(header, R.id.tv_sell_value));
        // the neutral share is below 0.05% of the total, so the pie has only the buy and sell slices
        PieChart pie = header.itemView.findViewById(R.id.pie_chart);
        assertEquals(2, pie.getData().getDataSet().getEntryCount());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("10:31:05", text(row, R.id.tv_time));
        assertEquals("26.50", text(row, R.id.tv_deal_price));
        TextView amount = row.itemView.findViewById(R.id.tv_deal_amount);
        assertEquals("250S", amount.getText().toString());
        // Index 3 is the "S" after "250", so this span is the colour of the side letter.
        ForegroundColorSpan[] spans = ((Spanned) amount.getText()).getSpans(3, 4, ForegroundColorSpan.class);
        assertEquals(ThemeConfig.defaultConfig.commonStyle.down_color, spans[0].getForegroundColor());
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
