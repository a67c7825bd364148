package com.lorneza.socketprovider.listener;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.QuoteMessage;

/**
 * Receives the quote socket's answers. request is the request the answer belongs to (null when
 * the answer's request id is not, or no longer, known); response is the message as received.
 */
public interface MessageListener {
    /**
     * Whether a listener added to the ConnectionManager takes this message. A request's own
     * callback gets its answers without this check.
     */
    boolean isShouldProcess(QuoteMessage request, BaseProto.BaseMsg response);

    void onMessage(QuoteMessage request, BaseProto.BaseMsg response);

    /**
     * An answer that could not be read.
     */
    void onErrorMessage(QuoteMessage request, BaseProto.BaseMsg response);
}
