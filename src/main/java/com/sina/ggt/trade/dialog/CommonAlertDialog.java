/*
 * Inflates its own layout in the constructor and keeps the title, message and two button views for
 * the setters to fill. Each button setter shows its button and wires it through setButton, so a
 * click runs the caller's listener first and then dismisses the dialog.
 */
package com.sina.ggt.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.trade.R;

/**
 * The trade screens' alert: a title, a message and up to two buttons; a button runs its listener,
 * then closes the dialog.
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Told of a click on one of the dialog's buttons.
     */
    public interface OnButtonClickListener {
        void onClick(View v);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public CommonAlertDialog(Context context) {
        // The content view is set before the lookups so findViewById can find the four views.
        super(context);
        setContentView(R.layout.ggt_dialog_common_alert);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        leftButton = findViewById(R.id.dialog_left);
        rightButton = findViewById(R.id.dialog_right);
    }

    public static CommonAlertDialog creatDialog(Context context) {
        return new CommonAlertDialog(context);
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overrides write into the layout's title view rather than the window title.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLeftButtonInfo(String text, OnButtonClickListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setRightButtonInfo(String text, OnButtonClickListener listener) {
        setButton(rightButton, text, listener);
    }

    private void setButton(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
