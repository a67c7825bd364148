package com.sina.ggt.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sina.ggt.trade.R;

/**
 * A waiting dialog with a message, shown while a trade request runs; the caller dismisses it.
 */
public class CommonLoadingDialog extends Dialog {

    public CommonLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.ggt_dialog_common_loading);
        setCancelable(false);
    }

    /** Shows the dialog with the common waiting message. */
    public static CommonLoadingDialog show(Context context) {
        return show(context, R.string.common_waiting);
    }

    public static CommonLoadingDialog show(Context context, int messageId) {
        CommonLoadingDialog dialog = new CommonLoadingDialog(context);
        ((TextView) dialog.findViewById(R.id.dialog_loading_text)).setText(messageId);
        dialog.show();
        return dialog;
    }
}
