package com.sina.licaishi.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.text.DecimalFormat;

/**
 * The plan card that drops down over a plan's comments: name and summary, then by status the
 * start date (waiting, 2), the running days and returns (running, 3) or the final return (4 to
 * 7). Its parts are public so that the host can make each open the plan.
 */
public class MsgPlanHeader extends LinearLayout {

    public TextView mTv_enter_detail;
    public View ll_profit_root;
    public View ll_progresswheel;
    public View ll_plan_wait_running;

    public MsgPlanHeader(Context context, MPlanerModel plan) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_msg_plan_header, this, true);
        mTv_enter_detail = findViewById(R.id.tv_enter_detail);
        ll_profit_root = findViewById(R.id.ll_profit_root);
        ll_progresswheel = findViewById(R.id.ll_progresswheel);
        ll_plan_wait_running = findViewById(R.id.ll_plan_wait_running);
        ((TextView) findViewById(R.id.tv_header_name)).setText(plan.getName());
        ((TextView) findViewById(R.id.tv_header_summary)).setText(plan.getSummary());
        DecimalFormat df = new DecimalFormat("#0.00");
        String currRor = df.format(plan.getCurr_ror() * 100) + "%";
        String targetRor = df.format(plan.getTarget_ror() * 100) + "%";
        ll_plan_wait_running.setVisibility(plan.getStatus() == 2 ? VISIBLE : GONE);
        ll_progresswheel.setVisibility(plan.getStatus() == 3 ? VISIBLE : GONE);
        ll_profit_root.setVisibility(plan.getStatus() >= 3 ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.tv_header_start)).setText(plan.getStart_date());
        ((TextView) findViewById(R.id.tv_header_run_days)).setText(plan.getRun_days());
        ((TextView) findViewById(R.id.tv_header_curr_ror)).setText(currRor);
        ((TextView) findViewById(R.id.tv_header_target_ror)).setText(targetRor);
    }
}
