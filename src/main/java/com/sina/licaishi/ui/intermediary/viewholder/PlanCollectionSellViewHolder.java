package com.sina.licaishi.ui.intermediary.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import java.text.DecimalFormat;

/**
 * A plan row of a plan that has not started running yet (status 2 or below): its name, its
 * planner, the target return and the start date.
 */
public class PlanCollectionSellViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final TextView tv_plan_name;
    private final TextView tv_planner_name;
    private final TextView tv_target_ror;
    private final TextView tv_start_date;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PlanCollectionSellViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_plan_name = (TextView) itemView.findViewById(R.id.tv_plan_name);
        tv_planner_name = (TextView) itemView.findViewById(R.id.tv_planner_name);
        tv_target_ror = (TextView) itemView.findViewById(R.id.tv_target_ror);
        tv_start_date = (TextView) itemView.findViewById(R.id.tv_start_date);
    }

    public void setViewData(MPlanerModel plan) {
        tv_plan_name.setText(plan.getName());
        tv_planner_name.setText(plan.getPlanner_info() == null ? "" : plan.getPlanner_info().getName());
        // target_ror is a fraction: 0.12 shows as 12.00%.
        tv_target_ror.setText(decimalFormat.format(plan.getTarget_ror() * 100) + "%");
        tv_start_date.setText(plan.getStart_date() == null ? "--" : plan.getStart_date());
    }
}
