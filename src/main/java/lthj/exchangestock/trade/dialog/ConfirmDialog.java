/*
 * Holds the texts and the listener of a two-button question and builds a new AlertDialog from them
 * on each show. Changes made after show therefore take effect only on the next show. Each button's
 * click reaches the DialogClickListener as the index 0 or 1.
 */
package lthj.exchangestock.trade.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import lthj.exchangestock.trade.listener.DialogClickListener;

/**
 * A question with two buttons ("取消"/"确定" unless set); a click closes it and tells the listener
 * which button it was (0 left, 1 right).
 */
public class ConfirmDialog {

    private final Context context;
    private final String content;
    private String leftText = "取消";
    private String rightText = "确定";
    private DialogClickListener listener;

    private ConfirmDialog(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public static ConfirmDialog create(Context context, String content) {
        return new ConfirmDialog(context, content);
    }

    /**
     * A message with one button (the right one).
     */
    public static ConfirmDialog create(Context context, String content, String buttonText) {
        ConfirmDialog dialog = new ConfirmDialog(context, content);
        // A null left text leaves the AlertDialog without its negative button.
        dialog.setButtonTexts(null, buttonText);
        return dialog;
    }

    public void setButtonTexts(String left, String right) {
        leftText = left;
        rightText = right;
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(leftText, click(0))
                .setPositiveButton(rightText, click(1))
                .show();
    }

    /**
     * The index is fixed when show builds the buttons, and the builder's own button code is
     * ignored. AlertDialog buttons close the dialog themselves, so with no listener a click just
     * closes it.
     */
    private DialogInterface.OnClickListener click(final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (listener != null) {
                    // The interface handed in is the AlertDialog that show built, so the cast
                    // holds.
                    listener.onClick((AlertDialog) dialog, which);
                }
            }
        };
    }
}
