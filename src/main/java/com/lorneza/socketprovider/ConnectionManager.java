package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.config.QuoteSettings;
import com.lorneza.socketprovider.listener.MessageListener;
import com.lorneza.socketprovider.listener.QuoteListener;

import java.io.DataInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to the quote server (host and port from QuoteSettings). Requests are sent
 * from a worker thread; the first request, and the first after the connection dropped, opens the
 * connection and then sends every request not cancelled, so subscriptions come back after a
 * reconnect. A reader thread splits the incoming frames (4-byte big-endian length, then the
 * BaseMsg) and hands each answer, by its request id, to that request's callback and to every
 * added listener whose isShouldProcess takes it.
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    private final Map<Long, Pending> requests = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Answers to a request without a callback get the listener base behaviour. */
    private final MessageListener baseListener = new QuoteListener() {
    };
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "quote-sender");
        thread.setDaemon(true);
        return thread;
    });

    private volatile SocketConnection connection;
    private volatile boolean connected;

    private static class Pending {
        final QuoteMessage request;
        final MessageListener callback;

        Pending(QuoteMessage request, MessageListener callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public void addListener(MessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public RequestHandle request(final QuoteMessage message, MessageListener callback) {
        requests.put(message.getReqID(), new Pending(message, callback));
        sender.execute(() -> {
            if (!requests.containsKey(message.getReqID())) {
                return;
            }
            if (!connected) {
                open();
                return;
            }
            try {
                connection.send(message);
            } catch (Exception e) {
                SocketLog.logError(e);
            }
        });
        return new RequestHandle(this, message.getReqID());
    }

    void cancel(long reqID) {
        requests.remove(reqID);
    }

    /** Connects and sends every request still wanted. Runs on the sender thread. */
    private void open() {
        QuoteSettings settings = QuoteSettings.getInstance();
        SocketConnection old = connection;
        // Replaced before the old socket is closed, so that its reader sees it replaced and leaves
        // the new connection's state alone.
        connection = new SocketConnection(this, settings.getHost(), settings.getPort());
        if (old != null) {
            // Stops the old connection's heartbeat before closing it.
            old.handleConnectionError(new SocketException("reconnecting"));
            old.disconnect();
        }
        connection.connect();
        if (!connected) {
            return;
        }
        for (Pending pending : requests.values()) {
            try {
                connection.send(pending.request);
            } catch (Exception e) {
                SocketLog.logError(e);
                return;
            }
        }
    }

    void onConnecting() {
        connected = false;
    }

    void onConnected() {
        connected = true;
        final SocketConnection current = connection;
        Thread reader = new Thread(() -> read(current), "quote-reader");
        reader.setDaemon(true);
        reader.start();
    }

    void onConnectFailed() {
        connected = false;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    void onHeartbeat(QuoteMessage heartbeat) {
        SocketLog.log("heartbeat " + heartbeat.getReqID());
    }

    void onMessage(QuoteMessage message) {
        BaseProto.BaseMsg response = message.getMsg();
        Pending pending = requests.get(response.getHead().getReqID());
        QuoteMessage request = pending == null ? null : pending.request;
        if (pending != null) {
            (pending.callback != null ? pending.callback : baseListener).onMessage(request, response);
        }
        for (MessageListener listener : listeners) {
            if (listener.isShouldProcess(request, response)) {
                listener.onMessage(request, response);
            }
        }
    }

    /** Reads frames until the connection fails or is replaced. */
    private void read(SocketConnection current) {
        DataInputStream in = current.getInputStream();
        byte[] header = new byte[4];
        byte[] frame = null;
        int filled = 0;
        while (connection == current) {
            try {
                if (frame == null) {
                    int n = in.read(header, filled, header.length - filled);
                    if (n < 0) {
                        throw new EOFException();
                    }
                    filled += n;
                    if (filled < header.length) {
                        continue;
                    }
                    frame = new byte[ByteBuffer.wrap(header).getInt()];
                    filled = 0;
                }
                while (filled < frame.length) {
                    int n = in.read(frame, filled, frame.length - filled);
                    if (n < 0) {
                        throw new EOFException();
                    }
                    filled += n;
                }
                byte[] complete = frame;
                frame = null;
                filled = 0;
                current.handleMessage(new QuoteMessage(BaseProto.BaseMsg.parseFrom(complete), null));
            } catch (SocketTimeoutException e) {
                // Nothing came within the read timeout; the heartbeat keeps the line alive.
                // Bytes already read of the current frame are kept and the frame is resumed.
            } catch (Throwable e) {
                if (connection != current) {
                    // Replaced by a new connection: its socket was closed on purpose.
                    return;
                }
                SocketLog.logError(e);
                current.handleConnectionError(e);
                connected = false;
                current.disconnect();
                return;
            }
        }
    }
}
