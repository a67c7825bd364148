/*
 * Shows the failure screen for a fund buy or sell order, with the texts chosen by the "from" extra
 * (1 sell, 2 buy) and the "tip" extra shown as the reason. The same value decides which activities
 * are closed through Abase's activity manager on each exit. Retry closes the confirm screen and
 * this one. Back-to-fund also closes the sell or buy form. Up and the back key close only the
 * confirm screen and this one. initData reads the fields that initUI fills from the intent, so
 * initUI has to run first.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;

@NBSInstrumented
public class FundBuyOrSellFailedActivity extends FundBaseActivity implements TraceFieldInterface {
    private TextView tv_failed_tip;
    private TextView tv_failed_reason;
    private Button btn_rebuy;
    /**
     * Defaults to -1 when the extra is missing; any value other than 1 or 2 makes both buttons do
     * nothing.
     */
    private int from;//1代表卖出
    /**
     * Failure reason from the intent; it may be null.
     */
    private String tip;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_buy_failed);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("订单提交失败");
        tv_failed_tip = (TextView) findViewById(R.id.tv_failed_tip);
        tv_failed_reason = (TextView) findViewById(R.id.tv_failed_reason);
        btn_rebuy = (Button) findViewById(R.id.btn_rebuy);
        // Read here because initData and every click handler rely on these values.
        from = getIntent().getIntExtra("from", -1);
        tip = getIntent().getStringExtra("tip");


        btn_rebuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Retry keeps the sell or buy form activity and closes only the confirm screen and
                // this one.
                if (from == 1) {
                    Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                    finish();
                } else if (from == 2) {
                    Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                    finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Back-to-fund also finishes the form activity, leaving the whole order flow.
        findViewById(R.id.btn_back_fund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (from == 1) {
                    Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                    Abase.getActManager().finishActivity(FundSellActivity.class);
                    finish();
                } else if (from == 2) {
                    Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                    Abase.getActManager().finishActivity(FundBuyActivity.class);
                    finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any value other than 1, including the -1 default, gets the buy texts.
        if (from == 1) {
            tv_failed_tip.setText("卖出失败");
            btn_rebuy.setText("重新卖出");
        } else {
            tv_failed_tip.setText("买入失败");
            btn_rebuy.setText("重新买入");
        }

        // When tip is null or empty, the reason view keeps its layout text.
        if (!TextUtils.isEmpty(tip)) {
            tv_failed_reason.setText(tip);
        }
    }

    /**
     * Nothing to reload; the screen only shows intent data.
     */
    @Override
    public void reloadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Each finish call is wrapped on its own so that a failure closing the confirm screen does
        // not stop this screen from finishing.
        if (item.getItemId() == android.R.id.home) {
            try {
                // 本activity退出了ConfirmActivity也退出
                if (from == 1) {
                    try {
                        Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                    } catch (Throwable e) {
                    }
                } else if (from == 2) {
                    try {
                        Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                    } catch (Throwable e) {
                    }
                }


                finish();
            } catch (Throwable e) {
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        try {
            if (from == 1) {
                try {
                    Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                } catch (Throwable e) {
                }
            } else if (from == 2) {
                try {
                    Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                } catch (Throwable e) {
                }
            }
            finish();
        } catch (Throwable e) {
        }
    }

    /**
     * These lifecycle overrides report each event to the monitoring agent before delegating to the
     * base class.
     */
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
}
