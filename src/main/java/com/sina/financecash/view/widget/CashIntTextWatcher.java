/*
 * Filters an EditText as the user types so it holds only a positive whole number, and reports
 * through Listener whether the result is usable. Each onTextChanged detaches the watcher, keeps
 * only the digits, clears the text entirely when it starts with '0', and rewrites the field only
 * if that changed anything. It then moves the cursor to the end, tells the listener whether the
 * value parses above zero, and reattaches itself.
 */
package com.sina.financecash.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sina.licaishilibrary.util.NumberUtil;

public class CashIntTextWatcher implements TextWatcher {
    /**
     * Called once per text change with true only when the cleaned text parses to a value above
     * zero.
     */
    public interface Listener {
        void onChanged(boolean ok);
    }
    private EditText editText;
    private Listener listener;

    public CashIntTextWatcher(EditText editText, Listener listener) {
        this.editText = editText;
        this.listener = listener;
    }
          
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
           
    }
     
    /**
     * Only the ten characters '0' to '9' pass; '.' and every other character are dropped.
     */
    private boolean checkIsNumberOrPoint(char c) {
        if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5'
            || c == '6' || c == '7' || c == '8' || c == '9') {
            return true;
        }
        return false;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detaching first keeps the setText below from re-entering this method; the matching add
        // at the end restores it, so both must stay paired.
        editText.removeTextChangedListener(this);
        
        boolean enable = false;
        if (editText != null && editText.getText() != null) {
            String oldString = editText.getText().toString();
            String newString = oldString;
            // Example: "1a2,3" is reduced to "123".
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
            
            //起始不能为0
            if (!TextUtils.isEmpty(newString) && newString.length() >= 1) {
                // A leading zero empties the whole text rather than stripping that zero, so typing
                // "012" leaves the field blank.
                if (newString.charAt(0) == '0') {
                    newString = "";
                }
            }
            
            try {
                // If string2float throws, the exception is swallowed and enable stays false.
                enable = NumberUtil.string2float(newString) > 0f;
            } catch (Throwable e) {
            }
            
            // Writing only on a real difference keeps the cursor where the user left it when
            // nothing was removed.
            if (!oldString.equals(newString)) {
                editText.setText(newString);
                if (!TextUtils.isEmpty(newString)) {
                    int len = newString.length();
                    editText.setSelection(len);
                }
            }
        }
        if (listener != null) {
            listener.onChanged(enable);
        }
        editText.addTextChangedListener(this);
    }
    
    @Override
    public void afterTextChanged(Editable s) { 
           
    }    
}
