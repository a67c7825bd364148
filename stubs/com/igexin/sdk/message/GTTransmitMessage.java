/* Stand-in for the Getui push SDK (com.igexin.sdk, not served): a pass-through message. */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private String messageId;
    private byte[] payload;

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
