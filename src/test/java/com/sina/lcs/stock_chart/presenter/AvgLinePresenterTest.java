package com.sina.lcs.stock_chart.presenter;

import static org.junit.Assert.assertEquals;

import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The intraday line: live quotes fold into their minute (volume since the minute before, average
 * price = amount / volume of the day), and a minute stands at its place on the session axis,
 * the lunch break left out.
 */
@RunWith(RobolectricTestRunner.class)
public class AvgLinePresenterTest {

    @Test
    public void quotesFoldIntoMinutesOnTheSessionAxis() {
        AvgLinePresenter presenter = new AvgLinePresenter("sh", "600000", "570-690;780-900");
        DateTime day = DateTime.now().withTimeAtStartOfDay();
        presenter.addQuote(day.plusMinutes(600).plusSeconds(5), 10.0, 1000, 10000);
        presenter.addQuote(day.plusMinutes(600).plusSeconds(40), 10.2, 1500, 15100);
        presenter.addQuote(day.plusMinutes(781).plusSeconds(10), 10.1, 2000, 20150);

        List<QuoteData> minutes = presenter.getCache();
        assertEquals(2, minutes.size());
        QuoteData first = minutes.get(0);
        assertEquals(10.2f, first.close, 1e-4);
        assertEquals(10.0f, first.low, 1e-4);
        assertEquals(1500f, first.volume, 0);
        assertEquals(15100f / 1500, first.avg, 1e-4);
        assertEquals(500f, minutes.get(1).volume, 0);
        assertEquals(20150f / 2000, minutes.get(1).avg, 1e-4);

        TimerAxis axis = presenter.getTimerAxis();
        assertEquals(240, AvgChartAdapter.getMinuteCount(axis));
        assertEquals(30, AvgChartAdapter.getMinuteIndex(axis, first.tradeDate));
        assertEquals(121, AvgChartAdapter.getMinuteIndex(axis, minutes.get(1).tradeDate));
        // within the lunch break: at its start
        assertEquals(120, AvgChartAdapter.getMinuteIndex(axis, day.plusMinutes(720)));
    }

    @Test
    public void aQuoteBeforeTheOpenStandsAtTheFirstMinuteAndOneAfterTheCloseAtTheLast() {
        AvgLinePresenter presenter = new AvgLinePresenter("sh", "600000", "570-690;780-900");
        TimerAxis axis = presenter.getTimerAxis();
        DateTime day = DateTime.now().withTimeAtStartOfDay();
        // the opening auction at 9:25
        assertEquals(0, AvgChartAdapter.getMinuteIndex(axis, day.plusMinutes(565)));
        assertEquals(240, AvgChartAdapter.getMinuteIndex(axis, day.plusMinutes(905)));
    }
}
