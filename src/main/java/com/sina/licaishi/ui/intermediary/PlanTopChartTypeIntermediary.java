/*
 * Binds ranking summaries, copied into BaseIntermediary's data at construction, into rows with a
 * title and the names of the planners each summary carries. A tap opens the detail ranking screen.
 * The title is found by the summary's type through TITLES, and the same type is passed on as the
 * "type" extra.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishi.model.PlanRankBriefModel;
import com.sina.licaishi.ui.activity.PlanTopChartDetailActivity;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.List;

/**
 * Rows of the rankings overview: the ranking's title and its first planners; a tap opens the
 * ranking (PlanTopChartDetailActivity with its type).
 */
public class PlanTopChartTypeIntermediary extends BaseIntermediary<PlanRankBriefModel> {

    /** Titles by ranking type 1-8, as PlanTopChartDetailActivity names them. */
    private static final int[] TITLES = {R.string.profit_hotest_title, R.string.venture_control_title,
            R.string.contrarian_win_title, R.string.trade_profit_title, R.string.stable_profit_title,
            R.string.best_choice_stock_title, R.string.new_master_title, R.string.strength_evluate_title};

    public PlanTopChartTypeIntermediary(Context context, List<PlanRankBriefModel> list) {
        super(context);
        // list must be non-null; its elements are copied in once.
        mDatas.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_plan_top_chart_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlanRankBriefModel model = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        int type = model.getType();
        // Type n maps to TITLES[n - 1], so type 3 takes the third title. Types outside 1 to 8 show
        // an empty title instead of indexing out of range.
        h.tv_title.setText(type >= 1 && type <= TITLES.length ? mContext.getString(TITLES[type - 1]) : "");
        StringBuilder names = new StringBuilder();
        if (model.getData() != null) {
            for (MUserModel planner : model.getData()) {
                // Names are joined by two spaces with no leading separator: A, B, C gives "A  B
                // C". A null data list leaves the text empty.
                names.append(names.length() == 0 ? "" : "  ").append(planner.getName());
            }
        }
        h.tv_planners.setText(names);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the model when tapped and sent under the key "type".
                Intent intent = new Intent(mContext, PlanTopChartDetailActivity.class);
                intent.putExtra("type", model.getType());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches the title and names views of item_plan_top_chart_type.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final TextView tv_planners;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_rank_title);
            tv_planners = itemView.findViewById(R.id.tv_rank_planners);
        }
    }
}
