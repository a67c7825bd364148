package com.android.uilib.widget.tagview;

/**
 * One tag of a TagView: the text it shows, and a value the caller keeps with it.
 */
public class Tag {

    public String text;

    /**
     * Free for the caller, e.g. the code of the stock the tag stands for.
     */
    public Object tag;

    public Tag(String text) {
        this.text = text;
    }
}
