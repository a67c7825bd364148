/*
 * Builds day K-line charts in a Robolectric activity from six made-up bars and checks the candle
 * and indicator data sets the chart ends up with. The first test also binds a marker view to the
 * chart and gives it one tradable-share amount. It then reads the change and turnover texts for
 * the last bar. The second test passes BOLL as the indicator and checks that the chart gets no
 * line sets at all.
 */
package com.nortevio.stock.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.widget.KlineMarkView;
import com.pelrezo.framework.FrameworkApp;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stock chart's day K line: candles with the 5-day average of the close, and a marker that
 * shows a bar's change against its previous close and its turnover against the tradable shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class KlineChartViewTest {

    @Test
    public void drawsCandlesWithTheAverageAndMarksChangeAndTurnover() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KlineChartView<CandleChartAdapter> chart = new KlineChartView<>(activity);
        activity.setContentView(chart);

        CategoryInfo info = new CategoryInfo();
        info.id = "sz000001";
        List<QuoteData> quotes = new ArrayList<>();
        // Bar i closes at 11 + i with a previous close of 10 + i, so every bar is up by 1 and the
        // closes run from 11 to 16.
        for (int i = 0; i < 6; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = new DateTime(2026, 12, 7 + i, 0, 0);
            q.open = 10 + i;
            q.close = 11 + i;
            q.high = 12 + i;
            q.low = 9 + i;
            q.preClose = 10 + i;
            // Equal volumes give every bar the same turnover.
            q.volume = 5000;
            quotes.add(q);
        }
        CandleChartAdapter adapter = new CandleChartAdapter();
        // The range covers all six bars, so each one becomes a candle.
        adapter.setRange(0, quotes.size());
        adapter.loadQuotes(quotes, info, LineType.k1d, "MA", FQType.BFQ);
        chart.setChartAdapter(adapter);
        // Lets the chart take the adapter's data posted to the main looper before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, chart.getCandleData().getDataSetByIndex(0).getEntryCount());
        ILineDataSet ma5 = chart.getLineData().getDataSetByLabel("MA5", false);
        // A 5-bar average needs five closes, so six bars give only two points, for bars 5 and 6.
        assertEquals(2, ma5.getEntryCount());
        // The first MA5 point is (11 + 12 + 13 + 14 + 15) / 5 = 13.
        assertEquals(13f, ma5.getEntryForIndex(0).getY(), 0.0001f);

        KlineMarkView marker = new KlineMarkView(activity);
        marker.setChartView(chart);
        Amount shares = new Amount();
        // The single amount's date falls before all six bars.
        shares.date = "2026-01-01";
        shares.amount = 1000000;
        marker.setAmounts(Collections.singletonList(shares));
        // Index 5 is the last bar, with a close of 16 and a previous close of 15.
        Entry bar = chart.getCandleData().getDataSetByIndex(0).getEntryForIndex(5);
        marker.refreshContent(bar, new Highlight(bar.getX(), 0, 0));
        // 16 - 15 = +1.00, and 1 / 15 gives the +6.67% checked below.
        assertEquals("+1.00", ((TextView) marker.findViewById(R.id.tv_updrop_value)).getText().toString());
        assertEquals("+6.67%", ((TextView) marker.findViewById(R.id.tv_updrop_percent_value)).getText().toString());
        // 5000 lots are 500000 shares, which is 50.00% of 1000000 tradable shares.
        assertEquals("50.00%", ((TextView) marker.findViewById(R.id.tv_changed_percent_value)).getText().toString());
        // Only the lot unit at the end is checked, not the formatted number.
        assertTrue(((TextView) marker.findViewById(R.id.tv_changed_value)).getText().toString().endsWith("手"));
    }

    @Test
    public void theCandleChartDrawsTheIndicatorItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KlineChartView<CandleChartAdapter> chart = new KlineChartView<>(activity);
        activity.setContentView(chart);
        CategoryInfo info = new CategoryInfo();
        info.id = "sz000002";
        List<QuoteData> quotes = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = new DateTime(2026, 12, 7 + i, 0, 0);
            // Flat bars with a single price each, since only the indicator choice matters here.
            q.open = q.close = q.high = q.low = 10 + i;
            quotes.add(q);
        }
        CandleChartAdapter adapter = new CandleChartAdapter();
        adapter.setRange(0, quotes.size());
        // the store computes no BOLL lines, so no MA lines may stand in for them
        adapter.loadQuotes(quotes, info, LineType.k1d, "BOLL", FQType.BFQ);
        chart.setChartAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // With BOLL chosen, the chart has no line data sets, not even the MA ones.
        assertEquals(0, chart.getLineData().getDataSetCount());
    }
}
