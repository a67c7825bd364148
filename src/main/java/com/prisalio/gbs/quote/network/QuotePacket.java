/*
 * Holds one quote packet as a PacketHeader plus a string body, built through Builder and
 * serialized by getBody as a 20-byte header followed by the UTF-8 body. Builder stamps dataSize
 * from a class-wide counter, and withContent keeps checksum equal to the total length that
 * PacketDecoder reads back. The other methods classify a packet from sequenceNo, errorCode and
 * extraLength.
 */
package com.prisalio.gbs.quote.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public class QuotePacket extends Packet {

    public PacketHeader header;

    public String body;


    /**
     * Shared by all builders and only changed through the synchronized nextSequence2.
     */
    private static short sequence2 = 0;

    // Wraps back to 0 once the short range is exhausted
    private synchronized static short nextSequence2() {
        // The reset happens before the increment, so 32767 is never returned and values cycle from
        // 0 to 32766.
        if (sequence2 == Short.MAX_VALUE) {
            sequence2 = 0;
        }
        return sequence2++;
    }

    public static class Builder {

        private QuotePacket packet;

        public Builder() {
            packet = new QuotePacket();
        }

        public Builder withHeader(PacketHeader header) {
            packet.header = header;
            // Replaces any dataSize the caller set with the next counter value.
            packet.header.dataSize = nextSequence2();
            return this;
        }

        public Builder withWCmd(int wCmd) {
            if (packet.header == null) {
                packet.header = new PacketHeader();
                packet.header.dataSize = nextSequence2();
            }
            // writeByte keeps the low 8 bits, so -1 is sent as 0xFF.
            packet.header.flagA = -1;
            packet.header.sequenceNo = wCmd;
            // The empty JSON body gives a checksum of 2 + 20 = 22.
            return withContent("{}");
        }

        public Builder withContent(String body) {
            if (packet.header == null) {
                throw new RuntimeException("Header must be set before content");
            }
            packet.body = body;
            // Body length plus the 20-byte header
            packet.header.checksum = ByteString.encodeUtf8(body).size() + 20;
            return this;
        }

        public QuotePacket build() {
            return packet;
        }
    }

    @Override
    public String getName() {
        return body;
    }

    @Override
    public void setName(String name) {
        body = name;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(Okio.sink(bo));
            writeHeader(bufferedSink);
            // With a null body only the header is written, and checksum is not updated here.
            if (body != null) {
                bufferedSink.write(ByteString.encodeUtf8(body));
            }
            bufferedSink.flush();
        } catch (IOException e) {
            // A write failure is only printed; whatever bytes reached the stream are still
            // returned.
            e.printStackTrace();
        } finally {
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bo.toByteArray();
    }

    /**
     * Writes 4 + 4×2 + 4 + 2×2 = 20 bytes in Okio's big-endian order. Each field written as a
     * short is cut to 16 bits, so a checksum of 70000 goes out as 4464.
     */
    private void writeHeader(BufferedSink sink) throws IOException {
        sink.writeByte(header.flagA);
        sink.writeByte(header.flagB);
        sink.writeByte(header.flagC);
        sink.writeByte(header.flagD);
        sink.writeShort((short) header.checksum);
        sink.writeShort((short) header.sequenceNo);
        sink.writeShort((short) header.dataSize);
        sink.writeShort((short) header.reserved);
        sink.writeInt((int) header.timestamp);
        sink.writeShort((short) header.errorCode);
        sink.writeShort((short) header.extraLength);
    }

    @Override
    public String getPacketId() {
        // sequenceNo 5 and dataSize 12 give "5_12".
        return header.sequenceNo + "_" + header.dataSize;
    }

    @Override
    public boolean isResponseRequired() {
        return header.sequenceNo == Command.HEART_HEAT.getId();
    }

    @Override
    public boolean isHeartbeat() {
        return header.sequenceNo == Command.HEART_HEAT.getId();
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public boolean needsAck() {
        // With errorCode 3, an extraLength of 1 passes but 2 does not; an errorCode of 0 or 1
        // never needs an ack.
        return header.errorCode > 1 && header.extraLength < header.errorCode - 1;
    }

    @Override
    public String toString() {
        Log.d("Packet", header.sequenceNo + "");
        // A command id with no matching Command yields an empty string.
        if (Command.fromId(header.sequenceNo) != null) {
            return "wCmd: " + Command.fromId(header.sequenceNo).name() + ", packetId: " + getPacketId() + ", wSeq: " + header.dataSize + ", body: " + body;
        } else {
            return "";
        }

    }

}
