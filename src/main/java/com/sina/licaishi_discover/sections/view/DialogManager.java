/*
 * Keeps one loading dialog per manager, created on first show and reused on later calls, and
 * shows, hides and reports on it.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;

import com.sina.licaishi_discover.R;

public class DialogManager {

    private Context context;
    private LoadingDialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showLoading(boolean isCancelable) {
        if (dialog == null) {
            dialog = new LoadingDialog(context, R.style.commonn_ui_progress_dialog_style);
        }

        // Cancelability is updated on every call even while the dialog is showing; show is skipped
        // then, so the dialog is never shown twice.
        dialog.setCancelable(isCancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Defaults to a loading dialog the user can cancel.
     */
    public void showLoading() {
        showLoading(true);
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isLoading() {
        return dialog != null && dialog.isShowing();
    }
}
