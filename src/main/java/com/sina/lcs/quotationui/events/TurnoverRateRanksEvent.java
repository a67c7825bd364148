/*
 * Event object carrying a list of TurnoverRateRank entries, stored as passed, without copying.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.TurnoverRateRank;

import java.util.List;

public class TurnoverRateRanksEvent {
    public List<TurnoverRateRank> turnoverRateRanks;

    public TurnoverRateRanksEvent(List<TurnoverRateRank> turnoverRateRanks) {
        this.turnoverRateRanks = turnoverRateRanks;
    }
}
