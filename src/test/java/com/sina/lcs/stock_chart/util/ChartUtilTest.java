/*
 * Checks that the share count used for turnover is the one in force on a bar's date, and how the
 * turnover rate is then formatted.
 */
package com.sina.lcs.stock_chart.util;

import static org.junit.Assert.assertEquals;

import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Amount;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;

public class ChartUtilTest {

    private static Amount amount(String date, double value) {
        Amount a = new Amount();
        a.date = date;
        a.amount = value;
        return a;
    }

    @Test
    public void turnoverUsesTheShareCountInForceOnTheBarsDate() {
        QuoteData bar = new QuoteData();
        bar.tradeDate = new DateTime(2020, 6, 15, 15, 0);
        bar.volume = 500;
        // Only the middle entry is dated on or before the bar's day and after the earlier one, so
        // it supplies 100000 shares.
        double shares = ChartUtil.getFlowMoney(Arrays.asList(
                amount("2019-01-02", 1000), amount("2020-06-01", 100000), amount("2021-01-04", 5)), bar);
        assertEquals(100000, shares, 0);
        // 500 × 100 = 50000 over 100000 shares gives 50.00%. With the flag true, the same figures
        // render "--".
        assertEquals("50.00%", QuoteUtil.getTurnoverRate(bar.volume * 100, shares, false));
        assertEquals("--", QuoteUtil.getTurnoverRate(bar.volume * 100, shares, true));
    }
}
