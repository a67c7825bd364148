package com.sina.lcs.lcs_quote_service.socket.packet;

import com.google.protobuf.MessageLite;
import com.sina.lcs.lcs_quote_service.proto.BaseProto;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds the parts of the quote socket's packets: a request id for each request, and the body
 * that carries a request message.
 */
public class PacketFactory {

    private static final AtomicLong REQ_ID = new AtomicLong();

    /** A new request id, one higher than the last (1 first), so each reply finds its request. */
    public static long generateReqId() {
        return REQ_ID.incrementAndGet();
    }

    /** A body holding the serialized request message. */
    public static BaseProto.BaseBody generateBody(Object msgData) {
        return BaseProto.BaseBody.newBuilder()
                .setData(((MessageLite) msgData).toByteString())
                .build();
    }
}
