package com.nortevio.ngt.quotation.socket;

import com.nortevio.socket.core.SocketMessage;
import com.nortevio.socket.message.BaseMessage;

/**
 * A frame of the quote socket: a subscription request such as "=s_sh600000,usr_abc" going out, or
 * pushed quote text coming in.
 */
public class QuotationMessage extends BaseMessage implements SocketMessage {
    public QuotationMessage(String data) {
        super(data);
    }

    public static QuotationMessage create(String data) {
        return new QuotationMessage(data);
    }
}
