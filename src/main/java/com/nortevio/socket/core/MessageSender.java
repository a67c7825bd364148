package com.nortevio.socket.core;

/**
 * Writes messages to a socket connection.
 */
public interface MessageSender {
    void send(SocketMessage message) throws Exception;
}
