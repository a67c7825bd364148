/*
 * Binds a plan to a feed row: getViewHolder inflates the recommend-plan layout, the constructor
 * caches the four text views, and setViewData writes the model's strings into them on every bind.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.PlanDetailModel;

/** A planner's plan in the feed: its name, tag, target return and price. */
public class PlannDetailViewHolder extends LcsHomeBaseViewHolder<PlanDetailModel> {
    private final TextView view_title, view_label, tv_ror, tv_price;

    public PlannDetailViewHolder(View itemView) {
        super(itemView);
        view_title = findViewById(R.id.view_title);
        view_label = findViewById(R.id.view_label);
        tv_ror = findViewById(R.id.tv_ror);
        tv_price = findViewById(R.id.tv_price);
    }

    @Override
    public void setViewData(PlanDetailModel data) {
        // A null model skips the bind and keeps the row's previous texts.
        if (data == null) return;
        view_title.setText(data.title);
        view_label.setText(data.tag);
        // TextUtils.isEmpty is true for both a null and an empty tag, so either removes the label
        // with GONE instead of leaving a blank gap; any other tag makes it visible again, which a
        // recycled row needs.
        view_label.setVisibility(android.text.TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
        tv_ror.setText(data.target_ror);
        tv_price.setText(data.price);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new PlannDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_plan, parent, false));
    }
}
