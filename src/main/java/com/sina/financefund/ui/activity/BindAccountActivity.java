package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.model.UserOpenAccountBaseModel;
import com.sina.financefund.util.LcsUtil;
import com.sina.financefund.util.UserUtil;

/**
 * Shown when the id card already has a fund account bound to another login: names the bound
 * account and the current one; confirming signs out and opens the login, so that the user comes
 * back with the bound account (the result is then OK).
 */
public class BindAccountActivity extends FundBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";

    public static Intent getInstance(Context context, UserOpenAccountBaseModel data) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, data);
        return intent;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        getSupportActionBar().setTitle("绑定账号");
        UserOpenAccountBaseModel data = (UserOpenAccountBaseModel) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        TextView tvBound = (TextView) findViewById(R.id.tv_bound_account);
        TextView tvCurrent = (TextView) findViewById(R.id.tv_current_account);
        if (data != null) {
            String bound = data.getWb_name() != null ? data.getWb_name() : data.getWx_name();
            tvBound.setText(bound == null ? "--" : bound);
            tvCurrent.setText(data.getCurr_name() == null ? "--" : data.getCurr_name());
        }
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.logout(BindAccountActivity.this);
                LcsUtil.gotoLogin(BindAccountActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void reloadData() {
    }
}
