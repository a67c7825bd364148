package lthj.exchangestock.trade.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

/**
 * Messages, prompts and the loading indicator of the trading screens. One prompt and one loading
 * indicator are shown at a time; dismissDialog and dismissLoading close them. An instance made for
 * a screen shows that screen's confirmations (an order's rows, "label：value" in the given order);
 * dismiss or refresh close it.
 */
public class DialogUtils {

    private static AlertDialog dialog;
    private static ProgressDialog loading;

    /**
     * Set by the screens before a confirmation opens: the order's price mode ("1" limit, "2"
     * market) and the query it comes from ("6" deals, "7" orders).
     */
    public static String priceMode;
    public static String sourceCode;

    private final Context owner;
    private AlertDialog confirm;

    public DialogUtils(Context context) {
        owner = context;
    }

    /**
     * A message with one button; the listener gets its click.
     */
    public void showDialog(Context context, String message, View.OnClickListener listener) {
        showOwn(context, "", message, null, "", "确定", null, null, listener);
    }

    /**
     * The rows of values under keys, in the order of keys, below the message; the left button
     * only when showLeft.
     */
    public void showConfirmDialog(String title, Map<String, String> values, String[] keys, String message,
                                  String leftText, String rightText, boolean showLeft,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showOwn(owner, title, rows(message, values, keys), showLeft ? leftText : "", "", rightText,
                leftListener, null, rightListener);
    }

    /**
     * A revoke's confirmation: cancel, revoke (first), or revoke and place a new order (second).
     */
    public void showConfirm(String title, Map<String, String> values, String[] keys, String message,
                            View.OnClickListener first, View.OnClickListener second) {
        showOwn(owner, title, rows(message, values, keys), "取消", "撤单并委托", "撤单", null, second, first);
    }

    public void dismiss() {
        if (confirm != null) {
            if (confirm.isShowing()) {
                confirm.dismiss();
            }
            confirm = null;
        }
    }

    /**
     * Closes what this screen had open, as when it comes back to the front.
     */
    public void refresh() {
        dismiss();
    }

    private static String rows(String message, Map<String, String> values, String[] keys) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        for (String key : keys) {
            String value = values.get(key);
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(key).append("：").append(value == null ? "" : value);
        }
        return sb.toString();
    }

    private void showOwn(Context context, String title, String message, String leftText, String middleText,
                         String rightText, View.OnClickListener leftListener, View.OnClickListener middleListener,
                         View.OnClickListener rightListener) {
        if (context == null) {
            return;
        }
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, buttonListener(leftListener));
        }
        if (!TextUtils.isEmpty(middleText)) {
            builder.setNeutralButton(middleText, buttonListener(middleListener));
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, buttonListener(rightListener));
        }
        confirm = builder.create();
        confirm.show();
    }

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

    /**
     * The prompt shown last by showDialog (null once dismissed).
     */
    public static AlertDialog getDialog() {
        return dialog;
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
