package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether the soft keyboard is taking input, so a form can close it before it submits.
 */
public class Validator {

    private final InputMethodManager inputMethodManager;

    public Validator(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public boolean check() {
        return inputMethodManager != null && inputMethodManager.isAcceptingText();
    }
}
