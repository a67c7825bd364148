/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * After a failed connect or a connection lost with an error, connects again after a delay that
 * grows with each attempt (10 s, 20 s, ...), giving up after 12 attempts; a success resets it.
 * A disconnect asked for by the app (no error) is left alone.
 */
public class DefaultReconnectManager extends AbsReconnectionManager {
    private static final long BASE_DELAY_MILLIS = 10 * 1000;
    private static final int MAX_ATTEMPTS = 12;

    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    private int mAttempts;

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
        mAttempts = 0;
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        reconnectLater();
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        if (e != null) {
            reconnectLater();
        }
    }

    private synchronized void reconnectLater() {
        final IConnectionManager manager = mConnectionManager;
        if (manager == null || mAttempts >= MAX_ATTEMPTS) {
            return;
        }
        mAttempts++;
        mTimer.schedule(() -> {
            if (mConnectionManager == manager && !manager.isConnect()) {
                manager.connect();
            }
        }, BASE_DELAY_MILLIS * mAttempts, TimeUnit.MILLISECONDS);
    }
}
