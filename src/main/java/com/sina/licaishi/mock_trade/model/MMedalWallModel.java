package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;

/**
 * One medal of the medal wall (myHonorWall): its period type ("day", "week", "month" or
 * "total"), the date it was won and the rank.
 */
public class MMedalWallModel implements Serializable {

    private String type;
    private String date;
    private int rank;

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public int getRank() {
        return rank;
    }
}
