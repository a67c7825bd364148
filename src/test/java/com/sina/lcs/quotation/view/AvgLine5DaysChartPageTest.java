/*
 * Runs AvgLine5DaysChartPage against a JDK HttpServer on a free loopback port, reached through the
 * HostConfig test-host property. Queries containing servicetype=MIN get minute rows; every other
 * query gets statistics rows holding each trading day's previous close. The page is built for sz
 * 000651, with a trading day put into GlobalCommonStockCache, and switched to the avg5d period.
 * The tests then poll until both the drawn minutes and the previous close in PrePriceManager
 * appear. The first test checks prices, the running average, and bar volume taken as the
 * difference of cumulative volumes; the second checks that the difference restarts on a new
 * trading day.
 */
package com.sina.lcs.quotation.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.chart.dataCenter.PrePriceManager;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The five-day intraday page, on its tab, asks the history quote host (a local stand-in here) for
 * the previous days' minutes and statistics: it draws the minutes (bar volume from the cumulative
 * volumes) and keeps each day's previous close.
 */
@RunWith(RobolectricTestRunner.class)
public class AvgLine5DaysChartPageTest {

    @Test
    public void fiveDayTabDrawsHistoryMinutesAndKeepsPreviousCloses() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The two rows are cumulative and 60 seconds apart: volume goes from 1200 to 1500 and
            // amount from 12600 to 15780.
            String body = exchange.getRequestURI().getQuery().contains("servicetype=MIN")
                    ? "{\"MinData\":[{\"Time\":1699925400,\"TradingDay\":1699891200,\"Price\":10.5,\"Volume\":1200,\"Amount\":12600},"
                    + "{\"Time\":1699925460,\"TradingDay\":1699891200,\"Price\":10.6,\"Volume\":1500,\"Amount\":15780}]}"
                    : "{\"StatisticsData\":[{\"TradingDay\":1699891200,\"PreClosePrice\":10.2}]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The fixed length is sent up front, so the body is not chunked.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The prior value is saved so the finally block can restore it, or clear it when there was
        // none.
        String saved = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            MCommonStockInfo info = new MCommonStockInfo("sz", "000651");
            info.tradingDay = 1700000000L;
            // The stock's quote, with its trading day, is cached before the page is built.
            GlobalCommonStockCache.getInstance().update("sz", "000651", info, SocketMsgType.DYNA);
            CategoryInfo category = new CategoryInfo();
            category.setMarketCode("sz", "000651");
            AvgLine5DaysChartPage page = new AvgLine5DaysChartPage(null, category, false);
            page.buildView(context, new FrameLayout(context), null);
            page.onChangePeriod(LineType.avg5d);

            // PrePriceManager keys a previous close by the trading day formatted with
            // DateUtils2.DATE_FORMAT, plus the upper-case market and code. TradingDay arrives in
            // seconds, hence the times 1000.
            String key = PrePriceManager.combineKey(DateUtils2.DATE_FORMAT.format(new Date(1699891200L * 1000L)), "SZ", "000651");
            // The 10-second deadline bounds the loop below. Besides the line data, the loop needs
            // the price set to exist and hold entries.
            long end = System.currentTimeMillis() + 10000;
            // the statistics may come before the minutes: wait for the drawn minutes too
            while ((page.getAvgChartView().getLineData() == null
                    || page.getAvgChartView().getLineData().getDataSetByLabel("价格", false) == null
                    || page.getAvgChartView().getLineData().getDataSetByLabel("价格", false).getEntryCount() == 0
                    || PrePriceManager.getInstance().getTradeDayPrePrice(key) == 0)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            LineData lines = page.getAvgChartView().getLineData();
            ILineDataSet price = lines.getDataSetByLabel("价格", false);
            assertEquals(2, price.getEntryCount());
            assertEquals(10.5f, price.getEntryForIndex(0).getY(), 1e-4);
            assertEquals(10.6f, price.getEntryForIndex(1).getY(), 1e-4);
            // The average at the second minute is cumulative amount over cumulative volume: 15780
            // / 1500 = 10.52.
            assertEquals(10.52f, lines.getDataSetByLabel("均价", false).getEntryForIndex(1).getY(), 1e-4);
            // The second bar is 1500 − 1200 = 300, the volume traded in that minute alone.
            assertEquals(300f, page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
            // 10.2 is the statistics row's PreClosePrice for the same TradingDay.
            assertEquals(10.2, PrePriceManager.getInstance().getTradeDayPrePrice(key), 1e-9);
            page.onDestroyView(LineType.avg5d);
        } finally {
            // Restores the property as it was, so later tests in this process see the same host
            // setting.
            if (saved != null) {
                System.setProperty(HostConfig.TEST_HOST_PROPERTY, saved);
            } else {
                System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
            }
            // stop(0) closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void eachDaysFirstBarIsMeasuredFromThatDaysStart() throws Exception {
        // two trading days: the cumulative volume starts again from 0 on the second day
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The third row has a new TradingDay, and its cumulative volume 400 counts from zero
            // again. The statistics carry a previous close for both days.
            String body = exchange.getRequestURI().getQuery().contains("servicetype=MIN")
                    ? "{\"MinData\":[{\"Time\":1699925400,\"TradingDay\":1699891200,\"Price\":10.5,\"Volume\":1200,\"Amount\":12600},"
                    + "{\"Time\":1699925460,\"TradingDay\":1699891200,\"Price\":10.6,\"Volume\":1500,\"Amount\":15780},"
                    + "{\"Time\":1700011800,\"TradingDay\":1699977600,\"Price\":10.7,\"Volume\":400,\"Amount\":4280}]}"
                    : "{\"StatisticsData\":[{\"TradingDay\":1699891200,\"PreClosePrice\":10.2},"
                    + "{\"TradingDay\":1699977600,\"PreClosePrice\":10.6}]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String saved = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            MCommonStockInfo info = new MCommonStockInfo("sz", "000651");
            info.tradingDay = 1700000000L;
            GlobalCommonStockCache.getInstance().update("sz", "000651", info, SocketMsgType.DYNA);
            CategoryInfo category = new CategoryInfo();
            category.setMarketCode("sz", "000651");
            AvgLine5DaysChartPage page = new AvgLine5DaysChartPage(null, category, false);
            page.buildView(context, new FrameLayout(context), null);
            page.onChangePeriod(LineType.avg5d);

            // Keyed on the second trading day, so the wait covers the day the restart happens on.
            String key = PrePriceManager.combineKey(DateUtils2.DATE_FORMAT.format(new Date(1699977600L * 1000L)), "SZ", "000651");
            long end = System.currentTimeMillis() + 10000;
            // Waits for all three bars and for the second day's previous close.
            while ((page.getAvgVolumeView().getBarData() == null
                    || page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryCount() < 3
                    || PrePriceManager.getInstance().getTradeDayPrePrice(key) == 0)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(3, page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryCount());
            // Within the first day the difference still holds: 1500 − 1200 = 300.
            assertEquals(300f, page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
            // The third bar is 400 itself, not 400 − 1500, because it is the first minute of its
            // trading day.
            assertEquals(400f, page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0);
            page.onDestroyView(LineType.avg5d);
        } finally {
            if (saved != null) {
                System.setProperty(HostConfig.TEST_HOST_PROPERTY, saved);
            } else {
                System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
            }
            server.stop(0);
        }
    }
}
