package com.sina.ggt.trade.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Checks of the trade forms' fields.
 */
public class Validator {

    /** Whether the field holds something other than blanks. */
    public static boolean validateNull(EditText editText) {
        return editText != null && !TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
