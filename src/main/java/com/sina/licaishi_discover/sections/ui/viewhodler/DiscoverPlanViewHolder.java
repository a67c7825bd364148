/*
 * Binds an MPlanerModel to a discover-list row and keeps it in mPlan, which the click listener set
 * up in the constructor reads only when a tap happens. The tap builds an MPlanBaseModel holding
 * only the plan id and name, and passes it under the key "pln_model" to the protocol's PLAN_DETAIL
 * route.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Row for a plan: the planner's header, the plan's name, its current and target returns (as
 * percentages) and how long it has run. Tapping the row opens the plan's page.
 */
public class DiscoverPlanViewHolder extends DiscoverBaseViewHolder {
    /**
     * Pattern "0.00" gives at least one integer digit and exactly two decimals, so 5.0 prints
     * "5.00" and 12.345 rounds to two places.
     */
    private static final DecimalFormat PERCENT = new DecimalFormat("0.00");
    private final TextView mPlanName;
    private final TextView mCurrRor;
    private final TextView mTargetRor;
    private final TextView mRunDays;
    /**
     * Null until rendView runs, and null again after rendView(null); while it is null, taps do
     * nothing.
     */
    private MPlanerModel mPlan;

    public DiscoverPlanViewHolder(View itemView, Context context) {
        super(itemView, context);
        mPlanName = (TextView) itemView.findViewById(R.id.tv_discover_plan_name);
        mCurrRor = (TextView) itemView.findViewById(R.id.tv_discover_plan_curr_ror);
        mTargetRor = (TextView) itemView.findViewById(R.id.tv_discover_plan_target_ror);
        mRunDays = (TextView) itemView.findViewById(R.id.tv_discover_plan_run_days);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlan != null) {
                    // Only the id and name are copied over; the detail page receives no other plan
                    // fields.
                    MPlanBaseModel base = new MPlanBaseModel();
                    base.pln_id = mPlan.getPln_id();
                    base.setName(mPlan.getName());
                    Map<String, Object> params = new HashMap<>();
                    params.put("pln_model", base);
                    ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData
                            .turn2Activity(v.getContext(), CircleEnum.PLAN_DETAIL, params);
                }
            }
        });
    }

    public void rendView(MPlanerModel model) {
        // The model is stored before the null check, so a row bound with null stops opening any
        // page even though its old texts stay on screen.
        mPlan = model;
        if (model == null) {
            return;
        }
        // The base holder receives the plan id as text, the start date and a fixed label.
        setPlannerInfo(model.getPlanner_info(), String.valueOf(model.getPln_id()), model.getStart_date(), "计划");
        mPlanName.setText(model.getName());
        // Returns are ratios, so a curr_ror of 0.0523 becomes 5.23 and shows as "5.23%", and
        // -0.018 shows as "-1.80%".
        mCurrRor.setText(PERCENT.format(model.getCurr_ror() * 100) + "%");
        mTargetRor.setText(PERCENT.format(model.getTarget_ror() * 100) + "%");
        // A null run_days clears the text; 30 shows as "运行30天".
        mRunDays.setText(model.getRun_days() == null ? "" : "运行" + model.getRun_days() + "天");
    }
}
