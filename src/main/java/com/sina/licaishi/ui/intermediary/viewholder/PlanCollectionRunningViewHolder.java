/*
 * Fills one reused plan row from a plan model. The holder looks up its four text views once, and
 * setViewData overwrites all of them on each bind.
 */
package com.sina.licaishi.ui.intermediary.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.text.DecimalFormat;

/**
 * A plan row of a running or ended plan (status above 2): its name, its planner, the current
 * return (red when up, green when down) and the days it has run.
 */
public class PlanCollectionRunningViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final TextView tv_plan_name;
    private final TextView tv_planner_name;
    private final TextView tv_curr_ror;
    private final TextView tv_run_days;
    /**
     * Always two decimals with a leading zero: 0.5 shows as 0.50.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PlanCollectionRunningViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_plan_name = (TextView) itemView.findViewById(R.id.tv_plan_name);
        tv_planner_name = (TextView) itemView.findViewById(R.id.tv_planner_name);
        tv_curr_ror = (TextView) itemView.findViewById(R.id.tv_curr_ror);
        tv_run_days = (TextView) itemView.findViewById(R.id.tv_run_days);
    }

    public void setViewData(MPlanerModel plan) {
        tv_plan_name.setText(plan.getName());
        tv_planner_name.setText(plan.getPlanner_info() == null ? "" : plan.getPlanner_info().getName());
        // curr_ror is a fraction: 0.0345 shows as "+3.45%". A value of -0.02 shows as "-2.00%",
        // because the format writes the minus sign itself.
        float ror = plan.getCurr_ror() * 100;
        tv_curr_ror.setText((ror > 0 ? "+" : "") + decimalFormat.format(ror) + "%");
        // Zero counts as up: it shows "0.00%" with no plus sign, but in red.
        tv_curr_ror.setTextColor(context.getResources().getColor(ror >= 0 ? R.color.lcs_red : R.color.color_lcs_green));
        // A missing run-days value shows "--".
        tv_run_days.setText(plan.getRun_days() == null ? "--" : plan.getRun_days());
    }
}
