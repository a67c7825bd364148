/*
 * Collects a name and an ID-card number and sends an ID-verification command through
 * CommandCenter. The command's listener stores the reply in cResult and posts a success or failure
 * message to the handler. On code "0" the handler opens OpenAccountBankCardAuthActivity with the
 * name and ID. Other replies end in a rebind dialog (changBindAccount) or a toast. A RESULT_OK
 * from the rebind screen under GO_REBIND_REQUEST_CODE finishes this activity. initUI must run
 * before initData, because the watcher added there reads the field references that initUI sets.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.UserOpenAccountBaseModel;
import com.sina.financefund.model.UserOpenAccountModel;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserUtil;

@NBSInstrumented
public class OpenAccountBankCardActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Request code given to startActivityForResult for the rebind screen; onActivityResult matches
     * it to decide whether to finish.
     */
    private static final int GO_REBIND_REQUEST_CODE = 4096;
    private EditText id_card;
    private EditText name;

    private Button btn_next;

    private MyOnclick myOnclick;
    /**
     * The activity itself, kept as a field so the anonymous watcher, listener and handler can use
     * it as the Context for toasts and intents.
     */
    private Context context = this;

    /**
     * One watcher is shared by both fields, so an edit to either one re-evaluates the Next button
     * from both texts, not just the edited one.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable init) {
            // Checks raw, untrimmed text, so a field holding only spaces counts as filled; for
            // example an ID of "   " enables the button, then checkID trims it to length 0 (< 18)
            // and shows the invalid-ID toast.
            boolean res = !TextUtils.isEmpty(id_card.getText().toString()) && !TextUtils.isEmpty(name.getText().toString());
            if (res) {
                btn_next.setBackgroundResource(R.drawable.btn_focused_shape);
                btn_next.setFocusable(true);
                btn_next.setClickable(true);
            } else {
                btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
                btn_next.setFocusable(false);
                btn_next.setClickable(false);
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.open_account_bank_card);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_bank_card_valid);
        myOnclick = new MyOnclick();

        id_card = (EditText) findViewById(R.id.id_card);
        name = (EditText) findViewById(R.id.name);

        btn_next = (Button) findViewById(R.id.btn_next);

        // Starts disabled because both fields are empty at first and the watcher only fires on
        // later edits.
        btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
        btn_next.setFocusable(false);
        btn_next.setClickable(false);

        // The Next button and the two clear icons share one MyOnclick, which dispatches on the
        // view id.
        addOnClick(btn_next);
        addOnClick(R.id.id_card_clear);
        addOnClick(R.id.name_clear);
    }

    @Override
    public void initData(Bundle bundle) {
        // Registered here rather than in initUI, so id_card and name must already be bound by
        // then.
        id_card.addTextChangedListener(watcher);
        name.addTextChangedListener(watcher);
    }

    /**
     * 检查输入的身份证号
     * 至少18位
     */
    private void checkID() {
        //检查姓名
        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.makeToast(context, "请输入姓名！");
            return;
        }
        //检查身份证号
        if (TextUtils.isEmpty(id_card.getText().toString())) {
            ToastUtil.makeToast(context, "请输入身份证号！");
            return;
        }
        if (!TextUtils.isEmpty(id_card.getText().toString())) {
            // Only the trimmed length is checked, not the characters: 17 characters is rejected,
            // while 18 or more of any kind passes on to the request.
            if (id_card.getText().toString().trim().length() < 18) {
                ToastUtil.makeToast(context, "请输入正确的身份证号！");
                return;
            }
        }
        // Shows progress only if it is not already showing, so repeated taps don't stack it; both
        // handler branches dismiss it.
        if (!isShowingProgressBar()) {
            showProgressBar();
        }
        // Sends the ID number first, then the name; when building the next screen's extras the
        // handler rereads the fields rather than these sent values.
        Command command = Command.create("/finacefund/IUserModule/toVerifyIdcard", this, id_card.getText().toString(), name.getText().toString());
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                // The listener does no UI work itself; it only posts to the handler, which does
                // the UI work in handleMessage on the looper it was created on.
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        // Stored in the shared cResult field before the message is sent, because
                        // the message carries only the what code and not the model.
                        cResult = (UserOpenAccountModel) result.getResult();
                        Message msg = new Message();
                        msg.what = 0x11101;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        // The failure text travels in msg.obj; the handler falls back to its
                        // default toast when that text is empty.
                        msg.obj = result.getError().getMessage();
                        msg.what = 0x11102;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
            // An empty message has a null obj, so this path always ends in the handler's default
            // network-error toast.
            handler.sendEmptyMessage(0x11102);
        }
    }

    /**
     * Last verification result, written by the command listener and read by the handler when it
     * receives 0x11101.
     */
    private UserOpenAccountModel cResult;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x11101:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    if (cResult != null) {
                        // Only code "0" opens the auth screen; any other code is read as a refusal
                        // whose message decides between the rebind dialog and a plain toast.
                        if (cResult.getCode().equals("0")) {
                            startActivity(new Intent(context, OpenAccountBankCardAuthActivity.class)
                                    .putExtra("name", name.getText().toString())
                                    .putExtra("id", id_card.getText().toString()));
                        } else {
                            // Matches a fixed substring of the server message to choose the rebind
                            // path; any other wording falls through to showing the message as is.
                            if (cResult.getMsg().contains("\u8be5\u8eab\u4efd\u8bc1\u5df2\u7ecf\u5f00\u6237")) {
                                //换绑
                                if (cResult.getData() != null) {
                                    // Rebind needs the account data; without it a fixed toast is
                                    // shown instead of the dialog.
                                    changBindAccount(cResult.getData());
                                } else {
                                    ToastUtil.makeToast(context, "\u6b64\u8eab\u4efd\u5df2\u7ed1\u5b9a\u5176\u4ed6\u5fae\u535a\u8d26\u53f7\u5f00\u6237\uff0c\n\u8bf7\u7528\u7ed1\u5b9a\u7684\u5fae\u535a\u767b\u5f55");
                                }
                            } else {
                                ToastUtil.makeToast(context, cResult.getMsg());
                            }
                        }
                    }
                    break;
                case 0x11102:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    // The cast expects a String in obj; a null or "" obj shows the default network
                    // toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        ToastUtil.makeToast(context, (String) msg.obj);
                    } else {
                        ToastUtil.makeToast(context, "网络异常");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void reloadData() {

    }

    /**
     * Builds the dialog text from the login type and data.getBind_status(). For type 1, status "1"
     * or "3" gives the change text and "2" the bind text. For type 2, "2" or "3" gives the change
     * text and "1" the bind text. Any other type or status leaves only the two leading tabs, and
     * the dialog is still shown.
     */
    private void changBindAccount(final UserOpenAccountBaseModel data) {
        StringBuilder sb = new StringBuilder("\t\t");
        switch (UserUtil.getUserLoginType(this).code) {
            case 1:
                if ("1".equals(data.getBind_status()) || "3".equals(data.getBind_status())) {
                    sb.append(getString(R.string.tv_weibo_change_bind_account, data.getWb_name(), data.getCurr_name()));
                } else if ("2".equals(data.getBind_status())) {
                    sb.append(getString(R.string.tv_weibo_bind_account, data.getCurr_name()));
                }
                break;
            case 2:
                if ("2".equals(data.getBind_status()) || "3".equals(data.getBind_status())) {
                    sb.append(getString(R.string.tv_wechat_change_bind_account, data.getWx_name(), data.getCurr_name()));
                } else if ("1".equals(data.getBind_status())) {
                    sb.append(getString(R.string.tv_wechat_bind_account, data.getCurr_name()));
                }
                break;
        }
        DialogUtil.showAlertDailog(this, getString(R.string.tv_hint), sb.toString(), getString(R.string.tv_confirm), getString(R.string.tv_cancel), new DialogUtil.DialogCallBack() {
            @Override
            public void onConfirm(View v) {
                // The rebind result comes back in onActivityResult under GO_REBIND_REQUEST_CODE;
                // cancel does nothing and leaves the screen open.
                startActivityForResult(BindAccountActivity.getInstance(OpenAccountBankCardActivity.this, data), GO_REBIND_REQUEST_CODE);
            }

            @Override
            public void onCancel(View v) {

            }
        });
    }

    /**
     * Looks up the view by id first; the View overload is for views already held in a field.
     */
    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View view) {
        view.setOnClickListener(myOnclick);
    }

    @NBSInstrumented
    private class MyOnclick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The trace enter and exit calls bracket all of the click handling, so any new branch
            // belongs between them.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.id_card_clear) {
                id_card.setText("");
            } else if (id == R.id.name_clear) {
                name.setText("");
            } else if (id == R.id.btn_next) {
                checkID();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome (cancel or another request code) keeps this screen so the user can
        // edit and retry.
        if (requestCode == GO_REBIND_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the monitoring engine before calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
