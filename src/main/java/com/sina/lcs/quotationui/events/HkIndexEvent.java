/*
 * Event object carrying one HKIndex payload, stored as given.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.HKIndex;

public class HkIndexEvent {
    public HKIndex hkIndex;

    public HkIndexEvent(HKIndex hkIndex) {
        this.hkIndex = hkIndex;
    }
}
