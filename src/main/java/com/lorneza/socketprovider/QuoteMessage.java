/*
 * Wraps an outgoing quote-socket BaseMsg with the stock it concerns, so an answer matched by
 * request id can be tied back to that stock. create puts the message id and a fresh request id in
 * the head, and the serialized request in the body when one is given; createHeartbeat takes the
 * same path with no body and no stock.
 */
package com.lorneza.socketprovider;

import com.google.protobuf.MessageLite;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.nortevio.socket.core.SocketMessage;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A BaseMsg of the quote socket with the stock it asks about. A request gets a new request id;
 * the server answers (and pushes a subscription's updates) under that id.
 */
public class QuoteMessage implements SocketMessage {
    /**
     * Shared by every message in the process; incrementAndGet keeps ids unique across threads and
     * starts at 1, so the first create gets 1 and the next 2.
     */
    private static final AtomicLong REQ_ID = new AtomicLong();

    private final BaseProto.BaseMsg msg;
    private final Stock stock;

    public QuoteMessage(BaseProto.BaseMsg msg, Stock stock) {
        this.msg = msg;
        this.stock = stock;
    }

    public static QuoteMessage create(MsgIDProto.EnumMsgID msgID, MessageLite request, Stock stock) {
        BaseProto.BaseHead head = BaseProto.BaseHead.newBuilder()
                .setMsgID(msgID)
                .setReqID(REQ_ID.incrementAndGet())
                .build();
        BaseProto.BaseMsg.Builder builder = BaseProto.BaseMsg.newBuilder().setHead(head);
        // A null request, as for the heartbeat, leaves the message with no body at all.
        if (request != null) {
            builder.setBody(BaseProto.BaseBody.newBuilder().setData(request.toByteString()));
        }
        return new QuoteMessage(builder.build(), stock);
    }

    public static QuoteMessage createHeartbeat() {
        return create(MsgIDProto.EnumMsgID.Msg_Heartbeat, null, null);
    }

    public BaseProto.BaseMsg getMsg() {
        return msg;
    }

    public Stock getStock() {
        return stock;
    }

    public long getReqID() {
        return msg.getHead().getReqID();
    }
}
