/*
 * Sends the user to a login screen after logging out, either after a confirmation dialog or
 * directly. The static show flag keeps toLogin from stacking dialogs. It is set when a dialog
 * opens and cleared only by the dismiss listener, so each button must dismiss the dialog.
 */
package com.sina.financefund.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.R;

public class LcsUtil {
    public static boolean show = false;

    static public void toLogin(final Context context) {
        if (show == false) {
            // Set before the dialog is built; if the dialog never shows or is never dismissed,
            // later calls do nothing until show is reset.
            show = true;
            final MaterialDialog materialDialog = new MaterialDialog(context);
            materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                UserUtil.logout(context);
                                Intent intent = new Intent();
                                // setClassName with a Context resolves the class inside the
                                // context's own package, and FLAG_ACTIVITY_NEW_TASK lets a
                                // non-Activity context start it; launch errors are swallowed and
                                // the dialog is still dismissed.
                                intent.setClassName(context, "cn.bravelix.perofficial.ui.activity.LoginActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Throwable ez) {
                            }
                            materialDialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            show = false;
                        }
                    })
                    .setMessage(R.string.login_msg)
                    .show();
        }
    }

    static public void gotoLogin(final Context context) {
        // Logout runs before the try, so it happens even when the activity cannot be started; the
        // component names an explicit package, unlike toLogin.
        UserUtil.logout(context);
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.sina.licaishi", "cn.bravelix.perofficial.ui.activity.LoginActivity"));

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable ez) {

        }
    }
}
