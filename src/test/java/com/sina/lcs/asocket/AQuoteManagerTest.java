package com.sina.lcs.asocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nortevio.chart.model.SubArrayNew;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * The A-share quote socket client, set up by the app's start from the quote server's address
 * (here the stand-in's), subscribing to index quotes: the subscription goes out framed, and each
 * answer is decoded into a quote for the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AQuoteManagerTest {

    private QuoteSocketStandIn server;
    private MessageListener listener;

    @After
    public void tearDown() throws Exception {
        AQuoteManager.getInstance().removeMessageListener(listener);
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void subscribedQuotesReachListener() throws Exception {
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        // a connection that an earlier test left open would take the packet to its server
        AQuoteManager.getInstance().disConnect();
        LCSApp.getInstance().init();

        final Map<String, AQuote> quotes = new ConcurrentHashMap<>();
        final Map<String, Integer> codes = new ConcurrentHashMap<>();
        final List<String> subscribed = Arrays.asList("sh000001", "sz399006", "sh600000");
        final CountDownLatch latch = new CountDownLatch(subscribed.size());
        listener = new MessageListener() {
            @Override
            public void onProcess(int protoCode, AQuote data) {
                // quotes of stocks an earlier test subscribed to come on the same connection
                if (subscribed.contains(data.quoteId) && quotes.put(data.quoteId, data) == null) {
                    codes.put(data.quoteId, protoCode);
                    latch.countDown();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };
        AQuoteManager.getInstance().addMessageListener(listener);

        SubArrayNew subArray = new SubArrayNew();
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setCn(subscribed);
        subArray.setSubAry(bean);
        AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subArray.toJson()));

        assertTrue("quotes arrived", latch.await(20, TimeUnit.SECONDS));
        AQuote index = quotes.get("sh000001");
        assertNotNull(index);
        assertEquals("上证指数", index.quoteName);
        assertEquals(3050.12, index.LsPri, 1e-9);
        assertEquals(3030.5, index.PreClPri, 1e-9);
        assertNotNull(index.UpdTm);
        assertEquals(1700000000L * 1000, index.UpdTm.getMillis());
        assertEquals(Integer.valueOf(Command.SUBSCRIBE_QUOTE_BACK.getId()), codes.get("sh000001"));
        assertNotNull(quotes.get("sz399006"));
        assertEquals("浦发银行", quotes.get("sh600000").quoteName);
    }
}
