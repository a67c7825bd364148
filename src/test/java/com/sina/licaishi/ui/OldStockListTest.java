/*
 * Exercises StockSortView and MyStockListAdapter on a Robolectric Activity, using stock models
 * built in the test. The sort tests collect every list the view hands to its listener and check
 * the latest after each price click. The row tests ask the adapter for fresh views and read the
 * rate button, the code text and the red dot.
 */
package com.sina.licaishi.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.MyStockListAdapter;
import com.sina.licaishi.ui.view.StockSortView;
import com.sina.licaishilibrary.model.MOptionalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The older stock lists: the sort bar orders trading stocks by price (highest first, lowest
 * first, then the list's own order; suspended stocks last); a row shows the change its mode asks
 * for, or the trading state of a stock that does not trade.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStockListTest {

    /**
     * Builds a stock whose price and state code vary per call. cur_price, the two change fields
     * and state_code are set by reflection, and every stock gets the same change values, 1.25 and
     * -0.30, so only price and state tell them apart.
     */
    private static MOptionalModel stock(String symbol, String price, String stateCode) {
        MOptionalModel m = new MOptionalModel();
        m.setSymbol(symbol);
        m.setTitle(symbol);
        m.setStockType(1);
        ReflectionHelpers.setField(m, "cur_price", price);
        ReflectionHelpers.setField(m, "drift_rate", "1.25");
        ReflectionHelpers.setField(m, "drift_date", "-0.30");
        // State 00 marks a trading stock here; 01 is what these tests use for a stock that does
        // not trade.
        ReflectionHelpers.setField(m, "state_code", stateCode);
        return m;
    }

    /**
     * Joins the symbols with spaces and trims the trailing one, so an order reads like sh20 sh10
     * sh03.
     */
    private static String symbols(List<MOptionalModel> list) {
        StringBuilder sb = new StringBuilder();
        for (MOptionalModel m : list) sb.append(m.getSymbol()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void priceClicksCycleDescendingAscendingAndOriginal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockSortView view = new StockSortView(activity);
        final List<List<MOptionalModel>> shown = new ArrayList<>();
        // Each callback's list is copied, so a later sort cannot change an earlier record; the
        // last entry is the current order.
        view.setSortDataListener(sorted -> shown.add(new ArrayList<>(sorted)));
        List<MOptionalModel> stocks = new ArrayList<>();
        stocks.add(stock("sh10", "10.5", "00"));
        stocks.add(stock("sh99", "99", "01"));
        stocks.add(stock("sh20", "20", "00"));
        stocks.add(stock("sh03", "3.2", "00"));
        view.refreshData(stocks, true);
        // the view sorts the list it was last given in the re-sort form
        view.refreshData(new ArrayList<>(stocks), false);

        // First click puts the trading stocks by price from 20 down to 3.2. sh99 comes last
        // despite its price of 99, because its state is 01.
        view.findViewById(R.id.now_price).performClick();
        assertEquals("sh20 sh10 sh03 sh99", symbols(shown.get(shown.size() - 1)));
        view.findViewById(R.id.now_price).performClick();
        assertEquals("sh03 sh10 sh20 sh99", symbols(shown.get(shown.size() - 1)));
        // Third click restores the order the stocks were given in, with sh99 back in second place.
        view.findViewById(R.id.now_price).performClick();
        assertEquals("sh10 sh99 sh20 sh03", symbols(shown.get(shown.size() - 1)));
    }

    @Test
    public void priceClickSortsTheListOfAFirstLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockSortView view = new StockSortView(activity);
        final List<List<MOptionalModel>> shown = new ArrayList<>();
        view.setSortDataListener(sorted -> shown.add(new ArrayList<>(sorted)));
        List<MOptionalModel> stocks = new ArrayList<>();
        stocks.add(stock("sh10", "10.5", "00"));
        stocks.add(stock("sh20", "20", "00"));
        stocks.add(stock("sh03", "3.2", "00"));
        // Only the first-load call is made here, yet the price click still sorts this list.
        view.refreshData(stocks, true);

        view.findViewById(R.id.now_price).performClick();
        assertEquals("sh20 sh10 sh03", symbols(shown.get(shown.size() - 1)));
    }

    @Test
    public void rowsShowTheChosenChangeOrTheTradingState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MOptionalModel> stocks = new ArrayList<>();
        stocks.add(stock("sh600000", "10.50", "00"));
        stocks.add(stock("sz000001", "9.80", "01"));
        MyStockListAdapter adapter = new MyStockListAdapter(activity, stocks);
        FrameLayout parent = new FrameLayout(activity);

        // Row 0 shows drift_rate with a plus sign and a percent sign, and shows its code without
        // the sh prefix.
        Button rising = adapter.getView(0, null, parent).findViewById(R.id.btn_rate);
        assertEquals("+1.25%", rising.getText().toString());
        TextView code = adapter.getView(0, null, parent).findViewById(R.id.tv_stock_code);
        assertEquals("600000", code.getText().toString());
        // Row 1 has state 01, so its rate button carries the trading-state text instead of a
        // change.
        assertEquals("停牌", ((Button) adapter.getView(1, null, parent).findViewById(R.id.btn_rate)).getText().toString());

        // CLOSE_RADE switches rows to drift_date, shown as given without a percent sign.
        adapter.setTagForUp(MyStockListAdapter.CLOSE_RADE);
        assertEquals("-0.30", ((Button) adapter.getView(0, null, parent).findViewById(R.id.btn_rate)).getText().toString());
    }

    @Test
    public void aNullRowIsDrawnWithoutTheRedDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MOptionalModel> stocks = new ArrayList<>();
        stocks.add(null);
        MyStockListAdapter adapter = new MyStockListAdapter(activity, stocks);
        // A null model must not throw; its row hides the red dot with INVISIBLE, which keeps the
        // dot's space.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_red_circle).getVisibility());
    }

    @Test
    public void aStockWithAnArticleButNoReadTimeIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MOptionalModel> stocks = new ArrayList<>();
        MOptionalModel unread = stock("sh600000", "10.50", "00");
        // Only last_sub_time is set, with no read time; the row must still draw and show the code.
        ReflectionHelpers.setField(unread, "last_sub_time", "2024-05-06 09:30:00");
        stocks.add(unread);
        MyStockListAdapter adapter = new MyStockListAdapter(activity, stocks);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("600000", ((TextView) row.findViewById(R.id.tv_stock_code)).getText().toString());
    }
}
