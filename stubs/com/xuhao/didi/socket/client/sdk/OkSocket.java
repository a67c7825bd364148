/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> MANAGERS = new ConcurrentHashMap<>();

    /** The connection manager for this server (one per host and port). */
    public static IConnectionManager open(ConnectionInfo info) {
        return MANAGERS.computeIfAbsent(info, ConnectionManagerImpl::new);
    }
}
