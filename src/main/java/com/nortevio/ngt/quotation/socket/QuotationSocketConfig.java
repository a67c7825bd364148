package com.nortevio.ngt.quotation.socket;

import com.nortevio.websocket.core.SocketConfig;

/**
 * The quote socket pings every 20 seconds and reconnects 2 seconds after a failure.
 */
public class QuotationSocketConfig extends SocketConfig {
    public QuotationSocketConfig() {
        pingIntervalSeconds = 20;
        reconnectDelayMillis = 2000;
    }
}
