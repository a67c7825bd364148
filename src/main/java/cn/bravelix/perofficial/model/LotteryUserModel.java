/*
 * Holds two counters, times_total and times_left, both 0 by default. Nothing enforces times_left ≤
 * times_total, and nothing changes either value except the setters.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class LotteryUserModel implements Serializable{

    private static final long serialVersionUID = 1L;
    private int times_total;
    private int times_left;

    public int getTimes_total() {
        return times_total;
    }

    public void setTimes_total(int times_total) {
        this.times_total = times_total;
    }

    public int getTimes_left() {
        return times_left;
    }

    public void setTimes_left(int times_left) {
        this.times_left = times_left;
    }
}
