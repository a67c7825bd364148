/*
 * Runs a local HTTP server on an ephemeral port that answers every request with six daily bars and
 * records the query string. While each test runs, HostConfig's test host property points at this
 * server. The first test drives a KLineChartPage directly through buildView and onChangePeriod. It
 * checks the request, the candle, moving-average and volume data, and that the main indicator
 * label hands a settings bundle to the listener. The second test opens the chart fragment with
 * arguments, reads its pages from the activity-scoped view model, and switches from the day page
 * to the week page.
 */
package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.data.CombinedData;
import com.nortevio.chart.activity.DragSortActivity;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.lcs.quotation.fragment.BaseChartFragment;
import com.sina.lcs.quotation.view.ChartTabLayout;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quote chart's pages: a K-line page asks the history quote host (a local stand-in) for its
 * period's bars and draws them with its indicators; the chart fragment opened on an instrument
 * shows a tab per period and builds each period's page when its tab is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationChartPagesTest {
    private HttpServer server;
    private String savedHost;
    /**
     * Written on the server's handler thread and read by the test after waitFor; it holds the
     * query string of the most recent request.
     */
    private String lastQuery;

    @Before
    public void startStandIn() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context for "/" matches every path, so the test does not depend on which path the
        // chart code requests.
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                if (i > 0) rows.append(',');
                // Bar i has open 10+i, high 11+i, low 9+i, close 10.5+i and volume 1000*(i+1), and
                // Time advances by 86400 per bar. The sixth bar (i = 5) therefore closes at 15.5
                // with volume 6000.
                rows.append("{\"Time\":").append(1699891200L + i * 86400L)
                        .append(",\"OpenPrice\":").append(10 + i).append(",\"HighPrice\":").append(11 + i)
                        .append(",\"LowPrice\":").append(9 + i).append(",\"Price\":").append(10.5 + i)
                        .append(",\"Volume\":").append(1000 * (i + 1)).append('}');
            }
            byte[] bytes = ("{\"KlineData\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The fixed length must equal the bytes written, and closing the body in the try block
            // completes the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The earlier value is kept so that stopStandIn can restore it rather than clear a host
        // set elsewhere.
        savedHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopStandIn() {
        if (savedHost != null) {
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, savedHost);
        } else {
            System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        }
        server.stop(0);
    }

    /**
     * Polls for up to ten seconds, idling the main looper and sleeping 20 ms each round. On
     * timeout it returns silently, so the assertions that follow report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void dayKPageDrawsBarsWithIndicatorsAndOpensSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        // A one-slot array lets the anonymous listener hand back the bundle it receives.
        Bundle[] settings = new Bundle[1];
        KLineChartPage page = new KLineChartPage(context, category, LineType.k1d, false, "MA", "成交量", null,
                new KLineChartPage.KLineChartPageListener() {
                    @Override
                    public boolean displaySignalInfo() {
                        return false;
                    }

                    @Override
                    public void turnToMainIndicatorsSettingPage(Bundle bundle) {
                        settings[0] = bundle;
                    }

                    @Override
                    public void turnToSubIndicatorsSettingPage(Bundle bundle) {
                    }
                }, null);
        // The view must be built before its chart views can be looked up and before onChangePeriod
        // starts the load.
        page.buildView(context, new FrameLayout(context), null);
        ChartView<?> chart = page.getView().findViewById(R.id.kline_chart_view);
        ChartView<?> sub = page.getView().findViewById(R.id.kline_sub_chart_view);
        page.onChangePeriod(LineType.k1d);
        waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getEntryCount() > 0);

        // The day-K request has to name the Day period and the code 600000.
        assertTrue(lastQuery.contains("period=Day"));
        assertTrue(lastQuery.contains("inst=600000"));
        CombinedData data = chart.getData();
        assertEquals(6, data.getCandleData().getEntryCount());
        // The close at index 5 is 10.5 + 5 = 15.5.
        assertEquals(15.5f, data.getCandleData().getDataSetByIndex(0).getEntryForIndex(5).getClose(), 1e-4);
        // MA5 of the closes 11.5..15.5 at the sixth bar
        assertEquals(13.5f, data.getLineData().getDataSetByLabel("MA5", false).getEntryForXValue(5, Float.NaN).getY(), 1e-4);
        // The sub chart holds the volume bars, and the bar at index 5 is 1000 * 6 = 6000.
        assertEquals(6000f, sub.getBarData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0);

        // Because a listener is given, the indicator label hands its bundle to
        // turnToMainIndicatorsSettingPage, which stores it in settings[0].
        page.getView().findViewById(R.id.tv_kline_main_indicator).performClick();
        assertNotNull(settings[0]);
        assertEquals("600000", settings[0].getString("CONTRACT_CODE"));
        page.onDestroyView(LineType.k1d);
    }

    /** The chart fragment on the layout of its A-share subclass. */
    public static class ChartHost extends BaseChartFragment {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_a_stock_chart;
        }
    }

    @Test
    public void chartFragmentOpensOnDefaultPeriodAndSwitchesPages() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sz", "000651");
        Bundle args = new Bundle();
        // The fragment reads its instrument and default period from these arguments, so both must
        // be set before commitNow attaches it.
        args.putParcelable(BaseChartFragment.KEY_CATEGORY, category);
        args.putParcelable(BaseChartFragment.KEY_DEFAULT_PERIOD, LineType.k1d);
        ChartHost fragment = new ChartHost();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The view model comes from the activity's provider. Reading the day page from its pageMap
        // only works if the fragment shares this same activity-scoped instance.
        QuotationChartViewModel model = new ViewModelProvider(activity).get(QuotationChartViewModel.class);
        ChartTabLayout tabs = fragment.getView().findViewById(R.id.base_chart_tab_layout);
        // Expects one tab for each LineType value.
        assertEquals(LineType.values().length, tabs.getChildCount());
        assertEquals(LineType.k1d, fragment.getCurrentPeriod());
        KLineChartPage dayK = (KLineChartPage) model.pageMap.get(LineType.k1d);
        ChartView<?> chart = dayK.getView().findViewById(R.id.kline_chart_view);
        waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getEntryCount() > 0);
        assertEquals(6, chart.getCandleData().getEntryCount());
        assertEquals("MA", fragment.getCurrentMainIndicatorName());

        dayK.getView().findViewById(R.id.tv_kline_main_indicator).performClick();
        // The test passes no page listener here, so the fragment itself starts DragSortActivity
        // for a result, with the instrument's market in CONTRACT_MARKET.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DragSortActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("sz", settings.getStringExtra("CONTRACT_MARKET"));

        // Switching to k1w builds a week page in pageMap and hides the day page's view.
        fragment.setDisplayPeriodAndIndexName(LineType.k1w, null);
        assertEquals(LineType.k1w, fragment.getCurrentPeriod());
        assertTrue(model.pageMap.get(LineType.k1w) instanceof KLineChartPage);
        assertEquals(View.GONE, dayK.getView().getVisibility());
    }
}
