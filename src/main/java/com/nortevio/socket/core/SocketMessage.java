package com.nortevio.socket.core;

/**
 * A message that goes over a socket connection through a {@link MessageSender}.
 */
public interface SocketMessage {
}
