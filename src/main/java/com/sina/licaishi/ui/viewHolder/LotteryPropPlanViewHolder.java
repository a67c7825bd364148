/*
 * Extends the shared lottery prop holder with the views of a plan card: a relation title, a plan
 * status label and a statistics row. The superclass constructor runs first on the same view. This
 * constructor then looks up only the plan-specific children.
 */
package com.sina.licaishi.ui.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;

public class LotteryPropPlanViewHolder extends LotteryPropBaseViewHolder {

    public TextView tv_relation_title;
    public TextView tv_plan_status;

    //统计
    public LinearLayout ll_statistic;
    /**
     * Each of the three positions has a value view and a matching _desc view, numbered one to
     * three.
     */
    public TextView tv_position_one;
    public TextView tv_position_one_desc;
    public TextView tv_position_two;
    public TextView tv_position_two_desc;
    public TextView tv_position_three;
    public TextView tv_position_three_desc;

    public LotteryPropPlanViewHolder(View convertView) {
        super(convertView);

        tv_relation_title = (TextView) convertView.findViewById(R.id.tv_relation_title);
        tv_plan_status = (TextView) convertView.findViewById(R.id.tv_plan_status);

        ll_statistic = (LinearLayout) convertView.findViewById(R.id.ll_statistic);
        tv_position_one = (TextView) convertView.findViewById(R.id.tv_position_one);
        tv_position_one_desc = (TextView) convertView.findViewById(R.id.tv_position_one_desc);
        tv_position_two = (TextView) convertView.findViewById(R.id.tv_position_two);
        tv_position_two_desc = (TextView) convertView.findViewById(R.id.tv_position_two_desc);
        tv_position_three = (TextView) convertView.findViewById(R.id.tv_position_three);
        tv_position_three_desc = (TextView) convertView.findViewById(R.id.tv_position_three_desc);
    }
}
