package com.nortevio.websocket.core;

public interface ConnectionListener {
    void onConnected();

    /**
     * times counts the reconnect attempts since the connection was lost.
     */
    void onReconnect(int times);

    /**
     * selfAction is true when the client closed the connection itself.
     */
    void onDisconnect(boolean selfAction);

    void onConnecting();

    void onConnectError();
}
