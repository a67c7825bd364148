/*
 * Checks the index quote dialog: it shows "--" before any quote, then formats a pushed quote into
 * price, change, rate, open, previous close, high and low. show() records the fragment so the
 * @After method can dismiss it, and push() feeds quotes through the shared quote cache.
 */
package com.sina.lcs.stock_chart.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.viewmodels.VMDyna;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The index quote sheet: "--" until a quote comes, then the live quote's price, change, rate, open,
 * previous close, high and low; the intraday chart loads at once (its spinner goes).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChartFragmentTest {
    private HomeChartFragment fragment;

    @After
    public void dismiss() {
        fragment.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call builds its own activity, so tests share no fragment manager.
     */
    private HomeChartFragment show(String code) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", code);
        fragment = HomeChartFragment.buildFragment(category);
        fragment.show(activity.getSupportFragmentManager(), "home_chart");
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Each test pushes for its own code, so quotes left in the singleton cache don't reach another
     * test's sheet.
     */
    private static void push(String code, double preClose, double open, double last, double high, double low) {
        MCommonStockInfo info = new MCommonStockInfo("sh", code);
        info.preClosePrice = preClose;
        info.dyna = new VMDyna();
        info.dyna.openPrice = open;
        info.dyna.lastPrice = last;
        info.dyna.highestPrice = high;
        info.dyna.lowestPrice = low;
        info.dyna.volume = 100;
        info.dyna.amount = 1000;
        GlobalCommonStockCache.getInstance().update("sh", code, info, SocketMsgType.DYNA);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDashesThenTheLiveQuote() {
        show("999991");
        View root = fragment.requireView();
        assertEquals("--", text(root, R.id.tv_price));
        // The intraday spinner is gone right after showing, before any quote arrives.
        assertEquals(View.GONE, root.findViewById(R.id.chart_module_progress_bar_home).getVisibility());

        push("999991", 10, 10.1, 10.5, 10.6, 9.9);

        assertEquals("10.50", text(root, R.id.tv_price));
        // The change is last minus previous close: 10.5 − 10 = 0.50. The rate is 0.50 / 10 =
        // +5.00%.
        assertEquals("0.50", text(root, R.id.tv_profit));
        assertEquals("+5.00%", text(root, R.id.tv_profit_per));
        assertEquals("10.10", text(root, R.id.tv_open));
        assertEquals("10.00", text(root, R.id.tv_pre_close));
        assertEquals("10.60", text(root, R.id.tv_high));
        assertEquals("9.90", text(root, R.id.tv_low));
    }

    @Test
    public void anOpenNotYetKnownIsShownGrey() {
        show("999992");
        // An open of 0 stands for an open that is not yet known.
        push("999992", 10, 0, 10.5, 10.6, 9.9);

        TextView open = fragment.requireView().findViewById(R.id.tv_open);
        assertEquals("0.00", open.getText().toString());
        // The zero open is drawn in this fixed grey rather than a rise or fall colour.
        assertEquals(0xff333333, open.getCurrentTextColor());
    }
}
