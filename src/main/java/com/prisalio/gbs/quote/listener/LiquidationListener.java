/*
 * Packet listener for trade-day-change packets. It accepts only those, parses each body into
 * LiquidationInit and hands it with its command to onProcess. It calls onFailure on malformed JSON
 * or a failed send.
 */
package com.prisalio.gbs.quote.listener;

import com.google.gson.JsonSyntaxException;
import com.prisalio.gbs.quote.model.LiquidationInit;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.Packet;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.jalroto.javabean.GsonUtil;

/**
 * @ClassName: LiquidationListener
 */
public abstract class LiquidationListener implements PacketListener {

    @Override
    public boolean shouldProcess(Packet packet) {
        // Casts without checking, so this listener suits only connectors that deliver QuotePacket.
        return ((QuotePacket) packet).header.sequenceNo == Command.TRADE_DAY_CHANGE.getId();
    }

    @Override
    public void processReceiverPacket(Packet packet, Connection connection) {
        try {
            QuotePacket quotePacket = (QuotePacket) packet;
            LiquidationInit init = GsonUtil.getGson().fromJson(quotePacket.body, LiquidationInit.class);
            onProcess(Command.fromId(quotePacket.header.sequenceNo), init);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            onFailure();
        }
    }

    @Override
    public void processSendFailPacket(Packet packet, Connection connection) {
        onFailure();
    }

    public abstract void onProcess(Command command, LiquidationInit liquidationInit);

    public abstract void onFailure();
}
