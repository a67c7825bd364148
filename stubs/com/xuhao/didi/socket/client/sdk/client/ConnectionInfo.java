/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client;

import java.util.Objects;

/** Host and port of a server. */
public final class ConnectionInfo {
    private final String mIp;
    private final int mPort;

    public ConnectionInfo(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo other = (ConnectionInfo) o;
        return mPort == other.mPort && Objects.equals(mIp, other.mIp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mIp, mPort);
    }

    @Override
    public String toString() {
        return mIp + ":" + mPort;
    }
}
