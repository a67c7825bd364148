package com.sina.lcs.interfaces;

import com.sina.lcs.viewmodels.VMDyna;

/**
 * Receives quote pushes through {@link com.sina.lcs.lcs_quote_service.socket.QuoListenerManager}.
 * Subclasses override the pushes they care about.
 */
public abstract class VMOnQuoMsgListener {

    /**
     * A new dyna snapshot for market + symbol; timestamp is the push time in milliseconds.
     */
    protected void onRtnDyna(long timestamp, String market, String symbol, VMDyna dyna) {
    }

    /** Called by the manager to hand a dyna push to this listener. */
    public final void dispatchDyna(long timestamp, String market, String symbol, VMDyna dyna) {
        onRtnDyna(timestamp, market, symbol, dyna);
    }
}
