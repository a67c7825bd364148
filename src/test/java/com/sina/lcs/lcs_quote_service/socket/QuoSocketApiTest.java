package com.sina.lcs.lcs_quote_service.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.sina.lcs.lcs_quote_service.proto.BaseProto;
import com.sina.lcs.lcs_quote_service.proto.MsgIDProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.lcs_quote_service.socket.api.QuoHttpApi;
import com.sina.lcs.lcs_quote_service.socket.packet.AuthPacket;
import com.sina.lcs.lcs_quote_service.socket.packet.BaseQuoPacket;
import com.sun.net.httpserver.HttpServer;
import com.xuhao.didi.core.pojo.OriginalData;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lcs quote service's multi-day minute request against a local stand-in of the history quote
 * host, and its socket packets' framing (auth request out, a received frame read back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class QuoSocketApiTest {

    @Test
    public void multiDayMinutesAreAskedUpperCasedAndReadFromMinData() throws Exception {
        // The handler runs on the server's own threads, so the URIs it records go into a
        // concurrent queue.
        Queue<String> seen = new ConcurrentLinkedQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same reply: one MinData row and an empty StatisticsData list.
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            byte[] bytes = ("{\"MinData\":[{\"Time\":1700000040,\"TradingDay\":1699977600,\"Price\":10.5,"
                    + "\"Volume\":1200,\"Amount\":12600.0}],\"StatisticsData\":[]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length is sent as the content length, so the client reads the whole
            // body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The previous value of the host property is kept so the finally block can restore or
        // clear it, and the server is stopped even when an assertion fails.
        String saved = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.setProperty(HostConfig.TEST_HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AtomicReference<List<RspHistoryQuotationData>> rows = new AtomicReference<>();
            // Market and code are passed in lower case, with start time 0 and a limit of -4; the
            // URL asserted below shows them upper-cased and the numbers passed on as given.
            QuoHttpApi.requestMultiDayMinData("sh", "sh600000", "MIN", 0, 1699920000L, -4,
                    new HttpCallback<List<RspHistoryQuotationData>>() {
                        @Override
                        public void onSuccess(List<RspHistoryQuotationData> data) {
                            rows.set(data);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // A failure callback throws, so an error reply from the server fails
                            // the test instead of leaving rows empty.
                            throw new AssertionError(errorCode + " " + errorMessage);
                        }
                    });
            long end = System.currentTimeMillis() + 10000;
            // The result is awaited for up to 10 seconds, and the main looper is idled each round
            // so that callbacks posted to it can run.
            while (rows.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The message lists every URI the server saw, so a mismatch shows the actual request.
            assertTrue(seen.toString(), seen.contains("/v2/http?market=SH&inst=SH600000&servicetype=MIN"
                    + "&resptype=JSON&starttime=0&endtime=1699920000&limit=-4"));
            assertEquals(1, rows.get().size());
            RspHistoryQuotationData row = rows.get().get(0);
            // Each JSON field of the MinData row maps to its getter: Time, TradingDay, Price,
            // Volume and Amount.
            assertEquals(1700000040L, row.getTime());
            assertEquals(1699977600L, row.getTradingDay());
            assertEquals(10.5, row.getPrice(), 1e-9);
            assertEquals(1200L, row.getVolume());
            assertEquals(12600.0, row.getAmount(), 1e-9);
        } finally {
            if (saved != null) {
                System.setProperty(HostConfig.TEST_HOST_PROPERTY, saved);
            } else {
                System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
            }
            server.stop(0);
        }
    }

    @Test
    public void authPacketIsFramedAndReadBackAsReceivedPacket() throws Exception {
        AuthPacket auth = new AuthPacket();
        byte[] frame = auth.parse();
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        // ByteBuffer reads big-endian by default, so the first four bytes give the body length,
        // which must equal the frame size less those four bytes.
        int length = buffer.getInt();
        assertEquals(frame.length - 4, length);
        byte[] body = Arrays.copyOfRange(frame, 4, frame.length);

        BaseProto.BaseMsg msg = BaseProto.BaseMsg.parseFrom(body);
        // The body is a BaseMsg whose inner data holds the RequestAuth, and the org code and token
        // are checked from it.
        ServiceProto.RequestAuth request = ServiceProto.RequestAuth.parseFrom(msg.getBody().getData());
        assertEquals("YOUR_ORG_CODE", request.getOrgCode());
        assertEquals("YOUR_QUOTE_TOKEN", request.getToken());

        OriginalData received = new OriginalData();
        received.setBodyBytes(body);
        // The body alone, without the length prefix, is handed in as received bytes. The packet
        // must recover the message id and the request id, and parse() must rebuild the same frame,
        // byte for byte.
        BaseQuoPacket packet = new BaseQuoPacket(received);
        assertEquals(MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth, packet.getMsgID());
        assertTrue(packet.getReqId() > 0);
        assertEquals(auth.head.getReqID(), packet.getReqId());
        assertArrayEquals(frame, packet.parse());
    }

    @Test
    public void unreadableFrameGivesPacketWithoutHead() {
        OriginalData received = new OriginalData();
        // Two bytes that do not parse as a BaseMsg still give a packet, with request id 0 and no
        // message id.
        received.setBodyBytes(new byte[]{(byte) 0xff, 0x01});
        BaseQuoPacket packet = new BaseQuoPacket(received);
        assertEquals(0, packet.getReqId());
        assertNull(packet.getMsgID());
    }
}
