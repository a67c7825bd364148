/*
 * A three-column grid of twelve key TextViews that edits a digit string in place and reports each
 * change to an OnInputChangeListener. Digit keys append through input, the delete key trims
 * through delete, and the blank key does nothing.
 */
package com.sina.licaishi.commonuilib.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * An on-screen number keypad (1-9, 0 and delete, three keys a row) that keeps the typed text and
 * reports every change to its listener. A leading zero is not taken; at most maxLength digits.
 */
public class NumberSoftKeyboardLayout extends GridLayout {

    private static final int MAX_LENGTH = 8;
    private final StringBuilder text = new StringBuilder();
    private OnInputChangeListener listener;

    public NumberSoftKeyboardLayout(Context context) {
        this(context, null);
    }

    public NumberSoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // Keys fill the grid row by row in three columns. The empty key takes the bottom-left
        // cell, so 0 sits in the middle.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (String key : keys) {
            TextView view = new TextView(context);
            view.setText(key);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(20);
            // Weight 1 with width 0 gives the three columns equal widths. Height is 48dp in
            // pixels, e.g. 144 at density 3.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            params.height = (int) (48 * getResources().getDisplayMetrics().density);
            if (key.equals("删除")) {
                view.setOnClickListener(v -> delete());
            } else if (!key.isEmpty()) {
                view.setOnClickListener(v -> input(key.charAt(0)));
            }
            addView(view, params);
        }
    }

    public void setOnInputListener(OnInputChangeListener listener) {
        this.listener = listener;
    }

    private void input(char digit) {
        // A digit is ignored once there are MAX_LENGTH digits, or if it would be a leading 0, so
        // the text never starts with 0. No callback is sent in either case.
        if (text.length() >= MAX_LENGTH || (text.length() == 0 && digit == '0')) {
            return;
        }
        text.append(digit);
        if (listener != null) {
            listener.onInput(text.toString(), digit);
        }
    }

    private void delete() {
        // Delete on empty text still calls onDelete, with the empty string.
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
        if (listener != null) {
            listener.onDelete(text.toString());
        }
    }
}
