package com.nortevio.websocket.core;

public interface MessageListener<T> {
    void onReceiveMessage(T message);

    /**
     * A frame that could not be turned into a message.
     */
    void onErrorMessage(T errorMessage);
}
