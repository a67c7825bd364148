package com.nortevio.socket.message;

/**
 * One text frame of a socket connection.
 */
public class BaseMessage {
    protected final String data;

    public BaseMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
