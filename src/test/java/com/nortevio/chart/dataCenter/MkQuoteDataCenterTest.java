package com.nortevio.chart.dataCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nortevio.chart.ChartDataApi;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import io.reactivex.Observable;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MkQuoteDataCenterTest {

    private static QuoteData quote(DateTime time, float close) {
        QuoteData q = new QuoteData();
        q.updateTime = time;
        q.tradeDate = time.withTimeAtStartOfDay();
        q.close = close;
        return q;
    }

    private static QuoteDataList list(CategoryInfo info, QuoteData... quotes) {
        QuoteDataList l = new QuoteDataList();
        l.info = info;
        l.data = new ArrayList<>();
        for (QuoteData q : quotes) {
            l.data.add(q);
        }
        return l;
    }

    @Test
    public void normalQueryMergesHistoryAndTodayInTimeOrder() {
        DateTime t0 = new DateTime(2020, 3, 2, 10, 0);
        CategoryInfo todayInfo = new CategoryInfo();
        QuoteDataList history = list(null, quote(t0.plusMinutes(5), 2f), quote(t0, 1f));
        QuoteDataList today = list(todayInfo, quote(t0.plusMinutes(10), 3f));
        ChartDataApi api = (ChartDataApi) Proxy.newProxyInstance(ChartDataApi.class.getClassLoader(),
                new Class[]{ChartDataApi.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getHistoryLineQuotes":
                            return Observable.just(history);
                        case "getTodayLineQuotes":
                            return Observable.just(today);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        MkQuoteDataCenter center = new MkQuoteDataCenter("SH600000", LineType.k5m) {
            @Override
            public ChartDataApi getQuoteService() {
                return api;
            }
        };

        QuoteDataList result = center.getRequestObservable(QueryType.NORMAL, null).blockingFirst();

        assertEquals(3, result.data.size());
        assertEquals(1f, result.data.get(0).close, 0f);
        assertEquals(2f, result.data.get(1).close, 0f);
        assertEquals(3f, result.data.get(2).close, 0f);
        assertSame(todayInfo, result.info);
        // today's bars are tagged as current
        assertEquals(1, result.data.get(2).IsCurrent);
    }
}
