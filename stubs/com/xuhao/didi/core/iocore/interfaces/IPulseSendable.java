/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.core.iocore.interfaces;

/** The heartbeat packet. */
public interface IPulseSendable extends ISendable {
}
