/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

/** How incoming packets are framed: a fixed-size header that tells the body's length. */
public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
