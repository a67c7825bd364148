/*
 * Process-wide entry point for the quote socket. getInstance creates the singleton, whose
 * constructor wires a SocketConnector into a QuoteHandler. init must then run once to configure
 * and connect the connector and to register a listener that forwards packets to the handler. send
 * hands packets and their callbacks to the handler, first reconnecting on a new thread when the
 * socket is down.
 */
package com.prisalio.gbs.quote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisalio.gbs.quote.listener.PacketListener;
import com.prisalio.gbs.quote.model.ErrorCode;
import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.PacketDecoder;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.prisalio.gbs.quote.network.SocketConnector;

/**
 * @ClassName: QuoteProxy
 */
public class QuoteProxy {

    private static QuoteProxy instance;

    private SocketConnector client;
    private QuoteHandler handler;
    private PacketListener listener;
    private boolean initialized = false;
    private boolean isTest = true;

    /**
     * Runs the task directly rather than queuing it, so callbacks fire on the receive, send-fail
     * or reconnect thread.
     */
    void post(Runnable runnable) {
        runnable.run();
    }

    public static QuoteProxy getInstance() {
        if (instance == null) {
            // The lock is taken only while no instance exists, and the inner check stops two
            // racing threads from each building one.
            synchronized (QuoteProxy.class) {
                if (instance == null)
                    instance = new QuoteProxy();
            }
        }
        return instance;
    }

    private Context context;

    private QuoteProxy() {
        client = new SocketConnector();
        handler = new QuoteHandler(client);
    }


    /**
     * Only the first call has effect; later calls just log, even with another context or isTest.
     * isTest selects the host and port passed to connect.
     */
    public synchronized void init(Context context, boolean isTest) {
        if (!initialized) {
            initialized = true;
            this.isTest = isTest;
            this.context = context;
            client.setTimeout(5000);
            client.setAutoReconnect(true);
            client.setKeepAlive(true);
            client.setHeartbeatInterval(5000);
            client.setMaxRetries(5);
            client.setDecoder(new PacketDecoder(context));
            client.connect(getHost(), getPort());
            registerPacketListener();
            Log.i("QuoteProxy", "--QuoteProxy init " + getHost());
        } else {
            Log.i("QuoteProxy", "--QuoteProxy already init");
        }
    }

    private String getHost() {
        return isTest ? "" : "quote-tcp.example";
    }

    private int getPort() {
        return isTest ? 19006 : 9550;
    }

    private void registerPacketListener() {
        if (listener == null) {
            listener = new PacketListener() {

                @Override
                public boolean shouldProcess(Packet packet) {
                    // Every packet not flagged as needing a response goes to the handler, which
                    // acts only on packet ids it holds callbacks for.
                    return !packet.isResponseRequired();
                }

                @Override
                public void processReceiverPacket(Packet packet, Connection connection) {
                    if (handler != null) {
                        handler.onReceive((QuotePacket) packet);
                    }
                }

                @Override
                public void processSendFailPacket(Packet packet, Connection connection) {
                    if (handler != null) {
                        handler.onSendFail((QuotePacket) packet);
                    }
                }
            };
        }
        addListener(listener);
    }

    public boolean isConnected() {
        return instance.client != null && instance.client.isConnected();
    }

    public void send(final QuotePacket quotePacket, final QuoteCallback callBack) {
        if (quotePacket != null && !TextUtils.isEmpty(quotePacket.body) && quotePacket.body.contains("")) {
            // The packet is recorded before the connection check, so it is kept even if sending
            // later fails.
            PacketHolder.lastPacket = quotePacket;
        }
        // When the socket is down, reconnection runs on a new thread so the caller is not held.
        // The packet is sent there if ensureConnected reports success; otherwise the callback gets
        // SOCKET_CLOSED.
        if (!isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (client.ensureConnected(true)) {
                        handler.send(quotePacket, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.postError(ErrorCode.SOCKET_CLOSED, "");
                        }
                    }
                }
            }).start();
        } else {
            handler.send(quotePacket, callBack);
        }
    }

    public void addListener(PacketListener listener) {
        client.addListener(listener);
    }

    public void removeListener(PacketListener listener) {
        client.removeListener(listener);
    }


}
