package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;

/**
 * One round of the index up/down guess. Times are "yyyy-MM-dd HH:mm:ss" texts.
 */
public class GuessModel implements Serializable {

    public String id;
    public String title;
    /** Least and most coins one guess may stake. */
    public String min_score;
    public String max_score;
    /** 0: not guessed yet; 1: guessed up; 2: guessed down. */
    public int status;
    public String start_time;
    public String stop_time;
    public String end_time;
    /** How many users guessed up and down. */
    public Integer up_num;
    public Integer down_num;
    /** Coins the user staked. */
    public String user_score;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMin_score() {
        return min_score;
    }

    public String getMax_score() {
        return max_score;
    }

    public int getStatus() {
        return status;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public int getUp_num() {
        return up_num == null ? 0 : up_num;
    }

    public int getDown_num() {
        return down_num == null ? 0 : down_num;
    }

    public String getUser_score() {
        return user_score;
    }
}
