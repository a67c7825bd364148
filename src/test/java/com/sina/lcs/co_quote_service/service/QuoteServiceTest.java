package com.sina.lcs.co_quote_service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * A listener subscribed to a stock through the quote service hears its quotes from the stand-in
 * quote socket, and hears no more once unsubscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteServiceTest {

    private QuoteSocketStandIn server;

    @After
    public void tearDown() throws Exception {
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listenerHearsQuotesUntilUnsubscribed() throws Exception {
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        LCSApp.getInstance().init();
        List<QuoteWrap> heard = new ArrayList<>();
        AbstractQuoteListener listener = new AbstractQuoteListener() {
            @Override
            public void onReceive(QuoteWrap quoteWrap) {
                heard.add(quoteWrap);
            }
        };

        QuoteService.getInstance().subscribe("sh", "000001", listener);
        // Polls for up to 100 × 100 ms = 10 seconds, idling the main looper each time so quotes
        // posted to it reach the listener.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count is kept so the check after unsubscribing can compare against it.
        int count = heard.size();
        assertNotEquals(0, count);
        // The last quote heard is checked, since more than one may have arrived.
        QuoteWrap wrap = heard.get(count - 1);
        assertEquals("上证指数", wrap.getInstrumentName());
        assertEquals("sh", wrap.getExchangeID());
        assertEquals(3050.12, wrap.dyna.getLastPrice(), 1e-9);
        // The previous close comes in the statistics part of the quote, separate from the dyna
        // price.
        assertNotNull(wrap.statistics);
        assertEquals(3030.5, wrap.statistics.getPreClosePrice(), 1e-9);

        QuoteService.getInstance().unSubscribe("sh", "000001", listener);
        // A DYNA update for the same stock, with price 3060, is written straight into the global
        // cache; it is the kind of update a still-subscribed listener would hear.
        MCommonStockInfo later = new MCommonStockInfo("sh", "000001");
        later.dyna = new VMDyna();
        later.dyna.lastPrice = 3060;
        GlobalCommonStockCache.getInstance().update("sh", "000001", later, SocketMsgType.DYNA);
        // The count is unchanged, so the listener heard nothing after unsubscribing.
        assertEquals(count, heard.size());
    }
}
