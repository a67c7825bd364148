package lthj.exchangestock.trade.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Messages, prompts and the loading indicator of the trading screens. One prompt and one loading
 * indicator are shown at a time; dismissDialog and dismissLoading close them.
 */
public class DialogUtils {

    private static AlertDialog dialog;
    private static ProgressDialog loading;

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A prompt with up to two buttons; a button whose text is empty is left out. Each listener
     * gets the button's click; a button without a listener just closes the prompt.
     */
    public static void showDialog(Context context, String title, String message, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        show(context, title, message, leftText, rightText, leftListener, rightListener, dismissListener, true);
    }

    public static void showConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        show(context, title, message, leftText, rightText, leftListener, rightListener, null, true);
    }

    /**
     * An agreement to accept or refuse: agreeText/agreeListener first, refuseText/refuseListener
     * second.
     */
    public static void showAgreementDialog(Context context, String title, String message, String agreeText, String refuseText,
                                           View.OnClickListener agreeListener, View.OnClickListener refuseListener,
                                           DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        show(context, title, message, agreeText, refuseText, agreeListener, refuseListener, dismissListener, cancelable);
    }

    /**
     * Shows each row as "label：value", one per line.
     */
    public static void showMatchDialog(Context context, List<String[]> rows) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(row[0]).append("：").append(row.length > 1 && row[1] != null ? row[1] : "");
        }
        show(context, "", sb.toString(), "", "确定", null, null, null, true);
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    public static void showLoading(Context context, String message) {
        if (context == null) {
            return;
        }
        dismissLoading();
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        if (!TextUtils.isEmpty(message)) {
            loading.setMessage(message);
        }
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    private static void show(Context context, String title, String message, String leftText, String rightText,
                             final View.OnClickListener leftListener, final View.OnClickListener rightListener,
                             DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        if (context == null) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, buttonListener(leftListener));
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, buttonListener(rightListener));
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        dialog = builder.create();
        dialog.show();
    }

    private static DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) d).getButton(which));
                }
            }
        };
    }
}
