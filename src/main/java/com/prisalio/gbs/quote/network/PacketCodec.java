/*
 * Contract for turning bytes from an okio source into packets and for creating new, empty packets.
 */
package com.prisalio.gbs.quote.network;

import java.io.IOException;

/**
 * 数据包的创建与解码
 */
public interface PacketCodec {
    Packet decodePacket(okio.BufferedSource source) throws IOException;

    Packet newPacket();
}
