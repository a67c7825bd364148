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
    /** Heartbeats sent since the server last answered one. */
    private final java.util.concurrent.atomic.AtomicInteger mLoseTimes = new java.util.concurrent.atomic.AtomicInteger();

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
                    mLoseTimes.incrementAndGet();
                    mManager.send(mSendable);
                }
            }, 0, mFrequency, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    /** The server answered a heartbeat: the count of unanswered ones starts again. */
    public void feed() {
        mLoseTimes.set(0);
    }

    public int getLoseTimes() {
        return mLoseTimes.get();
    }

    /** Stops the heartbeat. */
    public synchronized void dead() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
    }
}
