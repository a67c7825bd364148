/*
 * Shows a fund's fee information. Three open/closed status labels and the minimum purchase amount
 * come straight from intent extras. The fee tiers are fetched by fund code. initData reads the
 * extras and, when a code is present, calls loadData. loadData sends a command whose listener
 * stores the returned list in data and posts a success or error message to handler. The handler
 * turns purchase tiers into rows in ll_funddetail_rate_root and holding-period tiers into rows in
 * ll_funddetail_rate_droot, then sets container visibility and dismisses the progress bar.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sina.financefund.model.FundRatioModel;
import com.sina.financefund.ui.view.FundRateView;
import com.sina.financefund.util.ToastUtil;

import java.util.List;

@NBSInstrumented
public class FundDetailRateActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Kept because code inside the anonymous Handler needs the activity as a Context, and there
     * "this" would be the Handler.
     */
    private Context context = this;

    private TextView tv_funddetail_ratebuystatus;

    private TextView tv_funddetail_ratesellstatus;

    private TextView tv_funddetail_ratedstatus;

    private TextView tv_funddetail_rateminbuy;

    private LinearLayout ll_funddetail_rate_root;

    private LinearLayout ll_funddetail_rate_droot;

    private LinearLayout ll_funddetail_rate;

    private LinearLayout ll_funddetail_ratebuy;

    /**
     * Set from the "fundcode" extra in initData and passed as the command argument in loadData.
     */
    private String fundcode;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 69889:
                // A null or empty result hides both fee sections without adding rows.
                if (null != data && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        FundRatioModel model = data.get(i);
                        // Purchase tier: a row is built only for custtype "1" with all four fields
                        // non-empty and a maxbalance other than "0".
                        if (!TextUtils.isEmpty(model.getMaxbalance())
                                && !TextUtils.isEmpty(model.getMinbalance())
                                && !TextUtils.isEmpty(model.getRatio())
                                && !TextUtils.isEmpty(model.getCusttype())
                                && "1".equals(model.getCusttype())
                                && !"0".equals(model.getMaxbalance())) {
                            try {
                                // 申购
                                String min = model.getMinbalance().trim();
                                String max = model.getMaxbalance().trim();
                                // Amounts longer than four digits lose their last four digits and
                                // gain the 万 unit, so "100000" becomes "10万" and "5000000" becomes
                                // "500万"; shorter amounts stay as they are.
                                if (min.length() > 4) {
                                    min = min.substring(0, min.length() - 4)
                                            + "万";
                                }
                                if (max.length() > 4) {
                                    max = max.substring(0, max.length() - 4)
                                            + "万";
                                }
                                // The ratio arrives as a fraction, so "0.015" becomes 1.5 and is
                                // shown as "1.50%".
                                float ratio = Float.parseFloat(model.getRatio())
                                        * 100;
                                FundRateView fb = null;
                                if (ratio > 0) {
                                    fb = new FundRateView(context, min + "~"
                                            + max + "元", String.format("%.2f",
                                            ratio)+ "%");
                                } else {
                                    // When the ratio is zero or negative, the row shows the
                                    // minfare amount with two decimals and no percent sign, so
                                    // "1000" shows as "1000.00". If minfare is also zero or less,
                                    // no row is added.
                                    float minfare = Float.parseFloat(model
                                            .getMinfare());
                                    if (minfare > 0) {
                                        fb = new FundRateView(context, min
                                                + "~" + max + "元", "" + String.format("%.2f",
                                                minfare));
                                    }
                                }
                                if (null != fb) {
                                    ll_funddetail_rate_root.addView(fb);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                        // Holding-period tiers are checked on their own, so one model can add both
                        // a purchase row and a holding-period row.
                        if (!TextUtils.isEmpty(model.getMaxhold())
                                && !TextUtils.isEmpty(model.getMinhold())
                                && !TextUtils.isEmpty(model.getRatio())
                                && !TextUtils.isEmpty(model.getCusttype())
                                && "1".equals(model.getCusttype())) {
                            try {
                                String min = model.getMinhold();
                                String max = model.getMaxhold();
                                FundRateView fb = null;
                                // Both bounds "0" means a flat rate with no day range. The
                                // child-count check lets only the first such model add a row.
                                if ("0".equals(model.getMaxhold())
                                        && "0".equals(model.getMinhold())
                                        && !TextUtils.isEmpty(model.getRatio())) {

                                    if (ll_funddetail_rate_droot
                                            .getChildCount() < 1) {

                                        // This rate uses Float's default string form rather than
                                        // two decimals, so its digits may differ from the purchase
                                        // rows.
                                        fb = new FundRateView(context, "",
                                                (Float.parseFloat(model
                                                        .getRatio()) * 100)
                                                        + "%");
                                        ll_funddetail_rate_droot.addView(fb);
                                    }

                                } else if (!"0".equals(model.getMaxhold())
                                        && !"0".equals(model.getMinhold())) {
                                    // A maxhold above 100000000 is treated as open-ended, so
                                    // minhold "730" gives "730日以上~". Otherwise, bounds 7 and 30
                                    // give "7日~30日". A model with exactly one bound equal to "0"
                                    // matches neither branch and adds nothing.
                                    if (Float.parseFloat(model.getMaxhold()) > 100000000) {
                                        fb = new FundRateView(context, min
                                                + "日以上~",
                                                (Float.parseFloat(model
                                                        .getRatio()) * 100)
                                                        + "%");
                                    } else {
                                        fb = new FundRateView(context, min
                                                + "日~" + max + "日",
                                                (Float.parseFloat(model
                                                        .getRatio()) * 100)
                                                        + "%");
                                    }
                                    ll_funddetail_rate_droot.addView(fb);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }

                    }
                    // Each section container is shown only if at least one row was added to it in
                    // the loop above.
                    if (ll_funddetail_rate_root.getChildCount() > 0) {
                        ll_funddetail_ratebuy.setVisibility(View.VISIBLE);
                    } else {
                        ll_funddetail_ratebuy.setVisibility(View.GONE);
                    }
                    if (ll_funddetail_rate_droot.getChildCount() > 0) {
                        ll_funddetail_rate.setVisibility(View.VISIBLE);
                    } else {
                        ll_funddetail_rate.setVisibility(View.GONE);
                    }
                } else {
                    ll_funddetail_rate.setVisibility(View.GONE);
                    ll_funddetail_ratebuy.setVisibility(View.GONE);
                }
                ll_funddetail_rate_droot.setVisibility(View.GONE);
                ll_funddetail_rate.setVisibility(View.GONE);
                // The bar is dismissed only if it is showing, because reloadData loads without
                // one.
                if (FundDetailRateActivity.this.isShowingProgressBar())
                    dismissProgressBar();
                break;
            case 69890:
                // A null or empty error text gives no toast, but the progress bar is still
                // dismissed.
                if (null != msg.obj
                        && !TextUtils.isEmpty(msg.obj.toString())) {
                    ToastUtil.makeToast(context, msg.obj.toString());
                }
                if (FundDetailRateActivity.this.isShowingProgressBar())
                    dismissProgressBar();
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_detail_rate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("基金费率");
        tv_funddetail_ratebuystatus = (TextView) findViewById(R.id.tv_funddetail_ratebuystatus);
        tv_funddetail_ratesellstatus = (TextView) findViewById(R.id.tv_funddetail_ratesellstatus);
        tv_funddetail_ratedstatus = (TextView) findViewById(R.id.tv_funddetail_ratedstatus);
        tv_funddetail_rateminbuy = (TextView) findViewById(R.id.tv_funddetail_rateminbuy);
        ll_funddetail_rate_root = (LinearLayout) findViewById(R.id.ll_funddetail_rate_root);
        ll_funddetail_rate_droot = (LinearLayout) findViewById(R.id.ll_funddetail_rate_droot);
        ll_funddetail_rate = (LinearLayout) findViewById(R.id.ll_funddetail_rate);
        ll_funddetail_ratebuy = (LinearLayout) findViewById(R.id.ll_funddetail_ratebuy);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without a fund code, no fee tiers are requested and the handler never runs; the status
        // labels below are still filled.
        fundcode = intent.getStringExtra("fundcode");
        if (!TextUtils.isEmpty(fundcode)) {
            loadData(true);
        }
        // Only the value "1" shows 开放 in green. Any other value, including a missing extra, shows
        // 关闭 in the layout's own color. The same rule holds for the next two labels.
        if ("1".equals(intent.getStringExtra("declarestate"))) {
            tv_funddetail_ratebuystatus.setText("开放");
            tv_funddetail_ratebuystatus
                    .setTextColor(getResources().getColor(R.color.green_sell));
        } else {
            tv_funddetail_ratebuystatus.setText("关闭");
        }
        if ("1".equals(intent.getStringExtra("withdrawstate"))) {
            tv_funddetail_ratesellstatus.setText("开放");
            tv_funddetail_ratesellstatus
                    .setTextColor(getResources().getColor(R.color.green_sell));
        } else {
            tv_funddetail_ratesellstatus.setText("关闭");
        }
        if ("1".equals(intent.getStringExtra("valuagrstate"))) {
            tv_funddetail_ratedstatus.setText("开放");
            tv_funddetail_ratedstatus
                    .setTextColor(getResources().getColor(R.color.green_sell));
        } else {
            tv_funddetail_ratedstatus.setText("关闭");
        }
        tv_funddetail_rateminbuy
                .setText(intent.getStringExtra("minvalue") + "元");
    }

    /**
     * Written by the command listener just before it posts 69889, and read only by the handler
     * that receives that message.
     */
    private List<FundRatioModel> data;

    /**
     * The flag decides whether a progress bar is shown; the handler's dismissal check works either
     * way.
     */
    private void loadData(boolean isShowProgress) {
        if (isShowProgress)
            showProgressBar();
        Command currentcommand = Command.create("/finacefund/IApiModule/getFundRatiosList",
                this, fundcode);
        currentcommand
                .addOnCommandResultListener(new Command.OnCommandResultListener() {
                    @Override
                    public void onCommandResult(CommandResult result) {
                        CommandResult.ResultType resulttype = result.getResultType();
                        switch (resulttype) {
                        case Success:
                            // The result is cast straight to a list of FundRatioModel; a different
                            // result type would fail when the handler reads an element.
                            data = (List<FundRatioModel>) result.getResult();
                            Message m = new Message();
                            m.what = 69889;
                            handler.sendMessage(m);
                            break;
                        case Failed:
                            Message message = new Message();
                            // The failure text travels in obj so the handler can toast it.
                            message.obj = result.getError().getMessage();
                            message.what = 69890;
                            handler.sendMessage(message);
                            break;
                        default:
                            break;
                        }
                    }
                });
        // On TTException the error is logged and passed to the handler as an error message, so a
        // shown progress bar is dismissed.
        try {
            CommandCenter.getInstance().sendCommand(currentcommand);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            handler.obtainMessage(69890, e.getMessage()).sendToTarget();
        }
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing hook is called before super in this and the other lifecycle overrides below.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
