package com.lorneza.socketprovider;

/**
 * A request sent through the ConnectionManager. Cancelling it stops its answers and pushes from
 * reaching its callback, and keeps it from being sent again after a reconnect.
 */
public class RequestHandle {
    private final ConnectionManager manager;
    private final long reqID;

    RequestHandle(ConnectionManager manager, long reqID) {
        this.manager = manager;
        this.reqID = reqID;
    }

    public void cancel() {
        manager.cancel(reqID);
    }
}
