package com.sina.lcs.asocket.lcspacket;

/**
 * Helpers for the quote packets' header fields.
 */
public class SocketUtils {

    /**
     * Joins two bytes, high then low, into an unsigned 16-bit value: 0x07, 0xD3 gives 2003.
     */
    public static int pinJie2ByteToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
