/*
 * Checks the two password fields locally, then sends the password in a command through
 * CommandCenter. A progress bar is shown while the command is pending. The result listener hands
 * its work to a main-thread Handler, so the UI changes there whichever thread delivers the result.
 * Success opens OpenAccountFinishActivity; failure shows the error text or a generic message.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.util.ToastUtil;

/**
 * Account opening step after the bank card: the user sets the six-digit trade password (typed
 * twice); it is sent with the account opening request, and on success the finish screen opens.
 */
public class OpenAccountSetPasswdActivity extends FundBaseActivity {

    private EditText etPassword;
    private EditText etPasswordConfirm;
    /**
     * Bound to the main looper, so posted runnables can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_openact_set_passwd);
        getSupportActionBar().setTitle("设置交易密码");
        etPassword = (EditText) findViewById(R.id.et_trade_pwd);
        etPasswordConfirm = (EditText) findViewById(R.id.et_trade_pwd_confirm);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void reloadData() {
    }

    private void submit() {
        String pwd = etPassword.getText().toString();
        String confirm = etPasswordConfirm.getText().toString();
        // Exactly six characters, all digits. For example, "12345" fails on length and "12345a"
        // fails the digit check.
        if (pwd.length() != 6 || !TextUtils.isDigitsOnly(pwd)) {
            ToastUtil.makeToast(this, "交易密码为6位数字");
            return;
        }
        // The confirmation is compared only after the format check passes.
        if (!pwd.equals(confirm)) {
            ToastUtil.makeToast(this, "两次输入的密码不一致");
            return;
        }
        // The progress bar is dismissed on each exit below: a success or failure result, or an
        // exception while sending.
        showProgressBar();
        // The path names IUserModule and the toMeropenacco action, and the password is the
        // command's argument.
        Command command = Command.create("/finacefund/IUserModule/toMeropenacco", this, pwd);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(final CommandResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before branching, so both outcomes remove the progress bar.
                        dismissProgressBar();
                        if (result.getResultType() == CommandResult.ResultType.Success) {
                            // This screen is not finished, so back returns to it after the finish
                            // screen.
                            startActivity(new Intent(OpenAccountSetPasswdActivity.this, OpenAccountFinishActivity.class));
                        } else {
                            // A missing error or an empty message falls back to the generic
                            // network text.
                            String msg = result.getError() == null ? null : result.getError().getMessage();
                            ToastUtil.makeToast(OpenAccountSetPasswdActivity.this, TextUtils.isEmpty(msg) ? "网络错误，请重试！" : msg);
                        }
                    }
                });
            }
        });
        try {
            // A TTException thrown while sending is handled here directly, with its own message.
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            dismissProgressBar();
            ToastUtil.makeToast(this, e.getMessage());
        }
    }
}
