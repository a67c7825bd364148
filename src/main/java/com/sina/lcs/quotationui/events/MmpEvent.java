/*
 * Immutable event pairing an Mmp payload with its market code; both fields are final.
 */
package com.sina.lcs.quotationui.events;

import com.lorneza.data.Mmp;

public class MmpEvent {
    public final String marketCode;
    public final Mmp mmp;

    public MmpEvent(String marketCode, Mmp mmp) {
        this.marketCode = marketCode;
        this.mmp = mmp;
    }
}
