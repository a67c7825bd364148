package com.prisalio.gbs.quote.listener;

import com.prisalio.gbs.quote.network.Connection;
import com.prisalio.gbs.quote.network.Packet;

/**
 * @ClassName: PacketListener
 */
public interface PacketListener<T> {
    /**
     * 是否需要处理此packet
     */
    boolean shouldProcess(Packet<T> packet);

    /**
     * 处理收到的packet
     */
    void processReceiverPacket(Packet<T> packet,Connection connection);

    /**
     * 处理发送失败的packet
     */
    void processSendFailPacket(Packet<T> packet,Connection connection);
}
