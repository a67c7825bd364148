/*
 * Shows a non-cancelable upgrade prompt with a message and two choices, and reports which choice
 * closed it. The "later" and "now" labels each dismiss the dialog themselves before reporting, so
 * the dismiss callback adds no second result. A dismissal by any other route reports
 * RESULT_TYPE_CANCEL. Every result is sent with success false.
 */
package com.sina.financecash.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashUpgradeView {

    private Activity activity;
    private Dialog dialog;
    private Listener listener;
    private ViewParam param;

    public CashUpgradeView(Activity activity){
        this.activity = activity;
    }

    public void show(ViewParam param, Listener listener){
        this.param = param;
        this.listener = listener;

        View root = LayoutInflater.from(activity).inflate(R.layout.view_cash_upgrade, null);
        TextView tvMessage = (TextView)root.findViewById(R.id.tvMessage);
        TextView tvLater = (TextView)root.findViewById(R.id.tvLater);
        TextView tvNow = (TextView)root.findViewById(R.id.tvNow);

        // A null param or message leaves the text view with null text.
        tvMessage.setText(getMessage());
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                returnResult(false, Listener.RESULT_TYPE_LATER);
            }
        });
        tvNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // The "now" choice also passes success false; only resultType tells it apart from
                // "later".
                returnResult(false, Listener.RESULT_TYPE_NOW);
            }
        });

        dismissDialog();
        dialog = new AlertDialog.Builder(activity)
                        .setView(root)
                        .setCancelable(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                returnResult(false, Listener.RESULT_TYPE_CANCEL);
                            }
                        })
                        .create();
        dialog.show();
    }

    private String getMessage() {
        return param != null ? param.message : null;
    }

    /**
     * Unlike the password dialog, the listener is kept after calling it.
     */
    private void returnResult(boolean success, int resultType) {
        if (listener != null) {
            listener.onFinish(success, resultType);
        }
    }

    private void dismissDialog(){
        if (dialog != null){
            // Removing the listener first keeps a label-driven close from also reporting
            // RESULT_TYPE_CANCEL.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static class ViewParam{
        public String message;
    }

    public interface Listener{
        int RESULT_TYPE_CANCEL = 0x101;
        int RESULT_TYPE_LATER = 0x102;
        int RESULT_TYPE_NOW = 0x200;

        void onFinish(boolean success, int resultType);
    }
}
