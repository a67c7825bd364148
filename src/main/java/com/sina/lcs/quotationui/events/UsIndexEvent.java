/*
 * Event object carrying one USIndex payload, stored as given.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.USIndex;

public class UsIndexEvent {
    public USIndex usIndex;

    public UsIndexEvent(USIndex usIndex) {
        this.usIndex = usIndex;
    }
}
