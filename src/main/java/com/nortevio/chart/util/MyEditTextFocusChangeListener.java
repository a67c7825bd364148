/*
 * When the EditText loses focus, fills it with min if it is empty and raises any whole number
 * below min to min; e.g. with min 100, 50 becomes 100. Text that is not an integer makes
 * Integer.parseInt throw NumberFormatException.
 */
package com.nortevio.chart.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class MyEditTextFocusChangeListener implements View.OnFocusChangeListener {

    private EditText mEditText;
    private int min;

    public MyEditTextFocusChangeListener(int min, EditText editText) {
        this.min = min;
        this.mEditText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(mEditText.getText())) {
                mEditText.setText(String.valueOf(min));
            } else {
                int totalPrice = Integer.parseInt(mEditText.getText().toString());
                if (totalPrice < min) {
                    mEditText.setText(String.valueOf(min));
                }
            }
        }
    }
}
