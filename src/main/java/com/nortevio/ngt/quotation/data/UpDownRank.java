package com.nortevio.ngt.quotation.data;

/**
 * A stock of the rise or fall ranking, with its change in percent.
 */
public class UpDownRank extends RankResult {
    public double upDownPercent;
}
