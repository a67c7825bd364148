/*
 * Turns each raw text frame from the socket into a QuotationMessage for the base client's message
 * pipeline.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.socket.message.BaseMessage;
import com.nortevio.websocket.core.MessageFactory;

public class QuotationMessageFactory extends MessageFactory {
    @Override
    public BaseMessage createMessage(String data) {
        return new QuotationMessage(data);
    }
}
