/*
 * Binds a list of ranked planners, copied into BaseIntermediary's data at construction, into
 * numbered rows. The last column depends on the ranking type. The place shown is the row position
 * plus one, so the list has to arrive already in rank order.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.List;

/**
 * Rows of a plan ranking: the place, the planner and company, and the figure the ranking is by:
 * the plans' success rate for the trade-winrate ranking (type 4), their yearly return otherwise
 * (both fractions, shown in per cent).
 */
public class PlanTopChartDetailIntermediary extends BaseIntermediary<MUserModel> {

    /**
     * Set once: 4 picks the success-rate column, any other value the yearly return.
     */
    private final int type;

    public PlanTopChartDetailIntermediary(Context context, List<MUserModel> planners, int type) {
        super(context);
        this.type = type;
        // planners must be non-null. addAll copies the references, so later changes to the
        // caller's list do not show.
        mDatas.addAll(planners);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_plan_top_chart_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MUserModel model = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        // One-based place from the zero-based position: the first row shows 1.
        h.tv_rank.setText(String.valueOf(position + 1));
        h.tv_name.setText(model.getName());
        h.tv_company.setText(model.getCompany_name());
        if (type == 4) {
            // The fraction is scaled by 100 before NumberUtil formats it, and a percent sign is
            // appended: 0.4567 becomes 45.67 before formatting.
            h.tv_value.setText(NumberUtil.formatWithTwoDecimal(model.getPln_success_rate() * 100) + "%");
        } else {
            // Scaled the same way, but formatted by formatStockData with no sign appended here.
            h.tv_value.setText(NumberUtil.formatStockData(model.getPln_year_rate() * 100));
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_rank;
        final TextView tv_name;
        final TextView tv_company;
        final TextView tv_value;

        ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_name = itemView.findViewById(R.id.tv_planner_name);
            tv_company = itemView.findViewById(R.id.tv_planner_company);
            tv_value = itemView.findViewById(R.id.tv_rank_value);
        }
    }
}
