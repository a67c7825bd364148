package com.sina.licaishilibrary.interf;

import com.sina.licaishilibrary.model.WebSocketMessageBody;

/**
 * Receives the pushes of one circle (circleId) from the socket while registered with
 * LcsWebSocketManager.
 */
public abstract class SimpleWebSocketMessageListener {

    /** The circle whose pushes this listener takes. */
    public String circleId;

    public abstract void onMessageComming(WebSocketMessageBody body);
}
