package com.nortevio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.chart.view.AvgChartView;
import com.pelrezo.framework.FrameworkApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The home page's intraday chart, built for one symbol: it asks the quote base for the symbol's
 * trading info and lays its time axis over the trading hours that come back (09:30 to 15:00 for
 * "570-690;780-900").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class HomeChartFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void laysTheTimeAxisOverTheSymbolsTradingHours() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeChartFragment fragment = new HomeChartFragment.ChartFragmentBuilder().withCategoryId("sh600000").build();
        // commitNow attaches the fragment at once, which starts the trading-info request.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        long end = System.currentTimeMillis() + 10000;
        // The answer arrives off the main thread and is applied through the main looper, so each
        // round runs queued main-thread work before sleeping.
        while (fragment.timerAxis == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(fragment.timerAxis);
        // 570 is 9 × 60 + 30, the first range's start; 900 is 15 × 60, the second range's end.
        assertEquals(570, fragment.timerAxis.getOpenTime().getMinuteOfDay());
        assertEquals(900, fragment.timerAxis.getEndTime().getMinuteOfDay());
        assertEquals(2, fragment.decimalDigits);
        assertEquals("20261215", fragment.tradeDate);
        assertNotNull((AvgChartView) fragment.requireView().findViewById(R.id.chart_module_chart_view));
    }
}
