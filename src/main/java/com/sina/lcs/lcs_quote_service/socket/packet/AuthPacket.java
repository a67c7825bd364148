/*
 * Builds one socket authentication message at construction and frames it with a length prefix when
 * the socket library asks for bytes. The constructor draws a new request id from PacketFactory,
 * sets the auth message id in the head, wraps the RequestAuth payload through
 * PacketFactory.generateBody, and joins head and body into msg.
 */
package com.sina.lcs.lcs_quote_service.socket.packet;

import com.sina.lcs.lcs_quote_service.proto.BaseProto;
import com.sina.lcs.lcs_quote_service.proto.MsgIDProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AuthPacket implements IPulseSendable {

    /**
     * The fields are public and parse reads only msg, so replacing head, msgData or body after
     * construction does not change the bytes sent.
     */
    public BaseProto.BaseHead head;
    public Object msgData;
    public BaseProto.BaseBody body;
    public BaseProto.BaseMsg msg;

    public AuthPacket(){
        long reqId = PacketFactory.generateReqId();
        head = BaseProto.BaseHead.newBuilder()
                .setReqID(reqId)
                .setMsgID(MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth)
                .build();
        msgData = ServiceProto.RequestAuth.newBuilder()
                .setOrgCode("YOUR_ORG_CODE")
                .setToken("YOUR_QUOTE_TOKEN")
                .setTag("tag03311912")
                .build();
        body = PacketFactory.generateBody(msgData);
        msg = BaseProto.BaseMsg.newBuilder()
                .setHead(head)
                .setBody(body)
                .build();
    }

    @Override
    public byte[] parse() {
        // A 10-byte message yields a 14-byte array whose first four bytes are 00 00 00 0A.
        byte[] bytes = msg.toByteArray();
        // 4-byte big-endian length prefix followed by the message bytes
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        return buffer.array();
    }
}
