/*
 * Tests QuoteHandler over a real loopback socket. In one test, a fake server thread reads one
 * packet, records its body and answers with a JSON result, which must reach the send callback. In
 * another, the server stays silent and the callback gets TIME_OUT. The third test checks that a
 * subscribe packet is not a heartbeat. connect wires a SocketConnector with a decoder and a
 * listener that passes packets to the handler, creates the handler, and connects before returning.
 */
package com.prisalio.gbs.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroto.javabean.Result;
import com.prisalio.gbs.quote.listener.PacketListener;
import com.prisalio.gbs.quote.model.ErrorCode;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.PacketDecoder;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.prisalio.gbs.quote.network.SocketConnector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/** A subscription goes out over the socket and its reply reaches the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class QuoteHandlerTest {

    /**
     * tearDown closes the server. The timeout test closes it itself and sets it to null so that
     * tearDown skips it.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
    }

    /**
     * The listener is registered before the handler exists, so it reaches the handler through the
     * one-slot array that is filled afterwards.
     */
    private QuoteHandler connect(SocketConnector connector, final QuoteHandler[] holder) {
        connector.setTimeout(10000);
        connector.setDecoder(new PacketDecoder(RuntimeEnvironment.getApplication()));
        connector.addListener(new PacketListener() {
            @Override
            public boolean shouldProcess(Packet packet) {
                return !packet.isResponseRequired();
            }

            @Override
            public void processReceiverPacket(Packet packet, Connection connection) {
                holder[0].onReceive((QuotePacket) packet);
            }

            @Override
            public void processSendFailPacket(Packet packet, Connection connection) {
                holder[0].onSendFail((QuotePacket) packet);
            }
        });
        holder[0] = new QuoteHandler(connector);
        connector.connect("127.0.0.1", server.getLocalPort());
        // ensureConnected(true) must report a live connection before any packet is sent.
        assertTrue(connector.ensureConnected(true));
        return holder[0];
    }

    @Test
    public void subscriptionReplyReachesCallback() throws Exception {
        // Port 0 picks a free port, and the backlog of one is enough for the single client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final AtomicReference<String> received = new AtomicReference<>();
        Thread quoteServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedSource in = Okio.buffer(Okio.source(s));
                BufferedSink out = Okio.buffer(Okio.sink(s));
                // The first 20 bytes are the header. Bytes 4 and 5 hold the total length
                // big-endian, header included. The 18-byte body gives 0x0026 = 38, so 38 - 20 = 18
                // bytes are read.
                byte[] header = in.readByteArray(20);
                int length = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                received.set(in.readUtf8(length - 20));
                String reply = "{\"errorCode\":0,\"errorMsg\":\"ok\"}";
                // The 31-byte reply gives a total of 51. Only the length bytes of the request
                // header change, and every other header byte is sent back as it was.
                int total = reply.getBytes("UTF-8").length + 20;
                header[4] = (byte) (total >> 8);
                header[5] = (byte) total;
                out.write(header);
                out.writeUtf8(reply);
                out.flush();
                // The connection stays open for half a second after the reply instead of closing
                // at once.
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        quoteServer.start();

        QuoteHandler handler = connect(new SocketConnector(), new QuoteHandler[1]);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Result> result = new AtomicReference<>();
        handler.send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, "{\"ids\":\"SH600000\"}"),
                new QuoteCallback<Result>() {
                    @Override
                    public void onSuccess(Result r) {
                        result.set(r);
                        done.countDown();
                    }

                    @Override
                    public void onError(ErrorCode code, String msg) {
                        done.countDown();
                    }
                });

        // onError also counts down, so the result assertions that follow tell success apart from
        // error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("{\"ids\":\"SH600000\"}", received.get());
        assertTrue(result.get().isSuccess());
        assertEquals("ok", result.get().errorMsg);
        quoteServer.join(2000);
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final AtomicReference<ErrorCode> error = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        Thread silentServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                // The server accepts the connection and then stays silent for 4 s without reading.
                Thread.sleep(4000);
            } catch (Exception ignored) {
            }
        });
        silentServer.start();

        SocketConnector connector = new SocketConnector();
        QuoteHandler handler = connect(connector, new QuoteHandler[1]);
        // Connecting used the 10 s timeout. Lowering it to 300 ms afterwards lets the request time
        // out well within the silent 4 s.
        connector.setTimeout(300);
        handler.send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, "{}"), new QuoteCallback<Result>() {
            @Override
            public void onSuccess(Result r) {
                done.countDown();
            }

            @Override
            public void onError(ErrorCode code, String msg) {
                error.set(code);
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(ErrorCode.TIME_OUT, error.get());
        // Closing the server here and setting the field to null keeps tearDown from closing it
        // again.
        server.close();
        server = null;
    }

    @Test
    public void aQuoteQueryIsNoHeartbeat() {
        assertFalse(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, "{}").isHeartbeat());
    }
}
