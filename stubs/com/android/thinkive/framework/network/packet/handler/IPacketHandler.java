/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): reads one packet
 * from a socket: a header of a fixed length, then a body of the length the header gives. */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;

import java.nio.ByteBuffer;

public interface IPacketHandler {
    int returnHeaderLength();

    int returnDataLength();

    void parseHeaderData(byte[] bytes);

    void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean requestBean) throws Exception;
}
