/* Stand-in for OkSocket (com.xuhao.didi, not served): the members the sources call; a TCP client
 * that reads framed packets, writes packets and sends a heartbeat. */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Sends the heartbeat packet at the options' pulse frequency while connected. */
public class PulseManager {
    private final IConnectionManager mManager;
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    private IPulseSendable mSendable;
    private ScheduledFuture<?> mTask;
    private long mFrequency;

    public PulseManager(IConnectionManager manager, long frequency) {
        mManager = manager;
        mFrequency = frequency;
    }

    public synchronized void setFrequency(long frequency) {
        mFrequency = frequency;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        mSendable = sendable;
        return this;
    }

    /** (Re)starts the heartbeat, sending the first one now. */
    public synchronized PulseManager pulse() {
        dead();
        if (mSendable != null && mFrequency > 0) {
            mTask = mTimer.scheduleAtFixedRate(() -> {
                if (mManager.isConnect()) {
                    mManager.send(mSendable);
                }
            }, 0, mFrequency, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    /** Stops the heartbeat. */
    public synchronized void dead() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
    }
}
