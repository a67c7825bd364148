/*
 * Keeps one process-wide list of quote listeners and passes each dyna push to all of them in the
 * order they were added. Because the list is copy-on-write, a listener may add or remove listeners
 * inside its callback, and the loop in notifyDyna still walks the snapshot taken when it started.
 */
package com.sina.lcs.lcs_quote_service.socket;

import com.sina.lcs.interfaces.VMOnQuoMsgListener;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the quote push listeners and hands every push to each of them.
 */
public class QuoListenerManager {

    private static final QuoListenerManager INSTANCE = new QuoListenerManager();

    private final CopyOnWriteArrayList<VMOnQuoMsgListener> listeners = new CopyOnWriteArrayList<>();

    public static QuoListenerManager getInstance() {
        return INSTANCE;
    }

    /** Adding the same listener twice is ignored. */
    public void addListener(VMOnQuoMsgListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(VMOnQuoMsgListener listener) {
        // Removing a listener that was never added, or null, leaves the list unchanged.
        listeners.remove(listener);
    }

    public void notifyDyna(long timestamp, String market, String symbol, VMDyna dyna) {
        for (VMOnQuoMsgListener listener : listeners) {
            listener.dispatchDyna(timestamp, market, symbol, dyna);
        }
    }
}
