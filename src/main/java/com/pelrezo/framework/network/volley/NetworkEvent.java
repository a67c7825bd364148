package com.pelrezo.framework.network.volley;

/**
 * EventBus message: a code saying what happened (9001 login, -1001 login expired, ...) and an
 * optional payload.
 */
public class NetworkEvent {
    private int code;
    private Object data;

    public NetworkEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
