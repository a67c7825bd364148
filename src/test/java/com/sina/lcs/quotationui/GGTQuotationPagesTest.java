package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.service.HKUSKLineService;
import com.nortevio.stock.chart.service.ServiceUrls;
import com.nortevio.stock.chart.view.AvgChartView;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.LcsQuotationInitHelper;
import com.sina.lcs.quotationui.pankou.HKPankouFragment;
import com.sina.lcs.webview.WebViewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import rx.Observable;
import standin.ApiStandIn;

/**
 * The GGT quote pages opened directly (nothing in the app hosts them yet): a Hong Kong index page
 * shows its quote in the title bar and pankou and draws the index's minute line from the K-line
 * server (the stand-in); a Hong Kong stock page shows the Hong Kong pankou and hides the chart's KP
 * tab when the provider says the user may not see it.
 */
@RunWith(RobolectricTestRunner.class)
public class GGTQuotationPagesTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private ApiStandIn server;

    @Before
    public void pointTheServersAtTheStandIn() throws Exception {
        server = ApiStandIn.start(0);
        ServiceUrls.prodUrls.put(HKUSKLineService.class.getSimpleName(), server.url() + "/gmg-app/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        GGTQuotationHelper.getInstance().setProvider(null);
        WebViewHelper.getInstance().setParameter(null);
    }

    @Test
    public void hongKongIndexPageShowsItsQuoteAndMinuteLine() throws Exception {
        server.store().set("routes.GET /gmg-app/fetch/sina/getSinaGGMinLine",
                JsonParser.parseString("{\"data\":\"ggtchart_hsi_minutes\"}"));
        server.store().set("ggtchart_hsi_minutes", JsonParser.parseString(
                "[{\"tradeDate\":\"2020-03-02 09:31:00\",\"close\":25010.5,\"avg\":25005,\"volume\":100},"
                        + "{\"tradeDate\":\"2020-03-02 09:32:00\",\"close\":25020.0,\"avg\":25008,\"volume\":80}]"));
        LcsQuotationInitHelper.init(RuntimeEnvironment.getApplication(), false);
        HKIndex index = new HKIndex();
        index.code = "HSI";
        index.name = "恒生指数";
        index.price = 25000.5;
        index.preClose = 25100;

        GGTIndexFragment page = GGTIndexFragment.buildFragment(index);
        show(page);

        View title = page.requireView().findViewById(R.id.title_bar);
        assertEquals("恒生指数", ((TextView) title.findViewById(R.id.tv_stock_name)).getText().toString());
        View pankou = page.requireView().findViewById(R.id.pankou_container);
        assertEquals("25000.50", ((TextView) pankou.findViewById(R.id.tv_current_price)).getText().toString());

        ChartFragment chart = (ChartFragment) page.getChildFragmentManager().findFragmentByTag("ChartFragment");
        assertNotNull(chart);
        AvgChartView<?> minutes = chart.requireView().findViewById(com.nortevio.stock.chart.R.id.avg_chart_view);
        waitFor(() -> minutes.getAdapter().getQuoteDatas() != null && !minutes.getAdapter().getQuoteDatas().isEmpty());
        assertEquals(View.VISIBLE, minutes.getVisibility());
        assertEquals(2, minutes.getAdapter().getQuoteDatas().size());
        assertEquals(25020.0f, minutes.getAdapter().getQuoteDatas().get(1).close, 1e-3);
    }

    @Test
    public void hongKongStockPageShowsItsPankouAndHidesKpWhenNotAllowed() {
        HashMap<String, Stock> cache = new HashMap<>();
        GGTQuotationHelper helper = GGTQuotationHelper.getInstance();
        helper.init(activity, cache);
        helper.setProvider((GGTQuotationHelper.Provider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GGTQuotationHelper.Provider.class},
                (proxy, method, args) -> method.getName().equals("isShowKp") ? Observable.just(false) : false));
        // the host app's user parameters, which the stock's web pages (news, profile...) read
        WebViewHelper.getInstance().setParameter((WebViewHelper.Parameter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebViewHelper.Parameter.class},
                (proxy, method, args) -> method.getName().equals("getParams") ? new HashMap<String, String>() : ""));
        Stock stock = new Stock();
        stock.market = "hk";
        stock.symbol = "00700";
        stock.exchange = "HKEX";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 350.2;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 340;
        cache.put(stock.getMarketCode().toLowerCase(), stock);

        GGTQuotationFragment page = GGTQuotationFragment.buildFragment(stock);
        show(page);

        Fragment pankou = page.getChildFragmentManager().findFragmentByTag(HKPankouFragment.class.getSimpleName());
        assertTrue(pankou instanceof HKPankouFragment);
        assertEquals("350.20", ((TextView) pankou.requireView().findViewById(R.id.tv_current_price)).getText().toString());
        ChartFragment chart = (ChartFragment) page.getChildFragmentManager().findFragmentByTag("ChartFragment");
        assertEquals(View.GONE, chart.requireView().findViewById(com.nortevio.stock.chart.R.id.tv_kp).getVisibility());
    }

    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
