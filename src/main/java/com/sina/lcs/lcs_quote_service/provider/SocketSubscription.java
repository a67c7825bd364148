package com.sina.lcs.lcs_quote_service.provider;

import com.lorneza.socketprovider.RequestHandle;

/**
 * An open socket quote request; unsubscribing stops its answers and pushes.
 */
public class SocketSubscription {
    private final RequestHandle handle;

    SocketSubscription(RequestHandle handle) {
        this.handle = handle;
    }

    public void unsubscribe() {
        handle.cancel();
    }
}
