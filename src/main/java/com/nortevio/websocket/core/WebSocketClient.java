/*
 * Keeps one text WebSocket per client. sendMessage either writes a message's data to the open
 * socket or queues it and calls connect. The OkHttp callbacks in Listener then move the client
 * from connecting to connected, flushing the queue, or back to idle through onClosed. All
 * connection state is guarded by the client's monitor, while connection and message listeners are
 * called outside it. Each callback first checks isCurrent, so only the socket made by the latest
 * connect can change state. After a failure, onClosed may wait reconnectDelayMillis and call
 * connect again, counting tries in retryCount.
 */
package com.nortevio.websocket.core;

import com.nortevio.socket.message.BaseMessage;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A text WebSocket (OkHttp) that connects on the first message sent, queues messages until it is
 * connected, turns received frames into messages through the MessageFactory, and, with auto
 * reconnect on, tries again after a failure up to the maximum retry count.
 */
public class WebSocketClient<T extends BaseMessage> {
    private final String url;
    /**
     * Ping interval and connect timeout are read only when the OkHttp client is first built in
     * connect, so a config set after that keeps the old values for them. reconnectDelayMillis is
     * read again on each retry.
     */
    private SocketConfig config = new SocketConfig();
    private MessageFactory messageFactory;
    private boolean autoReconnect;
    /**
     * Caps automatic reconnects since the last successful open; the default leaves them
     * effectively unlimited.
     */
    private int maxRetryCount = Integer.MAX_VALUE;
    private final CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MessageListener<T>> messageListeners = new CopyOnWriteArraySet<>();
    /**
     * Messages sent before the socket opened, in send order. onOpened flushes them and disconnect
     * drops them; access is guarded by the client's monitor.
     */
    private final List<T> pending = new ArrayList<>();
    private OkHttpClient client;
    private WebSocket webSocket;
    private boolean connected;
    private boolean connecting;
    /**
     * Set by disconnect and cleared by connect; it stops a retry that is still waiting from
     * reconnecting.
     */
    private boolean closedBySelf;
    private int retryCount;

    public WebSocketClient(String url) {
        this.url = url;
    }

    public void setConfig(SocketConfig config) {
        this.config = config;
    }

    public void setMessageFactory(MessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addMessageListener(MessageListener<T> listener) {
        messageListeners.add(listener);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        // A second call while a socket is opening or open does nothing, so repeated sendMessage
        // calls start only one connection.
        if (connected || connecting) {
            return;
        }
        connecting = true;
        closedBySelf = false;
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .pingInterval(config.pingIntervalSeconds, TimeUnit.SECONDS)
                    .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnecting();
        }
        // Through HostConfig (as an http(s) url), so that in the test environment it goes to the test host.
        webSocket = client.newWebSocket(new Request.Builder().url(HostConfig.resolve(url.replaceFirst("^ws", "http"))).build(), new Listener());
    }

    public synchronized void disconnect() {
        // Marking the close as the client's own before closing keeps onClosed from scheduling a
        // reconnect.
        closedBySelf = true;
        pending.clear();
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        // The closed connection is let go at once: the next message opens a new one, and what the
        // old one reports later is not this connection's (see isCurrent).
        webSocket = null;
        connected = false;
        connecting = false;
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    /**
     * Sent at once when connected; otherwise kept until the connection opens.
     */
    public synchronized void sendMessage(T message) {
        // The message is written only on an open socket; otherwise it waits in pending, and
        // connect starts an opening or joins the one under way.
        if (connected && webSocket != null) {
            webSocket.send(message.getData());
        } else {
            pending.add(message);
            connect();
        }
    }

    private synchronized void onOpened(WebSocket socket) {
        connecting = false;
        connected = true;
        // A successful open resets the count, so maxRetryCount limits consecutive failures only.
        retryCount = 0;
        // Queued messages go out in the order they were sent and before any later message, since
        // sendMessage needs the same monitor.
        for (T message : pending) {
            socket.send(message.getData());
        }
        pending.clear();
    }

    private void onClosed(boolean failed) {
        boolean retry;
        synchronized (this) {
            connected = false;
            connecting = false;
            webSocket = null;
            // Only a failure (not a normal close) not caused by disconnect, with auto reconnect on
            // and tries left, leads to a retry. With maxRetryCount 3, counts 0, 1 and 2 retry, and
            // the fourth failure in a row ends retrying.
            retry = failed && !closedBySelf && autoReconnect && retryCount < maxRetryCount;
            if (retry) {
                retryCount++;
            }
        }
        // Listeners run outside the monitor, so other threads can send or disconnect meanwhile.
        for (ConnectionListener listener : connectionListeners) {
            if (failed) {
                listener.onConnectError();
            } else {
                listener.onDisconnect(closedBySelf);
            }
        }
        if (retry) {
            final int times = retryCount;
            for (ConnectionListener listener : connectionListeners) {
                listener.onReconnect(times);
            }
            // The wait runs on the thread that delivered the failure, outside the monitor, so
            // disconnect can run during it. An interrupt ends the retry and keeps the thread's
            // interrupt flag set.
            try {
                Thread.sleep(config.reconnectDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            synchronized (this) {
                // A disconnect during the wait cancels the retry.
                if (closedBySelf) {
                    return;
                }
                connect();
            }
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (WebSocketClient.this) {
                // A callback from a socket that disconnect or a later connect replaced is ignored.
                if (!isCurrent(webSocket)) {
                    return;
                }
                onOpened(webSocket);
            }
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(WebSocket webSocket, String text) {
            // Frames are dropped when no factory is set or when they come from a replaced socket.
            if (messageFactory == null || !isCurrent(webSocket)) {
                return;
            }
            T message;
            try {
                message = (T) messageFactory.createMessage(text);
            } catch (RuntimeException e) {
                return;
            }
            for (MessageListener<T> listener : messageListeners) {
                listener.onReceiveMessage(message);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A normal close of the current socket ends it without a retry.
            if (isCurrent(webSocket)) {
                WebSocketClient.this.onClosed(false);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Failures of the current socket, including a failed connect, take the retry path.
            if (isCurrent(webSocket)) {
                WebSocketClient.this.onClosed(true);
            }
        }
    }
}
