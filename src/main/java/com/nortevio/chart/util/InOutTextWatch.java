/*
 * Limits a decimal EditText as it is typed and passes accepted text to onInOutText. onTextChanged
 * cuts the text to two decimal places, turns a lone point into 0.0 and drops everything after a
 * leading zero that is not followed by a point. In each of these cases it rewrites the field and
 * returns without calling onInOutText.
 */
package com.nortevio.chart.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class InOutTextWatch implements TextWatcher {

    private EditText editText;

    public InOutTextWatch(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // E.g. 1.234 has 5 - 1 - 1 = 3 digits after the point, so it becomes 1.23 with the
            // cursor at the end. If this watcher is attached to editText, setText calls it again
            // with the corrected text, which then reaches onInOutText.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
                return;
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s + "0";
            editText.setText(s);
            editText.setSelection(3);
            return;
        }

        // E.g. 05 becomes 0, while 0.5 is reported as typed.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }else {
                onInOutText(s.toString());
            }
        }else {
            onInOutText(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public abstract void onInOutText(String text);
}
