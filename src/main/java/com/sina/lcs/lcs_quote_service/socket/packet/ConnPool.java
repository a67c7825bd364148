package com.sina.lcs.lcs_quote_service.socket.packet;

import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;

/**
 * The quote socket's connections: what its packets start with.
 */
public class ConnPool {

    /** The period a new packet asks for until it is set: day bars. */
    public static final ServiceProto.PeriodType DEFAULT_PERIOD = ServiceProto.PeriodType.Day;
}
