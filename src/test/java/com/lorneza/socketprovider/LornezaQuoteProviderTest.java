/*
 * Robolectric tests that point HostConfig's test-host property at loopback servers started inside
 * the test and drive lorneza's quote providers against them. In the socket test, a thread accepts
 * the provider's connection and reads length-prefixed BaseMsg frames until it sees a dyna request
 * for HK. It then writes an answer and a push under that request's id, and the test checks both
 * the request and the two quotes it gets back. The HTTP tests serve a protobuf K-line body and a
 * JSON market home. forgetApi drops ApiFactory's cached API so that the new host is used. tearDown
 * closes the accepted socket and clears the property.
 */
package com.lorneza.socketprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.ApiFactory;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.lcs_quote_service.model.MarketHomeResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * lorneza's quote providers against local stand-ins of the quote servers (the test host of
 * HostConfig): a dyna subscription through the socket provider gets its answer and a later push;
 * the HTTP provider's K-line request decodes the server's protobuf answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LornezaQuoteProviderTest {
    /** The quote socket stand-in's connection: it ends with the test, so the next test's request opens its own. */
    private volatile Socket accepted;

    @After
    public void tearDown() throws Exception {
        if (accepted != null) {
            accepted.close();
        }
        // Cleared so a later test does not send requests to a port that is already closed.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void dynaSubscriptionGetsAnswerAndPushFromQuoteSocket() throws Exception {
        // Port 0 picks a free port, the backlog is 1 and the socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The test-host property holds scheme, address and port; the test reads the chosen port
        // back from the bound socket.
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
        BlockingQueue<BaseProto.BaseMsg> received = new ArrayBlockingQueue<>(4);
        Thread standIn = new Thread(() -> {
            Socket socket;
            DataInputStream in;
            int length;
            try {
                while (true) {
                    socket = server.accept();
                    in = new DataInputStream(socket.getInputStream());
                    length = in.readInt();
                    // The first four bytes of each connection are read as a big-endian int. A
                    // connection whose first int matches this value is closed and the next one is
                    // accepted. The first connection that does not match is kept, and its int is
                    // already the length of its first frame.
                    if (length != 0x47455420) {
                        break;
                    }
                    socket.close(); // "GET ": the ngt quote web socket that earlier pages keep also reconnects to the test host
                }
            } catch (Exception e) {
                // If accept or the first read fails, for example after the server socket has
                // closed, the thread ends without setting accepted.
                return;
            }
            // Published before the exchange so that tearDown can close the socket even if the test
            // fails midway.
            accepted = socket;
            try (Socket own = socket) {
                DataOutputStream out = new DataOutputStream(own.getOutputStream());
                // a request an earlier test left on the process-wide connection may come first
                BaseProto.BaseMsg request = null;
                do {
                    // The first frame's length was read in the accept loop. Every later frame
                    // reads its own four-byte length prefix before its bytes.
                    byte[] frame = new byte[request == null ? length : in.readInt()];
                    in.readFully(frame);
                    // Frames are parsed and skipped until one is a ReqDyna whose body's market is
                    // "HK"; only that one is answered.
                    request = BaseProto.BaseMsg.parseFrom(frame);
                } while (request.getHead().getMsgID() != MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna
                        || !"HK".equals(Service.RequestDyna.parseFrom(request.getBody().getData()).getMarket()));
                // Handed to the test thread, which waits up to ten seconds for it.
                received.add(request);
                // The answer, then one push of the subscription, under the request's id.
                for (double price : new double[]{401.2, 402.6}) {
                    BaseProto.BaseMsg answer = BaseProto.BaseMsg.newBuilder()
                            .setHead(BaseProto.BaseHead.newBuilder()
                                    .setMsgID(MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna)
                                    .setReqID(request.getHead().getReqID()))
                            .setBody(BaseProto.BaseBody.newBuilder().setData(Service.ResponseDyna.newBuilder()
                                    .setLastPrice(price).setVolume(1200).setTime(1700000000L).build().toByteString()))
                            .build();
                    out.writeInt(answer.getSerializedSize());
                    answer.writeTo(out);
                    out.flush();
                }
                // Blocks until the client sends another frame or closes the connection, which
                // keeps the socket open while the test reads both quotes. The exception that
                // closing raises is ignored.
                in.readInt();
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a thread still blocked in accept or read does not keep the JVM alive.
        standIn.setDaemon(true);
        standIn.start();
        // the connection is the process's: one that an earlier test opened (to its test host) is
        // dropped, so that the request opens one to this stand-in
        ConnectionManager.getInstance().setConnected(false);

        Stock stock = new Stock();
        stock.market = "HK";
        stock.symbol = "00700";
        BlockingQueue<DynaQuotation> quotes = new ArrayBlockingQueue<>(4);
        RequestHandle handle = RequestFactory.requestDyna(stock, true, new HandlerCallback<DynaQuotation>() {
            @Override
            protected void onSuccess(DynaQuotation dynaQuotation) {
                quotes.add(dynaQuotation);
            }
        });

        BaseProto.BaseMsg request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, request.getHead().getMsgID());
        Service.RequestDyna dyna = Service.RequestDyna.parseFrom(request.getBody().getData());
        assertEquals("00700", dyna.getInstrument());
        assertEquals("HK", dyna.getMarket());
        assertEquals(Service.SubType.SubOn, dyna.getSub());

        DynaQuotation first = quotes.poll(10, TimeUnit.SECONDS);
        DynaQuotation pushed = quotes.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertNotNull(pushed);
        assertEquals(401.2, first.lastPrice, 1e-9);
        assertEquals(1200, first.volume);
        assertEquals(402.6, pushed.lastPrice, 1e-9);
        // Identity check: the pushed quote object itself is stored on the Stock passed to the
        // request.
        assertTrue(stock.dynaQuotation == pushed);
        handle.cancel();
        server.close();
    }

    @Test
    public void klineRequestDecodesProtobufAnswer() throws Exception {
        // Loopback on a free port; a backlog of 0 lets the server use its default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BlockingQueue<String> queries = new ArrayBlockingQueue<>(2);
        // Each request's raw query is recorded so that the parameters the provider built can be
        // checked.
        server.createContext("/v1/http", ex -> {
            queries.add(ex.getRequestURI().getRawQuery());
            // The first bar has every field set. The second has only open, close and time, so the
            // fields left unset read as protobuf defaults.
            byte[] body = Service.ResponseKline.newBuilder()
                    .addKlineData(KlineOuterClass.Kline.newBuilder().setOpen(10.5).setHigh(11).setLow(10.1)
                            .setClose(10.8).setVolume(5000).setTime(1700000000L))
                    .addKlineData(KlineOuterClass.Kline.newBuilder().setOpen(10.8).setClose(11.2).setTime(1700086400L))
                    .build().toByteArray();
            ex.getResponseHeaders().add("Content-Type", "application/x-protobuf");
            // The length is sent up front, so the body is delivered with a fixed Content-Length.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // Without this, ApiFactory could return an API built earlier with another test's base
            // URL.
            forgetApi("fdzqApi");
            // toBlocking().first() waits for the single decoded answer. The query checked below
            // must carry KLINE, Day, 00700 and the end time 1700100000.
            Service.ResponseKline kline = ApiFactory.getFdzqApi()
                    .getKlineDatas("HK", "00700", "Day", 0L, 1700100000L, "-1500")
                    .toBlocking().first();

            String query = queries.poll(10, TimeUnit.SECONDS);
            // The query is the failure message, so a failing run shows exactly what was sent.
            assertTrue(query, query.contains("servicetype=KLINE") && query.contains("period=Day")
                    && query.contains("inst=00700") && query.contains("endtime=1700100000"));
            assertEquals(2, kline.getKlineDataCount());
            assertEquals(10.8, kline.getKlineData(0).getClose(), 1e-9);
            assertEquals(5000, kline.getKlineData(0).getVolume());
            assertEquals(1700086400L, kline.getKlineData(1).getTime());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void marketHomeComesThroughTheProvidersRxFactory() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/quotes/market/home", ex -> {
            // A code of 0 and two empty index entries are enough for isSuccess to be true and for
            // the list to hold two items.
            byte[] body = "{\"code\": 0, \"data\": {\"indexList\": [{}, {}]}}".getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            forgetApi("fdzqQuoteApi");
            FdResult<MarketHomeResult> home = ApiFactory.getFdzqQuoteApi().getMarketHome("t", "HK").toBlocking().first();
            assertTrue(home.isSuccess());
            assertEquals(2, home.data.indexList.size());
        } finally {
            server.stop(0);
        }
    }

    /** ApiFactory keeps each API with the base url of its first use, maybe another test's stand-in. */
    private static void forgetApi(String field) throws Exception {
        // The field is private and static, so it is opened with reflection and set to null on the
        // class itself (no instance is passed).
        java.lang.reflect.Field kept = ApiFactory.class.getDeclaredField(field);
        kept.setAccessible(true);
        kept.set(null, null);
    }
}
