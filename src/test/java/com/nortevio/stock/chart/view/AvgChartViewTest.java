/*
 * Builds a minute chart inside a Robolectric activity from three quotes on a 9:30 to 15:00 axis
 * with a rest period. It then checks the line data sets and what the marker view shows for the
 * last minute. The adapter gets its axis and its quotes before it is handed to the chart. The main
 * looper is drained so that the chart holds its data before the asserts.
 */
package com.nortevio.stock.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.widget.AvgMarkView;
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
 * The stock chart's minute chart: it draws the price and average lines of the day's minutes on a
 * session axis without the lunch break, and its marker shows the picked minute's change against
 * the previous close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class AvgChartViewTest {

    @Test
    public void drawsTheMinuteLinesAndMarksTheChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvgChartView<AvgChartAdapter> chart = new AvgChartView<>(activity);
        activity.setContentView(chart);

        CategoryInfo info = new CategoryInfo();
        info.id = "sh600000";
        info.preClose = 10f;
        DateTime day = new DateTime(2026, 12, 15, 0, 0);
        List<QuoteData> quotes = new ArrayList<>();
        // Against the previous close of 10, these closes are changes of +0.10, -0.10 and +0.20.
        float[] closes = {10.1f, 9.9f, 10.2f};
        for (int i = 0; i < closes.length; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = day.withTime(9, 30 + i, 0, 0);
            q.close = closes[i];
            q.avg = 10.05f;
            q.volume = 12345;
            quotes.add(q);
        }
        AvgChartAdapter adapter = new AvgChartAdapter();
        adapter.setTimerAxis(new TimerAxis(day.withTime(9, 30, 0, 0), day.withTime(15, 0, 0, 0),
                Collections.singletonList(new TimerAxis.RestTime(day.withTime(11, 30, 0, 0), day.withTime(13, 0, 0, 0))), ""));
        adapter.loadQuotes(quotes, info, LineType.avg);
        chart.setChartAdapter(adapter);
        // Runs the work posted to the main looper, so the chart holds the adapter's data when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 9:30 to 11:30 and 13:00 to 15:00 are 120 minutes each, plus one for the opening minute:
        // 120 + 120 + 1 = 241.
        assertEquals(241, adapter.getMaxCount());
        ILineDataSet price = chart.getLineData().getDataSetByLabel("价格", false);
        // The average line is looked up by an empty label.
        ILineDataSet avg = chart.getLineData().getDataSetByLabel("", false);
        assertNotNull(price);
        assertNotNull(avg);
        assertEquals(3, price.getEntryCount());
        // Every quote carries the same avg of 10.05, so the third point of the average line is
        // 10.05.
        assertEquals(10.05f, avg.getEntryForIndex(2).getY(), 0.0001f);

        AvgMarkView marker = new AvgMarkView(activity);
        marker.bindChart(chart);
        Entry last = price.getEntryForIndex(2);
        // The highlight uses the entry's own x and y on data set 0.
        marker.refreshContent(last, new Highlight(last.getX(), last.getY(), 0));
        assertEquals("09:32", ((TextView) marker.findViewById(R.id.tv_time)).getText().toString());
        // 10.2 minus the previous close of 10 is +0.20, and 0.20 / 10 gives the +2.00% checked
        // below.
        assertEquals("+0.20", ((TextView) marker.findViewById(R.id.tv_updrop_value)).getText().toString());
        assertEquals("+2.00%", ((TextView) marker.findViewById(R.id.tv_updrop_percent_value)).getText().toString());
        // A volume of 12345 is shown in units of ten thousand lots, rounded to two decimals as
        // 1.23.
        assertEquals("1.23万手", ((TextView) marker.findViewById(R.id.tv_changed_value)).getText().toString());
    }
}
