/*
 * Event carrying an UpDownRank list plus a flag telling rising-rank lists apart from falling ones.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public class UpDownRankEvent {
    public List<UpDownRank> upDownRanks;
    public boolean isUpRank;//是否是上涨排行

    public UpDownRankEvent(List<UpDownRank> upDownRanks, boolean isUpRank) {
        this.upDownRanks = upDownRanks;
        this.isUpRank = isUpRank;
    }
}
