package com.pelrezo.framework.model;

import java.io.Serializable;

/**
 * An expression (emoticon) of the input panel: its id and its note, the text that stands for it.
 */
public class MExpsModel implements Serializable {
    private String id;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
