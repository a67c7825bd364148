/*
 * Holds, in a process-wide static field, the latest packet recorded by QuoteProxy.send.
 */
package com.prisalio.gbs.quote;

import com.prisalio.gbs.quote.network.QuotePacket;

public class PacketHolder {

    public static QuotePacket lastPacket = null;
}
