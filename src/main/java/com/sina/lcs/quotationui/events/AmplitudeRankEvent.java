/*
 * Event object carrying a list of AmplitudeRank entries; the list is stored as passed, without
 * copying.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.AmplitudeRank;

import java.util.List;

public class AmplitudeRankEvent {
    public List<AmplitudeRank> amplitudeRanks;

    public AmplitudeRankEvent(List<AmplitudeRank> amplitudeRanks) {
        this.amplitudeRanks = amplitudeRanks;
    }
}
