/*
 * Checks WeekSortStrategy.onSort, which fills three TextViews from one MOptionalModel. A model
 * with price 11.00 and a last-week close of 10 should show the weekly change, the drift_date text,
 * and a price coloured by the negative drift_rate. With status S, the rate view shows the status
 * text instead.
 */
package com.sina.lcs.quotation.optional.strategy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStockStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "近一周" column of the my-stocks list: a normal stock shows its change since last week's
 * close, coloured by today's change; a suspended stock shows its status text instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodSortStrategyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView price = new TextView(context);
    private final TextView limit = new TextView(context);
    private final TextView rate = new TextView(context);

    /**
     * Both tests use this model and change only the status and its text. With w_close 10 and
     * cur_price 11.00, the weekly change is (11 − 10) / 10 = 0.1.
     */
    private MOptionalModel stock(String status, String statusText) {
        MOptionalModel model = new MOptionalModel();
        model.symbol = "sh600000";
        model.cur_price = "11.00";
        model.drift_rate = "-0.5";
        model.drift_date = "-0.05";
        model.stock_status = new MStockStatus();
        model.stock_status.status = status;
        model.stock_status.status_text = statusText;
        model.stock_status.w_close = 10f;
        return model;
    }

    @Test
    public void normalStockShowsWeeklyChange() {
        MOptionalModel model = stock("L", "");
        new WeekSortStrategy(context).onSort(price, limit, rate, model);

        // The 0.1 is shown as a signed percent with two decimals. The same ratio is kept in
        // model.weekRate as a plain fraction.
        assertEquals("+10.00%", rate.getText().toString());
        assertEquals("11.00", price.getText().toString());
        assertEquals("-0.05", limit.getText().toString());
        // drift_rate is -0.5, so the price takes the fall colour even though the weekly change is
        // positive.
        assertEquals(QuoteUtil.COLOR_FALL, price.getCurrentTextColor());
        assertEquals(0.1f, Float.parseFloat(model.weekRate), 1e-5f);
    }

    @Test
    public void suspendedStockShowsStatusText() {
        new WeekSortStrategy(context).onSort(price, limit, rate, stock("S", "停牌"));

        assertEquals("停牌", rate.getText().toString());
        assertEquals("11.00", price.getText().toString());
        // Under status S the price keeps its text but takes the neutral colour.
        assertEquals(QuoteUtil.COLOR_EQUAL, price.getCurrentTextColor());
    }
}
