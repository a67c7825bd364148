package com.sina.licaishilibrary.libsocket.sdk.bean;

import com.sina.lcs.asocket.lcspacket.BruteForceCoding;

import java.nio.charset.Charset;

/**
 * The circle socket's packet: a 16-byte big-endian header (total length 4 bytes, header length
 * 2 bytes, version 1 in 2 bytes, command 4 bytes, 4 bytes reserved) and the JSON body.
 */
final class CirclePacket {
    static final int HEADER_LENGTH = 16;

    private CirclePacket() {
    }

    static byte[] build(int command, String body) {
        byte[] bodyBytes = body == null ? new byte[0] : body.getBytes(Charset.forName("UTF-8"));
        byte[] head = new byte[HEADER_LENGTH];
        int offset = BruteForceCoding.encodeIntBigEndian(head, HEADER_LENGTH + bodyBytes.length, 0, 4);
        offset = BruteForceCoding.encodeIntBigEndian(head, HEADER_LENGTH, offset, 2);
        offset = BruteForceCoding.encodeIntBigEndian(head, 1, offset, 2);
        BruteForceCoding.encodeIntBigEndian(head, command, offset, 4);
        return BruteForceCoding.add(head, bodyBytes);
    }
}
