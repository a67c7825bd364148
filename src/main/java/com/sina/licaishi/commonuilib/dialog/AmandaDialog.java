/*
 * Builds a one-button notice on top of MonicaDialog, passing the title, content and button text to
 * its constructor. The Builder keeps the settings and show() makes and shows a new dialog from
 * them, so one builder can show several. An optional title background colour is applied once the
 * dialog is created.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * A notice dialog with a title, one block of text and a single button, made with its Builder.
 * The button closes the dialog and then runs the given click listener; cancelling (when allowed)
 * runs the cancel listener.
 */
public class AmandaDialog extends MonicaDialog {

    /** Told when the dialog is cancelled with back or a tap outside. */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Null keeps the title's own background; set only by the Builder before show().
     */
    private Integer titleBackgroundColor;

    private AmandaDialog(Context context, String title, CharSequence content, String btnText) {
        super(context, title, null, content, btnText);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after the parent's onCreate, and skipped when no colour was set or no title view
        // is found.
        if (titleBackgroundColor != null && getTvTitle() != null) {
            getTvTitle().setBackgroundColor(titleBackgroundColor);
        }
    }

    public static class Builder {
        private String title;
        private CharSequence secondContent;
        private Integer titleBackgroundColor;
        /**
         * Empty or null falls back to "确定" when the dialog is made.
         */
        private String btnText = "";
        private boolean canCancel = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSecondContent(CharSequence secondContent) {
            this.secondContent = secondContent;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public AmandaDialog show(Context context, final OnCancelListener cancelListener, final View.OnClickListener btnListener) {
            final AmandaDialog dialog = new AmandaDialog(context, title, secondContent,
                    TextUtils.isEmpty(btnText) ? "确定" : btnText);
            dialog.titleBackgroundColor = titleBackgroundColor;
            dialog.setCancelable(canCancel);
            // Only a cancel, by back or a tap outside when cancelable, reaches cancelListener; the
            // button's dismiss does not.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            dialog.setOnClickLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before calling btnListener, so the listener runs with the dialog
                    // already gone.
                    dialog.dismiss();
                    if (btnListener != null) {
                        btnListener.onClick(v);
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
