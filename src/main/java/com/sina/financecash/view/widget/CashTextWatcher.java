/*
 * Normalises a withdrawal amount in an EditText to digits with at most one point and two decimal
 * places, and switches the confirm button between clickable and greyed out. Each change strips
 * foreign characters, merges all text after the first point into a two-digit fraction, and
 * collapses a leading zero that is not followed by '.' to "0". The field is rewritten only when
 * that changes the text. The button is enabled only for a complete amount above zero. The watcher
 * stays attached, so its own setText calls onTextChanged again; that loop stops once the old and
 * new text are equal.
 */
package com.sina.financecash.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.sina.financefund.R;
import com.sina.licaishilibrary.util.NumberUtil;

public class CashTextWatcher implements TextWatcher {
    private EditText etWithdraw;
    private Button btnConfirm;
    private Context context;

    public CashTextWatcher(Context context, EditText etWithdraw, Button btnConfirm) {
        this.context = context;
        this.etWithdraw = etWithdraw;
        this.btnConfirm = btnConfirm;
    }
          
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
           
    }
    
    /**
     * Example: "12.345" becomes "12.34", and "007" becomes "0".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enable = false;
        if (etWithdraw != null && etWithdraw.getText() != null) {
            String oldString = etWithdraw.getText().toString();
            String newString = oldString;
            if (!TextUtils.isEmpty(newString)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0, n = newString.length(); i < n; i++) {
                    char c = newString.charAt(i);
                    if (checkIsNumberOrPoint(c)) {
                        sb.append(c);
                    }
                }
                newString = sb.toString();
            }
            
            if (!TextUtils.isEmpty(newString)) {
                // split drops trailing empty pieces, so "5." yields one piece and is left exactly
                // as typed.
                String[] result = newString.split("\\.");
                if (result.length > 1) {
                    String tmp = "";
                    // Every piece after the first point is joined, so "1.2.345" gives "2345" and
                    // then "1.23" after the cut below.
                    for (int i = 1; i < result.length; i++) {
                        String sub = result[i];
                        tmp += sub;
                    }
                    tmp = tmp.length() >= 2? tmp.substring(0, 2) : tmp;
                    newString = result[0] + "." + tmp;
                }
            }
            
            //起始不能为0
            if (!TextUtils.isEmpty(newString) && newString.length() >= 2) {
                // "0.5" is kept, but "05" or "05.5" collapses to plain "0", dropping the rest of
                // the text.
                if (newString.charAt(0) == '0' && newString.charAt(1) != '.') {
                    newString = "0";
                }
            }

            try {
                // A text still being typed such as ".5" or "5." keeps the button disabled until it
                // is a complete number.
                if (!TextUtils.isEmpty(newString)
                        && !newString.startsWith(".")
                        && !newString.endsWith(".")) {
                    enable = NumberUtil.string2float(newString) > 0f;
                }
            } catch (Throwable e) {
            }

            if (!oldString.equals(newString)) {
                etWithdraw.setText(newString);
                if (!TextUtils.isEmpty(newString)) {
                    int len = newString.length();
                    etWithdraw.setSelection(len);
                }
            }
        }
        
        // Clickability is set before the background, so a failed drawable lookup, which is
        // swallowed, still leaves the button's enabled state correct.
        if (enable) {
            if (btnConfirm != null) {
                btnConfirm.setClickable(true);
                try {
                    btnConfirm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_focused_shape));
                } catch (Throwable e) {
                }
            }
        } else {
            if (btnConfirm != null) {
                btnConfirm.setClickable(false);
                try {
                    btnConfirm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_grey_shape));
                } catch (Throwable e) {
                }
            }
        }
    }
    
    /**
     * Accepts the ten digits and '.'; the point is kept here and then limited by the split step.
     */
    private boolean checkIsNumberOrPoint(char c) {
        if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5'
            || c == '6' || c == '7' || c == '8' || c == '9' || c == '.') {
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) { 
           
    }    
}
