package com.pelrezo.framework.model;

import java.io.Serializable;

/**
 * An expression (emoticon) of the input panel: its drawable id and its note, the text that stands for it.
 */
public class MExpsModel implements Serializable {
    private int id;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
