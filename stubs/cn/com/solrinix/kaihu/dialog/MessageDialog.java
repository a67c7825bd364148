/* Stand-in for the brokerage account-opening SDK (kaihu; not served): the members its callers use. */
package cn.com.solrinix.kaihu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A titled message with a confirm button and, when made visible, a cancel button; each button
 * hands its click to the listener set for it (which dismisses the dialog itself).
 */
public class MessageDialog extends AlertDialog {

    private boolean cancelVisible;
    private CharSequence cancelText = "取消";
    private CharSequence confirmText = "确定";
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public MessageDialog(Context context) {
        super(context);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelVisible = visible;
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setConfirmText(CharSequence text) {
        confirmText = text;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, confirmText, (DialogInterface.OnClickListener) null);
        if (cancelVisible) {
            setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        }
        super.show();
        // Set after show, so the dialog does not dismiss itself before the listener runs.
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            } else {
                dismiss();
            }
        });
        if (cancelVisible) {
            getButton(BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            });
        }
    }
}
