/*
 * Handle for keys registered through Subscriptions. unsubscribe releases them from the shared
 * client once, then clears them so repeat calls do nothing.
 */
package com.nortevio.ngt.quotation.socket;

public class Subscription {
    private String[] keys;

    public final void setKeys(String... keys) {
        this.keys = keys;
    }

    public void unsubscribe() {
        if (this.keys != null && keys.length > 0) {
            QuotationSocketClient.getInstance().unsubscribe(keys);
            keys = null;
        }
    }
}
