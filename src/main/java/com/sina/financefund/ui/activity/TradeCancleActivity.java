/*
 * Confirmation screen for cancelling a fund trade. It fills a detail table from the FundModel in
 * the "fund" extra, and its confirm button opens a trade-password dialog. A non-empty password is
 * passed, together with that FundModel, to TradeStatusActivity under FUNDDATA and FUNDPASSWD.
 * initUI must run before initData, because initData writes into the views found there, and
 * myOnclick must exist before addOnClick attaches it. Clicks go through the inner MyOnclick, which
 * reacts only to the confirm button.
 */
package com.sina.financefund.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.model.FundDetailModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.ToastUtil;

@NBSInstrumented
public class TradeCancleActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Read from the "funddetail" extra in initData.
     */
    private FundDetailModel fundDetailModel;
    private TextView fund_abbreviation_txt;
    private TextView fund_code_txt;
    private TextView apply_time_txt;
    private TextView fund_type_txt;
    private TextView apply_money_txt;
    private TextView pay_account_txt;
    private TextView front_pay_txt;
    private TextView grade_status_txt;
    /**
     * Single listener shared by every view registered through addOnClick.
     */
    private MyOnclick myOnclick;

    /**
     * Bundle keys the password dialog uses when it starts TradeStatusActivity.
     */
    public static final String FUNDDATA = "data";
    public static final String FUNDPASSWD = "passwd";
    /**
     * Set in initData and forwarded whole to the next screen by the dialog; it stays null when the
     * intent had no extras.
     */
    private FundModel fundModel;

    @Override
    public void reloadData() {

    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.trade_cancle_confirm_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_trade_search);
        fund_abbreviation_txt = (TextView) findViewById(R.id.fund_abbreviation_txt);
        fund_code_txt = (TextView) findViewById(R.id.fund_code_txt);
        fund_type_txt = (TextView) findViewById(R.id.fund_type_txt);
        apply_time_txt = (TextView) findViewById(R.id.apply_time_txt);
        apply_money_txt = (TextView) findViewById(R.id.apply_money_txt);
        pay_account_txt = (TextView) findViewById(R.id.pay_account_txt);
        front_pay_txt = (TextView) findViewById(R.id.front_pay_txt);
        grade_status_txt = (TextView) findViewById(R.id.grade_status_txt);
        // Created before addOnClick so the confirm button gets a non-null listener.
        myOnclick = new MyOnclick();
        addOnClick(R.id.confirm_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no field is filled.
        if (bundle != null) {
            fundModel = (FundModel) bundle.getSerializable("fund");
            fundDetailModel = (FundDetailModel) bundle.getSerializable("funddetail");
            // When extras exist, the "fund" entry must be a non-null FundModel, since its getters
            // are called directly.
            fund_abbreviation_txt.setText(fundModel.getFundname());

            fund_code_txt.setText(fundModel.getFundcode());
            apply_time_txt.setText(fundModel.getApplytime());
            fund_type_txt.setText(fundModel.getCallingtype());
            try {
                // Calling codes "022" and "020" are shown as an amount in yuan, and every other
                // code as a share count. Both branches parse the stored string and format it to
                // two decimals, so "1000" shows as "1000.00".
                if ("022".equals(fundModel.getCallingcode()) || "020".equals(fundModel.getCallingcode())) {
                    ((TextView) findViewById(R.id.apply_count)).setText("申请金额");
                    apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + "元");
                } else {
                    ((TextView) findViewById(R.id.apply_count)).setText("申请份额");
                    apply_money_txt.setText(String.format("%.2f", Float.valueOf(fundModel.getApplyshare())) + "份");
                }
            }catch (Exception e){}

            String account = fundModel.getBankacco();
            // Accounts longer than five characters are cut to their last four, so a 16-character
            // number keeps characters 12 to 15. Accounts of five characters or fewer are shown
            // whole.
            if(account.length() > 5) {
                account = account.substring(account.length() - 4,account.length());
            }
            // The bank name is followed by the formatted footer string that holds the shortened
            // account.
            pay_account_txt.setText(fundModel.getBankname() + getString(R.string.tv_bank_footer,account));
            front_pay_txt.setText(fundModel.getSharetype_str());
            grade_status_txt.setText(fundModel.getConfirmtype());
        }
    }


    /**
     * 点击确定，弹出输入密码对话框
     */
    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.trade_input_dialog, null);
        builder.setView(dialog_view);
        builder.setTitle(R.string.tv_input_trade_passwd);
        builder.setPositiveButton(R.string.tv_make_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText editText = (EditText) dialog_view.findViewById(R.id.edit_passwd);
                // Trimmed, so a password made only of spaces counts as empty.
                String passwd = editText.getText().toString().trim();
                // An empty entry shows a toast and does not start the next screen.
                if (TextUtils.isEmpty(passwd)) {
                    ToastUtil.makeToast(TradeCancleActivity.this, "请输入交易密码！");
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(TradeCancleActivity.this,
                            TradeStatusActivity.class);
                    Bundle bun = new Bundle();
                    // The password travels as a plain string extra next to the serialized
                    // FundModel.
                    bun.putSerializable(FUNDDATA, fundModel);
                    bun.putString(FUNDPASSWD, passwd);
                    intent.putExtras(bun);
                    startActivity(intent);
                }
            }
        });

        // A null listener makes the cancel button just close the dialog.
        builder.setNegativeButton(R.string.tv_cancle, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Attaches the shared myOnclick listener to a view found by its id, or to a view passed in
     * directly.
     */
    private void addOnClick(int res) {
        findViewById(res).setOnClickListener(myOnclick);
    }

    private void addOnClick(View view) {
        view.setOnClickListener(myOnclick);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle events are reported to the tracing agent by class name before the superclass
        // runs.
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
            // Only the confirm button is handled; other ids just pass through the tracing calls.
            if (v.getId() == R.id.confirm_btn) {
                showInputDialog();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
