/*
 * Decodes an incoming quote packet by parsing a PacketHeader from the source and then reading the
 * remaining bytes as a UTF-8 body. The body's byte length comes from the header's checksum field,
 * which holds the total packet length.
 */
package com.prisalio.gbs.quote.network;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSource;

public class PacketDecoder implements PacketCodec {

    private Context context;

    public PacketDecoder(Context context) {
        this.context = context;
    }

    @Override
    public Packet decodePacket(BufferedSource buffer) throws IOException {
        QuotePacket packet = new QuotePacket();
        packet.header = PacketHeader.parse(buffer);
        // Body length is the total length minus the 20-byte header
        long bodyLength = (long) packet.header.checksum - 20;
        // A checksum of 22 gives a 2-byte body such as "{}"; any value below 20 is rejected before
        // anything is read.
        if (bodyLength < 0) {
            throw new IOException("Invalid packet length: " + packet.header.checksum);
        }
        // readString counts bytes, not characters, so a multi-byte UTF-8 body still consumes
        // exactly bodyLength bytes.
        packet.body = buffer.readString(bodyLength, Charset.forName("utf-8"));
        return packet;
    }

    @Override
    public Packet newPacket() {
        return null;
    }

}
