/*
 * Creates FundsNameAdapter and FundsContentAdapter with a fixed row count, gives each a window of
 * Finance rows through setData, and binds single rows by hand through the bind helper. The checks
 * cover where a window lands, the placeholder in rows not yet loaded, and the code shown without
 * its market prefix. They also check how the tab name passed to the constructor decides the price
 * column.
 */
package com.jalroto.gbs.home.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalroto.gbs.R;
import com.jalroto.javabean.plate.Finance;

import fcl.com.recycleview.library.holder.CachedViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The money-flow list's columns: a loaded window lands at its rows while the rest still wait, and
 * a rising stock's price is drawn red on the stock tabs but hidden on the plate tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsAdaptersTest {

    /**
     * Every row gets the same last price, 12.5; only the sign of the rate matters to the colour
     * check.
     */
    private static Finance stock(String name, String code, double rate) {
        Finance f = new Finance();
        f.setSecurityName(name);
        f.setSecurityCode(code);
        f.setRate(rate);
        f.setLsPri(12.5);
        return f;
    }

    private static View bind(androidx.recyclerview.widget.RecyclerView.Adapter<CachedViewHolder> adapter,
                             FrameLayout parent, int position) {
        // View type 0 for every row; a fresh holder is created for each bind, so no state carries
        // over between positions.
        CachedViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.getItemView();
    }

    @Test
    public void loadedWindowFillsItsRowsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        FundsNameAdapter names = new FundsNameAdapter(activity, 5, Finance.init(), "沪深");
        // setData(list, 2, 2) places the two rows at positions 2 and 3 of the five, while position
        // 1 still shows the loading text.
        names.setData(Arrays.asList(stock("贵州茅台", "sh600519", 0.01), stock("平安银行", "sz000001", -0.01)), 2, 2);

        assertEquals(5, names.getItemCount());
        assertEquals("载入中...", ((TextView) bind(names, parent, 1).findViewById(R.id.item_funds_name)).getText().toString());
        View row = bind(names, parent, 2);
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.item_funds_name)).getText().toString());
        // "sh600519" is shown as "600519": the code column drops the two-letter market prefix.
        assertEquals("600519", ((TextView) row.findViewById(R.id.item_funds_name_code)).getText().toString());
    }

    @Test
    public void priceColumnFollowsTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        FundsContentAdapter stocks = new FundsContentAdapter(activity, 1, Finance.init(), "沪深");
        stocks.setData(Arrays.asList(stock("贵州茅台", "sh600519", 0.0125)), 0, 1);
        TextView price = bind(stocks, parent, 0).findViewById(R.id.item_funds_content_lspri);
        assertEquals(View.VISIBLE, price.getVisibility());
        // A positive rate, 0.0125, is drawn in red_rise on the "沪深" tab.
        assertEquals(ContextCompat.getColor(activity, R.color.red_rise), price.getCurrentTextColor());

        FundsContentAdapter plates = new FundsContentAdapter(activity, 1, Finance.init(), "行业");
        plates.setData(Arrays.asList(stock("白酒", "bk0001", 0.0125)), 0, 1);
        TextView platePrice = bind(plates, parent, 0).findViewById(R.id.item_funds_content_lspri);
        // The same kind of row on the "行业" tab has its price column hidden rather than coloured.
        assertEquals(View.GONE, platePrice.getVisibility());
    }
}
