/*
 * Gathers request handles so they can be cancelled together.
 */
package com.lorneza.socketprovider;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionGroup {
    private boolean closed;

    private List<RequestHandle> subscriptions = new ArrayList<>();

    public void addSubscription(RequestHandle sub) {
        this.subscriptions.add(sub);
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void unsubscribe() {
        // The closed flag makes unsubscribe cancel only once; later calls do nothing.
        if (!this.closed) {
            this.closed = true;
            for (RequestHandle requestHandle : this.subscriptions) {
                requestHandle.cancel();
            }
        }
    }
}
