package com.sina.lcs.quotation.enums;

/**
 * The kind of quote push that changed a cached stock: a snapshot of the latest trading data.
 */
public enum SocketMsgType {
    DYNA
}
