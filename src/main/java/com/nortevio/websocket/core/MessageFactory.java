package com.nortevio.websocket.core;

import com.nortevio.socket.message.BaseMessage;

/**
 * Turns each received text frame into the client's message type.
 */
public abstract class MessageFactory {
    public abstract BaseMessage createMessage(String data);
}
