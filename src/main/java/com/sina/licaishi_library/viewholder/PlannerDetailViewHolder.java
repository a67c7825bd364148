/*
 * Shows the recommended planners as one feed row: the holder owns an LcsHomePlannerView found in
 * the inflated layout and hands it the whole planner list on each bind.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.PlannerDetailModel;

import java.util.ArrayList;

/** The recommended planners' row of the feed. */
public class PlannerDetailViewHolder extends LcsHomeBaseViewHolder<ArrayList<PlannerDetailModel>> {
    public LcsHomePlannerView plannerView;

    public PlannerDetailViewHolder(View itemView) {
        super(itemView);
        plannerView = findViewById(R.id.planner_view);
    }

    @Override
    public void setViewData(ArrayList<PlannerDetailModel> data) {
        // There is no null check here; the list, null or not, goes to the view unchanged.
        plannerView.setData(data);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new PlannerDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_planner, parent, false));
    }
}
