/* Stand-in for the Thinkive account-opening SDK's CommonAlertDialog (com.jalvirex.fxc.open.base.widget,
 * not served): a message with one or two buttons; the listener set beforehand is told which was
 * pressed (POSITIVE 24, NEGATIVE 25) and answers whether the dialog closes. */
package com.jalvirex.fxc.open.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class CommonAlertDialog {
    public static final int POSITIVE = 24;
    public static final int NEGATIVE = 25;

    private static OnUserClickListener listener;

    private CommonAlertDialog() {
    }

    public interface OnUserClickListener {
        boolean onClick(DialogInterface dialog, int which);
    }

    public static void setOnClickListener(OnUserClickListener l) {
        listener = l;
    }

    public static AlertDialog showDialog(Context context, String message, String positive, String negative) {
        final OnUserClickListener l = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        if (positive != null) {
            builder.setPositiveButton(positive, null);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            if (positive != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> press(dialog, l, POSITIVE));
            }
            if (negative != null) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> press(dialog, l, NEGATIVE));
            }
        });
        dialog.show();
        return dialog;
    }

    private static void press(AlertDialog dialog, OnUserClickListener l, int which) {
        if (l == null || l.onClick(dialog, which)) {
            dialog.dismiss();
        }
    }
}
