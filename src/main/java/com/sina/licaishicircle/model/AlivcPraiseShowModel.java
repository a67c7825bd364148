package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A batch of likes to play in the live room: how many hearts, and whose (from 0: other viewers'
 * likes; otherwise the user's own clicks).
 */
public class AlivcPraiseShowModel implements Serializable {

    private int num;
    private int from;

    public int getNum() {
        return num;
    }

    public int getFrom() {
        return from;
    }
}
