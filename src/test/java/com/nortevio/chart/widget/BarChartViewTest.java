/*
 * Attaches a BarChartView to a started activity's content and passes it two BarChartData items,
 * one positive and one negative. It then checks that the wrapped MPAndroidChart BarChart holds one
 * entry for each item.
 */
package com.nortevio.chart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.github.mikephil.charting.charts.BarChart;
import com.nortevio.chart.widget.data.BarChartData;
import com.pelrezo.framework.FrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The bar chart of the quotes tab's fund-flow card: one bar per value, above or below the zero axis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class BarChartViewTest {

    @Test
    public void theChartOpensOnAScreenAndDrawsItsBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarChartView chart = new BarChartView(activity);
        activity.setContentView(chart);

        chart.setData(Arrays.asList(new BarChartData(0, 2.5f, "半导体"), new BarChartData(1, -1f, "银行")));

        // The cast assumes that the BarChart is the view's first child; changing the view's own
        // layout breaks it.
        assertEquals(2, ((BarChart) chart.getChildAt(0)).getData().getEntryCount());
    }
}
