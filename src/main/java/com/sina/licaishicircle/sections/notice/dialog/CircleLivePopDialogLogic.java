package com.sina.licaishicircle.sections.notice.dialog;

import android.view.View;

import com.sina.licaishilibrary.ui.dialog.CurrencyDialogLogic;

/**
 * Shows the live-notice intro (CircleLivePopDialog). The dialog has no title, text or buttons of
 * its own; the close icon and the background both close it.
 */
public class CircleLivePopDialogLogic extends CurrencyDialogLogic {

    public CircleLivePopDialogLogic(String result) {
        super(result);
        dialog = new CircleLivePopDialog();
    }

    @Override
    public void setCloseButton() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();
            }
        };
        if (dialog.getCloseIV() != null) {
            dialog.getCloseIV().setOnClickListener(close);
        }
        if (dialog.getBackgroundView() != null) {
            dialog.getBackgroundView().setOnClickListener(close);
        }
    }
}
