package com.sina.lcs.lcs_quote_service.socket.listener;

/**
 * The receiver of a quote packet's answer, kept on the packet (BaseQuoPacket.setCallback).
 */
public interface QuoSocketCallback {
}
