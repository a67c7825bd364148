package com.nortevio.ngt.quotation.data;

/**
 * A stock of the amplitude ranking, with its amplitude in percent.
 */
public class AmplitudeRank extends RankResult {
    public double amplitude;
}
