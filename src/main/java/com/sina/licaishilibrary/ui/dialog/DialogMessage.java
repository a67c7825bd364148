/*
 * Pairs a dialog object with the JSON string that describes it. The fields are public and also
 * have getters and setters, so both paths change the same state.
 */
package com.sina.licaishilibrary.ui.dialog;

import com.sina.licaishilibrary.interf.CurrencyDialogInterf;

public class DialogMessage {

    public CurrencyDialogInterf dialog;//弹窗实体

    public String dialog_content;//json字符串

    public CurrencyDialogInterf getDialog() {
        return dialog;
    }

    public void setDialog(CurrencyDialogInterf dialog) {
        this.dialog = dialog;
    }

    public String getDialog_content() {
        return dialog_content;
    }

    public void setDialog_content(String dialog_content) {
        this.dialog_content = dialog_content;
    }
}
