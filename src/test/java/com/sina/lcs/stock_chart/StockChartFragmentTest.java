/*
 * Drives the chart fragments against a local HTTP server on a throwaway port, feeding live quotes
 * through the global quote cache and polling the main looper until network results land. setUp
 * points the chart services at the server and builds a fresh activity. Each test opens a fragment
 * through open(), switches the line type where needed, waits, then reads the chart adapters or
 * view visibility.
 */
package com.sina.lcs.stock_chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.chart.adapter.TradeGradeDetailAdp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.service.ChartApiFactory;
import com.nortevio.stock.chart.service.ServiceUrls;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.fragment.AvgExtFragment;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.view.AvgChartView;
import com.sina.lcs.stock_chart.view.KlineChartView;
import com.sina.lcs.viewmodels.VMDyna;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import standin.ApiStandIn;

/**
 * The stock chart page (ChartFragment) opens on the intraday chart and draws the live quotes; the
 * day K-line draws the bars the history quote service (the stand-in's history_kline) answers; a
 * line type whose load fails shows the retry view; the order book beside the intraday chart
 * (AvgExtFragment) lists five sell and five buy levels of a quote; the day K-line's high-control
 * index draws the index server's signals of its bars (gkp_signals); the five-day line draws the
 * history service's minutes (history_minutes).
 */
@RunWith(RobolectricTestRunner.class)
public class StockChartFragmentTest {
    private AppCompatActivity activity;
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // the share-count and trade-detail requests go to the stand-in server
        server = ApiStandIn.start(0);
        // Port 0 lets the server pick any free port, so its URL is only known here.
        ServiceUrls.prodUrls.put("SinaStockService", server.url() + "/");
        // The factory is cleared after the URL is set, so later requests are built against this
        // server.
        ChartApiFactory.clear();
        LCSApp.getInstance().init();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        activity.finish();
        // Runs callbacks still posted after finish so they don't spill into the next test.
        ShadowLooper.idleMainLooper();
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    private <T extends Fragment> T open(T fragment) {
        // commitNow runs the transaction synchronously. The looper is then idled so work the
        // fragment posts while starting has run before the caller inspects the view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000; // past the HTTP timeout (10 s) of a hung request
        // Idling the main looper on each pass lets response callbacks posted to the main thread
        // run. On timeout this returns quietly and the caller's assertions report the failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static CategoryInfo category(String market, String code) {
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode(market, code);
        return category;
    }

    /**
     * Builds a DYNA quote where open and low equal the previous close and high equals the last
     * price. Putting it into the shared cache makes it reach listening charts once the looper is
     * idled.
     */
    private static void push(String code, double preClose, double last) {
        MCommonStockInfo info = new MCommonStockInfo("sh", code);
        info.preClosePrice = preClose;
        info.dyna = new VMDyna();
        info.dyna.openPrice = preClose;
        info.dyna.lastPrice = last;
        info.dyna.highestPrice = last;
        info.dyna.lowestPrice = preClose;
        info.dyna.volume = 100;
        info.dyna.amount = 1000;
        GlobalCommonStockCache.getInstance().update("sh", code, info, SocketMsgType.DYNA);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnTheIntradayChartAndDrawsTheLiveQuotes() {
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "000071")));
        View root = fragment.requireView();
        AvgChartView<?> avgChart = root.findViewById(R.id.chart_avg_view);
        assertEquals(View.VISIBLE, root.findViewById(R.id.chart_avg_view_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chart_module_progress_bar).getVisibility());

        push("000071", 10, 10.5);

        List<QuoteData> drawn = avgChart.getAdapter().getQuoteDatas();
        assertFalse(drawn.isEmpty());
        // The newest drawn point takes the pushed last price, 10.5.
        assertEquals(10.5f, drawn.get(drawn.size() - 1).close, 1e-6);
        assertTrue(avgChart.getData().getEntryCount() > 0);
    }

    @Test
    public void theChartSurvivesItsViewBeingMadeAgain() {
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "000073")));

        // detached and attached again, as on a back stack: the fragment lives on, its view is new
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ShadowLooper.idleMainLooper();

        // After the view is recreated, the fragment must still be resumed and registered on the
        // default EventBus.
        assertTrue(fragment.isResumed());
        assertTrue(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void theDayKLineDrawsTheBarsOfTheHistoryService() throws Exception {
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "600000")));
        // The arguments are the new line type, the old one, then the index name.
        fragment.onLineTypeChanged(LineType.k1d, LineType.avg, "MA");
        View root = fragment.requireView();
        waitFor(() -> root.findViewById(R.id.chart_module_kline_chart_view) != null
                && ((KlineChartView<?>) root.findViewById(R.id.chart_module_kline_chart_view)).getAdapter().getData() != null);

        KlineChartView<?> kline = root.findViewById(R.id.chart_module_kline_chart_view);
        List<QuoteData> bars = kline.getAdapter().getData();
        // The server's history answers six bars, and the second closes at 11.5.
        assertEquals(6, bars.size());
        assertEquals(11.5f, bars.get(1).close, 1e-6);
        View retry = root.findViewById(R.id.rl_net_remind);
        // The retry view may never have been inflated, so null counts as hidden.
        assertTrue(retry == null || retry.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.chart_module_progress_bar).getVisibility());
    }

    @Test
    public void theDayKLinesHighControlIndexDrawsTheSignalsOfItsBars() throws Exception {
        // the store's signal is for the second bar's day only (2023-11-15 in Shanghai)
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "600000")));
        fragment.onLineTypeChanged(LineType.k1d, LineType.avg, "CBX");
        View root = fragment.requireView();
        waitFor(() -> root.findViewById(R.id.chart_module_kline_chart_view) != null
                && ((KlineChartView<?>) root.findViewById(R.id.chart_module_kline_chart_view)).getAdapter().getData() != null);

        KlineChartView<?> kline = root.findViewById(R.id.chart_module_kline_chart_view);
        // getDataSetByLabel's false makes the label match case-sensitive.
        ILineDataSet mid = kline.getAdapter().buildCombinedData().getLineData().getDataSetByLabel("中枢线", false);
        // With NaN as the y hint, the lookup goes by x alone. The entry at x 1 is the second bar.
        Entry second = mid.getEntryForXValue(1, Float.NaN);
        assertEquals(1f, second.getX(), 0);
        assertEquals(10.8f, second.getY(), 1e-6);
        // Only the second bar has a signal, so the line holds a single entry.
        assertEquals(1, mid.getEntryCount());
    }

    @Test
    public void theFiveDayLineDrawsTheMinutesOfTheHistoryService() throws Exception {
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "600000")));
        fragment.onLineTypeChanged(LineType.avg5d, LineType.avg, "MA");
        View root = fragment.requireView();
        waitFor(() -> root.findViewById(R.id.chart_avg5_view) != null
                && ((AvgChartView<?>) root.findViewById(R.id.chart_avg5_view)).getAdapter().getQuoteDatas() != null);

        AvgChartView<?> avg5 = root.findViewById(R.id.chart_avg5_view);
        List<QuoteData> drawn = avg5.getAdapter().getQuoteDatas();
        // the history's two minutes; a live quote of the stock pushed meanwhile adds its point after them
        assertTrue(drawn.size() >= 2);
        assertEquals(10.7f, drawn.get(1).close, 1e-6);
        assertEquals(300f, drawn.get(1).volume, 1e-6);
        assertEquals(10.54f, drawn.get(1).avg, 1e-6);
        assertEquals(View.VISIBLE, root.findViewById(R.id.chart_avg5_view_container).getVisibility());
    }

    @Test
    public void aLineTypeWhoseLoadFailsShowsTheRetryView() throws Exception {
        ChartFragment fragment = open(ChartFragment.buildFragment(category("sh", "000072")));

        // the history quote service fails: without its route the stand-in answers 404
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        JsonElement route = routes.remove("GET /v1/http");
        server.store().set("routes", routes);
        View root = fragment.requireView();
        try {
            fragment.onLineTypeChanged(LineType.k1d, LineType.avg, "MA");
            waitFor(() -> root.findViewById(R.id.rl_net_remind) != null
                    && root.findViewById(R.id.rl_net_remind).getVisibility() == View.VISIBLE);
        } finally {
            // finally puts the route back even if the wait throws, so the server answers again.
            server.store().set("routes.GET /v1/http", route);
        }

        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_net_remind).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chart_module_progress_bar).getVisibility());
        // On failure the K-line container stays shown while the intraday container is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.kline_chart_view_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chart_avg_view_container).getVisibility());
    }

    @Test
    public void theOrderBookListsFiveSellAndFiveBuyLevels() {
        AvgExtFragment fragment = open(AvgExtFragment.buildFragment(category("sh", "600071"), 10.0));
        QuoteData quote = new QuoteData();
        // Only three sell and two buy levels are given. The book still shows ten rows, and missing
        // levels have a blank price.
        quote.SP = Arrays.asList(10.01, 10.02, 10.03);
        quote.SV = Arrays.asList(100L, 200L, 300L);
        quote.BP = Arrays.asList(10.0, 9.99);
        quote.BV = Arrays.asList(400L, 500L);

        fragment.updateTradeInfo(quote);
        ShadowLooper.idleMainLooper();

        RecyclerView grades = fragment.requireView().findViewById(R.id.rv_trade_grade);
        TradeGradeDetailAdp adapter = (TradeGradeDetailAdp) grades.getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Sells are listed from level 5 down to level 1 in rows 0 to 4, so row 4 holds the best
        // ask, 10.01. Buys follow from row 5.
        assertEquals("卖5", adapter.getItem(0).tradeGrade);
        assertEquals("", adapter.getItem(0).tradePrice);
        assertEquals("卖1", adapter.getItem(4).tradeGrade);
        assertEquals("10.01", adapter.getItem(4).tradePrice);
        // A volume of 100 is expected to read as "1".
        assertEquals("1", adapter.getItem(4).tradeAmount);
        assertEquals("买2", adapter.getItem(6).tradeGrade);
        assertEquals("9.99", adapter.getItem(6).tradePrice);
        assertEquals("买5", adapter.getItem(9).tradeGrade);
    }
}
