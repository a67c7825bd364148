package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * Number of unread answers to the user's questions.
 */
public class QaUnReadNumModel implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
