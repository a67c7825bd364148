/*
 * Sends QuoteMessage.createHeartbeat() on its connection at a fixed 30 s delay, with the first
 * send 30 s after start. Start cancels any running task first, so each timer has at most one. Stop
 * lets a send in progress finish. Every timer shares one static daemon scheduler thread.
 */
package com.lorneza.socketprovider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends a heartbeat on the connection every 30 s (the read timeout is 60 s) from start until stop.
 */
class HeartbeatTimer {
    private static final long INTERVAL_SECONDS = 30;

    private final SocketConnection connection;
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "quote-heartbeat");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> task;

    HeartbeatTimer(SocketConnection connection) {
        this.connection = connection;
    }

    synchronized void start() {
        stop();
        task = EXECUTOR.scheduleWithFixedDelay(() -> {
            try {
                // A failed send is only logged, so the schedule keeps running. An exception
                // escaping the task would cancel every later run.
                connection.send(QuoteMessage.createHeartbeat());
            } catch (Exception e) {
                SocketLog.logError(e);
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
