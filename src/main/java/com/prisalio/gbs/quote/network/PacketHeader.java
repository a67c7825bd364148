/*
 * Reads the fixed 20-byte packet header from an okio source into plain fields.
 */
package com.prisalio.gbs.quote.network;

import java.io.IOException;

/**
 * 描述：包头
 */
public class PacketHeader {
    public byte flagA;//标志位A
    public byte flagB;//标志位B
    public byte flagC;//标志位C
    public byte flagD;//标志位D
    public int checksum;//校验码
    public int sequenceNo;//查询ID
    public int dataSize;//包体大小
    public int reserved;//保留字段
    public long timestamp;//时间戳
    public int errorCode;//错误码
    public int extraLength;//扩展字段

    /**
     * Reads 4 single bytes, four 16-bit values, one 32-bit value and two more 16-bit values, all
     * big-endian as okio reads them. A source with fewer than 20 bytes ends in an IOException.
     */
    public static PacketHeader parse(okio.BufferedSource source) throws IOException{
        PacketHeader header = new PacketHeader();
        header.flagA = source.readByte();
        header.flagB = source.readByte();
        header.flagC = source.readByte();
        header.flagD = source.readByte();
        // Masking turns the signed short into its unsigned value, so 0xFFFF, read as -1, becomes
        // 65535.
        header.checksum = source.readShort() & 0xFFFF;
        header.sequenceNo = source.readShort() & 0xFFFF;
        header.dataSize = source.readShort() & 0xFFFF;
        header.reserved = source.readShort() & 0xFFFF;
        // The long mask keeps all 32 bits unsigned, so 0xFFFFFFFF becomes 4294967295 instead of
        // -1.
        header.timestamp = source.readInt() & 0xFFFFFFFFL;
        header.errorCode = source.readShort() & 0xFFFF;
        header.extraLength = source.readShort() & 0xFFFF;
        return header;
    }
}
