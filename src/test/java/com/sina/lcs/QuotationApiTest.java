/*
 * Robolectric tests of the global quote cache. One subscribes an index through QuotationApi and
 * polls GlobalCommonStockCache until the quote arrives from a QuoteSocketStandIn fed by the JSON
 * store file. The other feeds updates into the cache directly and counts how often an observer is
 * called. tearDown unsubscribes, disconnects AQuoteManager and stops the server, so no
 * subscription or socket carries into another test.
 */
package com.sina.lcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.viewmodels.VMDyna;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * A stock subscribed through the quotation API reaches the global quote cache from the stand-in
 * quote socket; cache observers are dropped once they answer false.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationApiTest {

    /**
     * Set only by the first test, which is why tearDown checks it for null before stopping it.
     */
    private QuoteSocketStandIn server;

    @After
    public void tearDown() throws Exception {
        QuotationApi.getInstance().unsubscribeDyna("sh", "000016");
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void subscribedQuoteFillsTheCache() throws Exception {
        // The socket server is started before LCSApp init, so the app connects to a running
        // server.
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        LCSApp.getInstance().init();

        // an index that no screen of the tests holds (a quote page holds sh000001), so none is cached yet
        assertNull(QuotationApi.getInstance().subscribeDyna("sh", "000016"));
        MCommonStockInfo info = null;
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, running the main looper
        // each time so results posted there reach the cache.
        for (int i = 0; i < 100 && info == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            info = GlobalCommonStockCache.getInstance().getInfo("SH", "000016");
        }
        assertNotNull(info);
        assertEquals("上证50", info.getInstrumentName());
        assertEquals(2410.77, info.getLastPrice(), 1e-9);
        // The two figures agree: the change of -7.53 against a previous close of 2418.30 (2410.77
        // + 7.53) is about -0.311%, shown as -0.31%.
        assertEquals("-7.53", GlobalCommonStockCache.getInstance().getUD(info));
        assertEquals("-0.31%", GlobalCommonStockCache.getInstance().getUDR("sh", "000016"));
    }

    @Test
    public void observerIsDroppedWhenItAnswersFalse() {
        AtomicInteger calls = new AtomicInteger();
        GlobalCommonStockCache cache = GlobalCommonStockCache.getInstance();
        cache.addObservable(new GlobalCommonStockCache.CommonStockInfoObserver("sz", "399001") {
            @Override
            public boolean update(String market, String instrument, MCommonStockInfo info) {
                calls.incrementAndGet();
                return !MCommonStockInfo.IsValidPrice(info.getLastPrice());
            }
        });
        MCommonStockInfo empty = new MCommonStockInfo("sz", "399001");
        cache.update("sz", "399001", empty, SocketMsgType.DYNA);
        MCommonStockInfo priced = new MCommonStockInfo("sz", "399001");
        priced.dyna = new VMDyna();
        priced.dyna.lastPrice = 9810.33;
        cache.update("sz", "399001", priced, SocketMsgType.DYNA);
        cache.update("sz", "399001", priced, SocketMsgType.DYNA);
        assertEquals(2, calls.get());
        // priced has only a last price set, and getUDR gives "--" for it.
        assertEquals("--", cache.getUDR(priced));
    }
}
