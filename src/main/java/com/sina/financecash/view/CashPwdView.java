/*
 * Shows a modal password-entry dialog and reports exactly one outcome per show to a
 * caller-supplied listener. The outcome is confirm with the typed text, cancel, or forgot-password
 * after launching identity verification. Every exit path first calls dismissDialog, which unhooks
 * the dismiss listener so the cancel callback does not fire again. It then calls
 * returnDepositResult, which delivers the result once and drops the stored listener, field and
 * activity references.
 */
package com.sina.financecash.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.R;
import com.sina.financefund.ui.activity.VerifyIdentityActivity;
import com.sina.financefund.util.ToastUtil;

public class CashPwdView {

    private Activity activity;
    private MaterialDialog materialDialog;
    private EditText etPwd;
    private CashPwdViewListener cashPwdViewListener;

    public CashPwdView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any earlier dialog is torn down before the new one is built, without reporting a result for
     * it.
     */
    public void show(CashPwdViewListener cashPwdViewListener) {
        this.cashPwdViewListener = cashPwdViewListener;

        View root = LayoutInflater.from(activity).inflate(R.layout.view_cash_pwd, null);
        etPwd = (EditText) root.findViewById(R.id.etPwd);
        TextView tvForgetPwd = (TextView) root.findViewById(R.id.tvForgetPwd);
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification is started before returnDepositResult because that method nulls
                // activity, and turn2VerifyIdentityActivity reads it.
                turn2VerifyIdentityActivity();
                dismissDialog();
                returnDepositResult(false, CashPwdViewListener.RESULT_TYPE_FORGET_PWD, null);
            }
        });

        dismissDialog();
        materialDialog = new MaterialDialog(activity);
        materialDialog.setContentView(root);
        materialDialog.setPositiveButton(R.string.tv_cash_pwd_ok, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With an empty field a toast is shown and the dialog stays open; only non-empty
                // text dismisses it and reports RESULT_TYPE_OK with success true.
                if (isInputPwd()) {
                    dismissDialog();
                    returnDepositResult(true, CashPwdViewListener.RESULT_TYPE_OK, getPwd());
                }
            }
        }).setNegativeButton(R.string.tv_cash_pwd_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog();
                returnDepositResult(false, CashPwdViewListener.RESULT_TYPE_CANCELLED, null);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                returnDepositResult(false, CashPwdViewListener.RESULT_TYPE_CANCELLED, null);
            }
        }).show();

        // Focuses the field and toggles the soft keyboard; any failure is ignored so the shown
        // dialog is unaffected.
        try {
            etPwd.requestFocus();
            InputMethodManager imm = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
        }
    }

    private void dismissDialog() {
        if (materialDialog != null) {
            // The listener is cleared before dismiss() so a button-driven close does not also
            // report RESULT_TYPE_CANCELLED.
            materialDialog.setOnDismissListener(null);
            if (materialDialog.isShowIng()) {
                materialDialog.dismiss();
            }
            materialDialog = null;
        }
    }

    private boolean isInputPwd() {
        boolean isInput = (etPwd != null && etPwd.getText() != null && !TextUtils.isEmpty(etPwd.getText().toString()));
        if (!isInput) {
            showToast(R.string.tv_cash_pwd_empty);
        }
        return isInput;
    }

    private String getPwd() {
        return etPwd != null && etPwd.getText() != null ? etPwd.getText().toString() : null;
    }

    private void turn2VerifyIdentityActivity() {
        Intent intent = new Intent(activity, VerifyIdentityActivity.class);
        activity.startActivity(intent);
    }

    protected void showToast(int ids) {
        ToastUtil.makeToast(activity.getApplicationContext(), ids);
    }

    /**
     * Nulling the listener after the call means a second call in the same cycle reports nothing.
     */
    private void returnDepositResult(boolean success, int resultType, String pwd) {
        if (cashPwdViewListener != null) {
            cashPwdViewListener.onFinish(success, resultType, pwd);
            cashPwdViewListener = null;
        }
        etPwd = null;
        activity = null;
    }

    /**
     * Only RESULT_TYPE_OK comes with success true and a non-null pwd; the two other codes pass
     * false and null.
     */
    public interface CashPwdViewListener {
        int RESULT_TYPE_OK = 0x200;
        int RESULT_TYPE_CANCELLED = 0x101;
        int RESULT_TYPE_FORGET_PWD = 0x102;

        void onFinish(boolean success, int resultType, String pwd);
    }
}
