package com.sina.lcs.asocket.lcspacket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.charset.Charset;

/**
 * One packet to the quote server: a 20-byte big-endian header and a UTF-8 JSON body.
 * Header: bytes 0-3 flags (0xFF, 0, 0, 0), 4-5 total length with the header, 6-7 command,
 * 8-9 sequence, 10-11 reserved, 12-15 time, 16-17 error code, 18-19 extra length.
 */
public class AQuotePucket implements ISendable {

    public static final int HEADER_LENGTH = 20;

    private static short sSequence = 0;

    private final int command;
    private final String body;
    private final short sequence;

    public AQuotePucket(int command, String body) {
        this.command = command;
        this.body = body == null ? "{}" : body;
        this.sequence = nextSequence();
    }

    private static synchronized short nextSequence() {
        if (sSequence == Short.MAX_VALUE) {
            sSequence = 0;
        }
        return sSequence++;
    }

    public int getCommand() {
        return command;
    }

    public String getBody() {
        return body;
    }

    @Override
    public byte[] parse() {
        byte[] bodyBytes = body.getBytes(Charset.forName("utf-8"));
        byte[] header = new byte[HEADER_LENGTH];
        header[0] = (byte) 0xFF;
        BruteForceCoding.encodeIntBigEndian(header, bodyBytes.length + HEADER_LENGTH, 4, 2);
        BruteForceCoding.encodeIntBigEndian(header, command, 6, 2);
        BruteForceCoding.encodeIntBigEndian(header, sequence, 8, 2);
        return BruteForceCoding.add(header, bodyBytes);
    }

    @Override
    public String toString() {
        return "AQuotePucket{command=" + command + ", sequence=" + sequence + ", body=" + body + '}';
    }
}
