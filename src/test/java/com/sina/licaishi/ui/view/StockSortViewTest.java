package com.sina.licaishi.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort bar of a stock list: a column click sorts the trading stocks by price, highest first,
 * then lowest first, then back to the list's own order; suspended stocks stay last.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSortViewTest {

    private static MOptionalModel stock(String symbol, String price, String stateCode) {
        MOptionalModel m = new MOptionalModel();
        m.setSymbol(symbol);
        m.setStockType(1);
        ReflectionHelpers.setField(m, "cur_price", price);
        ReflectionHelpers.setField(m, "state_code", stateCode);
        return m;
    }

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
        view.setSortDataListener(sorted -> shown.add(new ArrayList<>(sorted)));
        List<MOptionalModel> stocks = new ArrayList<>();
        stocks.add(stock("a", "10.5", "00"));
        stocks.add(stock("b", "99", "01"));
        stocks.add(stock("c", "20", "00"));
        stocks.add(stock("d", "3.2", "00"));
        view.refreshData(stocks, true);
        // the view sorts the list it was last given in the re-sort form
        view.refreshData(new ArrayList<>(stocks), false);

        view.findViewById(R.id.now_price).performClick();
        assertEquals("c a d b", symbols(shown.get(shown.size() - 1)));
        view.findViewById(R.id.now_price).performClick();
        assertEquals("d a c b", symbols(shown.get(shown.size() - 1)));
        view.findViewById(R.id.now_price).performClick();
        assertEquals("a b c d", symbols(shown.get(shown.size() - 1)));
    }
}
