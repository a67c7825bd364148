/*
 * Serializable holder of one int flag, enable_peep, read and written by a plain getter and setter;
 * it is 0 until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MOptionModel implements Serializable {

    private int enable_peep;

    public int getEnable_peep() {
        return enable_peep;
    }

    public void setEnable_peep(int enable_peep) {
        this.enable_peep = enable_peep;
    }
}
