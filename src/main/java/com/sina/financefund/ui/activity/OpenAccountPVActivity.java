/*
 * First step of phone verification during account opening: it takes a mobile number and checks it
 * locally. It then asks the server to send a code and, on success, opens OpenAccountPCodeActivity
 * with the number as the "phone" extra. The confirm button can only be clicked while the field has
 * text, and the clear button empties the field through the same click listener. Server failures
 * are shown through runOnUiThread, while a send exception is shown in a toast directly. This
 * screen stays open under the code screen, which passes its class to the activity manager's
 * finishActivity once the code is verified.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;

/**
 * 开户验证手机号第一步
 */

@NBSInstrumented
public class OpenAccountPVActivity extends FundBaseActivity implements TraceFieldInterface {

    private MyOnclick myOnclick;
    private Context context = this;
    private EditText phone_edit;
    private Button make_sure;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.open_account_phone_va);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_phone_valid);
        myOnclick = new MyOnclick();
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        phone_edit.addTextChangedListener(watcher);
        make_sure = (Button) findViewById(R.id.make_sure);
        // Starts grey because the field is empty; the watcher switches it to the focused shape
        // once text is typed.
        make_sure.setBackgroundResource(R.drawable.btn_grey_shape);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The span fixes the whole hint at 12sp, apart from the text size the field uses for
        // input.
        SpannableString ss = new SpannableString("请输入您的手机号");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_edit.setHint(new SpannedString(ss));

        // make_sure already has the text watcher from initUI; clicks on both views go to
        // MyOnclick.
        addOnClick(R.id.phone_clear);
        addOnClick(R.id.make_sure);
    }
    /**
     * 判断是否能去下一步界面
     */
    private void canGoNext(final String phone){
        // Only reached from onClick after the number has passed StringUtil.isValidMobilNum, so the
        // empty check here is a second guard.
        if(!TextUtils.isEmpty(phone)){
            // Same command and arguments that OpenAccountPCodeActivity.loadData sends, so opening
            // the next step sends another request from there.
            Command command = Command.create("/finacefund/IUserModule/getPhoneCode", this, 4, phone, 0);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult result) {
                    CommandResult.ResultType type = result.getResultType();
                    switch (type) {
                        case Success:
                            // The code screen reads this extra in loadData and uses it for both
                            // its send and verify requests.
                            startActivity(new Intent(context,OpenAccountPCodeActivity.class).putExtra("phone",phone));
                            break;
                        case Failed:
                            String errorMsg = result.getError().getMessage();
                            // With no server message, the fallback text says the number is already
                            // bound.
                            if(TextUtils.isEmpty(errorMsg))
                                errorMsg = "手机号已绑定！";
                            final String res = errorMsg;
                            // The toast goes through runOnUiThread so it shows whichever thread
                            // delivers the command result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeToast(context,res);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                // Here the toast is made directly, since this catch runs inside the click handler
                // on the UI thread.
                ToastUtil.makeToast(context,"请求失败，请稍后重试！");
            }
        }
    }


    @Override
    public void reloadData() {

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            // Setting empty text also fires the watcher, which greys out the confirm button.
            if(id == R.id.phone_clear){
                phone_edit.setText("");
            } else if(id == R.id.make_sure){
                String phone = phone_edit.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.makeToast(context,"请输入手机号！");
                } else{
                    // Empty and malformed numbers get different toasts; only numbers accepted by
                    // StringUtil.isValidMobilNum reach the server.
                    if(!StringUtil.isValidMobilNum(phone)){
                        ToastUtil.makeToast(context,"请输入正确的手机号码！");
                    }
                    else{
                        canGoNext(phone);
                    }
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 添加点击事件
     *
     * @param id
     */
    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View v) {
        v.setOnClickListener(myOnclick);
    }

    //监听输入框的变化，如果为空则直接不让点击
    private TextWatcher watcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the confirm button is clickable exactly while the field
            // holds at least one character.
            if (!TextUtils.isEmpty(s.toString())) {
                make_sure.setBackgroundResource(R.drawable.btn_focused_shape);
                make_sure.setFocusable(true);
                make_sure.setClickable(true);
            } else {
                make_sure.setBackgroundResource(R.drawable.btn_grey_shape);
                make_sure.setFocusable(false);
                make_sure.setClickable(false);
            }
        }
    };
}
