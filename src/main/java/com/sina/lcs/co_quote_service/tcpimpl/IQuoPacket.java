package com.sina.lcs.co_quote_service.tcpimpl;

/**
 * A packet of the quote socket, known by its request id (0 when it has none).
 */
public interface IQuoPacket {

    long getReqId();
}
