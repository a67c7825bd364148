package com.sina.lcs.aquote.home.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.model.NMarketChanceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/** The market chance card's signal page holds the quotes of its stocks while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class SubNewStockViewTest {

    private QuoteSocketStandIn server;

    @After
    public void tearDown() throws Exception {
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    /** Whether the quotation API holds the stock's subscription. */
    private static boolean held(String market, String instrument) throws Exception {
        // The subscriptions map is private, so reflection opens it; the key comes from the same
        // CombineKey helper that builds the map's keys.
        Field f = QuotationApi.class.getDeclaredField("subscriptions");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(QuotationApi.getInstance())).containsKey(MCommonStockInfo.CombineKey(market, instrument));
    }

    @Test
    public void theSignalPageReleasesItsStocksWhenItGoesAway() throws Exception {
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        LCSApp.getInstance().init();
        SubNewStockView view = new SubNewStockView(RuntimeEnvironment.getApplication());
        // The second argument to onBind is true, and the single model carries the code sz301269,
        // checked below as market sz and instrument 301269.
        view.onBind(Collections.singletonList(new NMarketChanceModel("+2.10%", null, null, null, "华大九天", null, null, "sz301269", "金叉")), true);
        assertTrue(held("sz", "301269"));

        // Called directly here, as the page would call it when it goes away; the same key must
        // then be gone from the map.
        view.unSubscribeStockInfo();
        assertFalse(held("sz", "301269"));
    }
}
