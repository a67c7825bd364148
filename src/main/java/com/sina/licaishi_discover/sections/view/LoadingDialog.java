package com.sina.licaishi_discover.sections.view;

import android.app.Dialog;
import android.content.Context;

import com.sina.licaishi_discover.R;

/**
 * The discover pages' waiting dialog: a spinner on the given theme, not closed by a touch outside.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.lcs_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
