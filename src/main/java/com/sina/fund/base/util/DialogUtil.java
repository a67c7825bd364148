/*
 * Builds and shows a dialog from optional title, message and button labels, either as a platform
 * AlertDialog or as the uilib MaterialDialog, and routes the positive and negative buttons to one
 * DialogCallBack. Both helpers return the dialog already shown, or null when the context is null.
 */
package com.sina.fund.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.uilib.widget.MaterialDialog;

public class DialogUtil {

    @Nullable
    public static AlertDialog showAlertDialog(@NonNull Context context, @Nullable String title, @Nullable String content, boolean cancelable,
                                              @Nullable String sureText, @Nullable String cancelText, @Nullable final DialogCallBack dialogCallBack) {
        AlertDialog alertDialog = null;
        if (context == null){
            return null;
        }
        // Each empty or null string skips its part, so with both labels empty the dialog has no
        // buttons and can only be closed through the cancelable setting.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        // Closing by back key or outside touch does not reach the callback; only the two buttons
        // call it.
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(sureText)){
            builder.setPositiveButton(sureText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogCallBack != null){
                        dialogCallBack.onConfirm();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogCallBack != null){
                        dialogCallBack.onCancel();
                    }
                }
            });
        }
        alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    @Nullable
    public static MaterialDialog showMaterialDailog(@NonNull Context context, @Nullable String title, @Nullable String content, boolean cancelable,
                                                      @Nullable String sureText, @Nullable String cancelText, @Nullable final DialogCallBack dialogCallBack) {
        if (context == null){
            return null;
        }
        final MaterialDialog materialDialog = new MaterialDialog(context);
        if (!TextUtils.isEmpty(title)) {
            materialDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            materialDialog.setMessage(content);
        }
        // Here cancelable only governs touches outside the dialog, unlike setCancelable in
        // showAlertDialog.
        materialDialog.setCanceledOnTouchOutside(cancelable);
        if (!TextUtils.isEmpty(sureText)){
            materialDialog.setPositiveButton(sureText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses explicitly before calling back; the final local is what lets these
                    // click listeners reach the dialog.
                    materialDialog.dismiss();
                    if (dialogCallBack != null){
                        dialogCallBack.onConfirm();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            materialDialog.setNegativeButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    if (dialogCallBack != null){
                        dialogCallBack.onCancel();
                    }
                }
            });
        }
        materialDialog.show();
        return  materialDialog;
    }

    /**
     * onConfirm answers the positive button and onCancel the negative one; neither is wired to any
     * other way of closing the dialog.
     */
    public interface DialogCallBack {
        void onConfirm();
        void onCancel();
    }
}
