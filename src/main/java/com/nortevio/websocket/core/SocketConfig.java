package com.nortevio.websocket.core;

/**
 * Timing of a socket connection: the ping interval that keeps it alive, the connect timeout and
 * the wait before a reconnect attempt.
 */
public class SocketConfig {
    public int pingIntervalSeconds = 30;
    public int connectTimeoutSeconds = 15;
    public long reconnectDelayMillis = 3000;
}
