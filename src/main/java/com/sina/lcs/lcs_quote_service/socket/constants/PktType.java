package com.sina.lcs.lcs_quote_service.socket.constants;

/**
 * Which quote connection a packet goes through: the precious metals (TD) one or the A-share,
 * Hong Kong and US one.
 */
public enum PktType {
    TD,
    A_HK_US
}
