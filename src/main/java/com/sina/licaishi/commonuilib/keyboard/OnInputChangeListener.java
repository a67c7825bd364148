package com.sina.licaishi.commonuilib.keyboard;

/**
 * Hears the number keypad: each callback carries the whole text typed so far.
 */
public interface OnInputChangeListener {

    void onDelete(String text);

    /** A digit key was typed. */
    void onInput(String text, char numberChar);

    /** A preset amount key set the text to n. */
    void onInput(String text, int n);
}
