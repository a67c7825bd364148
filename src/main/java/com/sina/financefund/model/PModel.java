/*
 * Serializable point of a history line: a date number plus three value and rank float pairs,
 * stored and returned without any calculation.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * One point of a fund history line: the date (yyyyMMdd) and up to three values with their ranks.
 */
public class PModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a long of yyyyMMdd digits, so numeric order of time matches day order and points can
     * be sorted by it directly.
     */
    private long time;
    /**
     * The values are primitive floats that read 0 when unset, so a missing series looks like a
     * true zero.
     */
    private float value1;
    private float value2;
    private float value3;
    /**
     * Ranks are floats as well, paired by number with value1 to value3.
     */
    private float rank1;
    private float rank2;
    private float rank3;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float value1) {
        this.value1 = value1;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float value2) {
        this.value2 = value2;
    }

    public float getValue3() {
        return value3;
    }

    public void setValue3(float value3) {
        this.value3 = value3;
    }

    public float getRank1() {
        return rank1;
    }

    public void setRank1(float rank1) {
        this.rank1 = rank1;
    }

    public float getRank2() {
        return rank2;
    }

    public void setRank2(float rank2) {
        this.rank2 = rank2;
    }

    public float getRank3() {
        return rank3;
    }

    public void setRank3(float rank3) {
        this.rank3 = rank3;
    }
}
