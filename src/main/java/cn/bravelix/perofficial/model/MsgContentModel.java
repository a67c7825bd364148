package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * One part of a message's content; the parts' values joined make the text shown.
 */
public class MsgContentModel implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
