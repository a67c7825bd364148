/*
 * Tests day K-line loading against a local HTTP server that records each request URI and answers
 * with a canned JSON body. Each test sets the body, calls a KlineService load method, blocks on
 * the first emitted list, and then checks the parsed bars and the recorded requests. Setup points
 * the HSKLineService URL at the server's port and clears the cached service, so the next load
 * builds it again for that port.
 */
package com.nortevio.stock.chart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QuoteData;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlineServiceTest {
    private HttpServer server;
    /**
     * Request URIs in arrival order, so the query of the first call can be checked.
     */
    private final List<String> requests = new ArrayList<>();
    private String body;
    /**
     * The server answers with this body only for paths under /day/bs/ and only when it is set.
     * JUnit makes a new instance for each test, so it stays null in tests that do not set it.
     */
    private String bsBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String answer = bsBody != null && exchange.getRequestURI().getPath().startsWith("/day/bs/") ? bsBody : body;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the byte count of the UTF-8 text, not its character count, so
            // bodies with non-ASCII text still match.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // the K-line service is pointed at this machine
        ServiceUrls.prodUrls.put(HSKLineService.class.getSimpleName(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // and made again, not kept from an earlier test's server
        Field kept = ServiceFactory.class.getDeclaredField("hsKLineService");
        // The field is private, and set takes a null target because the field is static.
        kept.setAccessible(true);
        kept.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void dayKlineBarsBecomeQuotesWithVolumeInLots() {
        body = "{\"code\":0,\"data\":[{\"tradeDate\":\"2020-03-02\",\"open\":10.0,\"high\":10.8,"
                + "\"low\":9.9,\"close\":10.5,\"volume\":12300,\"status\":1}]}";
        // toBlocking().first() waits for the first emitted list, so the request has finished
        // before the asserts run.
        List<QuoteData> quotes = KlineService.loadBfqDayKline("sh600000", "2020-03-02").toBlocking().first();

        assertEquals(1, quotes.size());
        QuoteData bar = quotes.get(0);
        assertEquals(new DateTime(2020, 3, 2, 0, 0), bar.tradeDate);
        assertEquals(10.5f, bar.close, 1e-6);
        // The raw volume of 12300 is expected back as 123, a hundredth of it.
        assertEquals(123.0, bar.volume, 1e-9);
        assertTrue(bar.status);
        assertTrue(requests.get(0), requests.get(0).startsWith("/day/no/finance"));
        // The URI is also the failure message, so a wrong query shows in the report.
        assertTrue(requests.get(0), requests.get(0).contains("limit=250"));
    }

    @Test
    public void stockDayBarsWithoutBsDataAreStillInLots() {
        body = "{\"code\":0,\"data\":[{\"tradeDate\":\"2020-03-02\",\"close\":10.5,\"volume\":12300}]}";
        bsBody = "{\"code\":0}";
        List<QuoteData> quotes = KlineService.loadHfqDayKline("sh600000", "2020-03-02").toBlocking().first();

        assertEquals(1, quotes.size());
        assertEquals(123.0, quotes.get(0).volume, 1e-9);
        assertEquals(FQType.HFQ.getValue(), quotes.get(0).fqType);
    }

    @Test
    public void aFailedResultEndsTheStreamWithAnError() {
        body = "{\"code\":500,\"message\":\"busy\"}";
        try {
            // A non-zero code should make the stream fail, and the blocking call rethrows that
            // failure as a RuntimeException.
            KlineService.loadBfqDayKline("sh600000", "2020-03-02").toBlocking().first();
            fail("a failed result must not produce bars");
        } catch (RuntimeException expected) {
            // the service turns the failure into an error of the stream
        }
    }
}
