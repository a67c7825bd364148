/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/** Watches a connection (as one of its listeners) and connects it again when it drops. */
public abstract class AbsReconnectionManager extends SocketActionAdapter {
    protected volatile IConnectionManager mConnectionManager;

    public synchronized void attach(IConnectionManager manager) {
        if (mConnectionManager != manager) {
            detach();
            mConnectionManager = manager;
            manager.registerReceiver(this);
        }
    }

    public synchronized void detach() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(this);
            mConnectionManager = null;
        }
    }
}
