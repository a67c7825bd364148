package com.nortevio.chart.dataCenter;

import static org.junit.Assert.assertEquals;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.ChartApiFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The five-minute K-line's normal query asks the chart server for the history and today's bars
 * (the stand-in's chart_history_lines and chart_today_lines) and merges them in time order.
 */
@RunWith(RobolectricTestRunner.class)
public class MkQuoteDataCenterTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void normalQueryMergesHistoryAndTodayInTimeOrder() throws Exception {
        ApiStandIn.start(0);
        // the chart client is built once; one that an earlier test built may point elsewhere
        ChartApiFactory.clear();
        MkQuoteDataCenter center = new MkQuoteDataCenter("SH600000", LineType.k5m);

        QuoteDataList result = center.getRequestObservable(QueryType.NORMAL, null).blockingFirst();

        assertEquals(3, result.data.size());
        assertEquals(10.05f, result.data.get(0).close, 1e-6);
        assertEquals(10.15f, result.data.get(1).close, 1e-6);
        assertEquals(10.25f, result.data.get(2).close, 1e-6);
        // the category info is today's answer's
        assertEquals(9.98f, result.info.preclose, 1e-6);
        // today's bars are tagged as current
        assertEquals(0, result.data.get(1).IsCurrent);
        assertEquals(1, result.data.get(2).IsCurrent);
    }
}
