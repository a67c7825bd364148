package com.prisalio.gbs.quote.network;

/**
 * Told by PacketTimer when a sent packet got no reply in time.
 */
public interface TimeoutListener {

    void onTimeout(Packet packet);
}
