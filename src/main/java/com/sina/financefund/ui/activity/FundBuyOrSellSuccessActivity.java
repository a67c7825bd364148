/*
 * Shows the success screen after a fund order, with the title, step label and tip chosen by the
 * "from" extra (1 sell, 2 buy) and, for buys, by "resultFlag" (1 means paid). The submit time
 * shown is the device clock when the screen is built. The button, Up and the back key all close
 * the matching confirm and form activities through Abase's activity manager, then this screen.
 * Button clicks with any other "from" value close nothing. All setup happens in initUI, and
 * initData and reloadData stay empty.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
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
import com.sina.financefund.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class FundBuyOrSellSuccessActivity extends FundBaseActivity implements TraceFieldInterface {

    private TextView successtip;
    private Button btn;
    /**
     * 1 for sell, 2 for buy, -1 when the extra is missing.
     */
    private int from;
    // 支付成功的标识1,1为支付成功
    private int resultFlag;
    private TextView successtip1;
    /**
     * Instance field, so each screen builds its own formatter, with a 24-hour time pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_buy_success);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        ab.setTitle("订单提交成功");
        from = getIntent().getIntExtra("from", -1);
        resultFlag = getIntent().getIntExtra("resultFlag", -1);
        successtip = (TextView) findViewById(R.id.tv_fund_buy_successtip);
        // Sell orders ignore resultFlag and always show the confirmation tip.
        if (from == 1) {
            ((TextView) findViewById(R.id.tv_title)).setText("订单提交成功");
            ((TextView) findViewById(R.id.tv_step2)).setText("金额到账");
            // StringUtil's colored fragment is embedded in the sentence and parsed by
            // Html.fromHtml.
            successtip.setText(Html.fromHtml("您可在" + StringUtil.stringToColor("记录->交易记录", "#5ab4c8") + "中查看确认结果"));
            successtip.setVisibility(View.VISIBLE);
        } else {
            // A confirmed payment hides the tip with INVISIBLE, which keeps its space in the
            // layout; anything else shows a pending title and points to the trade records.
            if (1 == resultFlag) {
                ((TextView) findViewById(R.id.tv_title)).setText("支付成功");
                successtip.setVisibility(View.INVISIBLE);
            } else {
                ((TextView) findViewById(R.id.tv_title)).setText("付款确认中稍后查询");
                successtip.setText(Html.fromHtml("您可在" + StringUtil.stringToColor("记录->交易记录", "#5ab4c8") + "中查看支付结果"));
                successtip.setVisibility(View.VISIBLE);
            }
        }
        successtip1 = (TextView) findViewById(R.id.tv_fund_buy_successtip1);
        // The timestamp comes from the device at screen creation, not from the order response.
        successtip1.setText("提交订单\n" + sdf.format(new Date()));
        btn = (Button) findViewById(R.id.btn_back_to_myfund);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Exceptions are swallowed so the click-exit trace call below still runs; if from
                // is neither 1 nor 2, the screen stays open.
                try {
                    if (from == 1) {
                        Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                        Abase.getActManager().finishActivity(FundSellActivity.class);
                        finish();
                    } else if (from == 2) {
                        Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                        Abase.getActManager().finishActivity(FundBuyActivity.class);
                        finish();
                    }
                } catch (Exception e) {
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Nothing to load, since initUI already filled every view from the intent.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void reloadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Unlike the failure screen, Up here also closes the form activity; each call is wrapped
        // separately so one failure does not skip the rest.
        if (item.getItemId() == android.R.id.home) {
            try {
                // 本activity退出了ConfirmActivity也退出
                if (from == 1) {
                    try {
                        Abase.getActManager().finishActivity(FundSellConfirmActivity.class);
                    } catch (Throwable e) {
                    }
                    try {
                        Abase.getActManager().finishActivity(FundSellActivity.class);
                    } catch (Throwable e) {
                    }
                } else if (from == 2) {
                    try {
                        Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                    } catch (Throwable e) {
                    }
                    try {
                        Abase.getActManager().finishActivity(FundBuyActivity.class);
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
                try {
                    Abase.getActManager().finishActivity(FundSellActivity.class);
                } catch (Throwable e) {
                }
            } else if (from == 2) {
                try {
                    Abase.getActManager().finishActivity(FundBuyConfirmActivity.class);
                } catch (Throwable e) {
                }
                try {
                    Abase.getActManager().finishActivity(FundBuyActivity.class);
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
