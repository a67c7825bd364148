package com.sina.licaishi_discover.event;

/**
 * Posted when a discover page starts (true) or ends (false) loading, so the host can show or stop
 * its refresh indicator.
 */
public class RefreshEvent {

    public boolean isRefresh;

    public RefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isLoading() {
        return isRefresh;
    }
}
