/*
 * Keeps an owned list of MUserModel planners and binds each to an item_best_planner row with name,
 * company and summary. refreshData and addData change that list and then notify the header-footer
 * adapter. Taps pass the bound position to a listener set through setOnPlannerItemClickListener,
 * if any.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a planner list: the planner's name, company and summary. A tap reports the row's
 * position in the list.
 */
public class PlannerIntermediary implements IRecyclerViewIntermediary {

    /**
     * A tap on the row at a position of the list.
     */
    public interface OnPlannerItemClick {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    /**
     * Owned here; incoming lists are copied in with addAll.
     */
    private final List<MUserModel> list = new ArrayList<>();
    private RecyclerViewHeaderFooterAdapter adapter;
    private OnPlannerItemClick onItemClick;

    public PlannerIntermediary(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter that refreshData and addData notify; set before either is called.
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnPlannerItemClickListener(OnPlannerItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void refreshData(List<MUserModel> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        // Notifies even when the list stays empty, so a refresh always redraws.
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones; null changes nothing.
     */
    public void addData(List<MUserModel> data) {
        // Returns before notifying, so a null page causes no redraw.
        if (data == null) {
            return;
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row itself.
        return new PlannerHolder(inflater.inflate(R.layout.item_best_planner, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getViewHolder only builds PlannerHolder.
        PlannerHolder plannerHolder = (PlannerHolder) holder;
        MUserModel model = list.get(position);
        plannerHolder.name.setText(model.getName());
        plannerHolder.company.setText(model.getCompany_name());
        plannerHolder.summary.setText(model.getSummary());
        // Replaced on each bind, so a recycled row reports the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    /**
     * The three text views, found once per holder so binding skips the lookups.
     */
    static class PlannerHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView company;
        final TextView summary;

        PlannerHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_planner_name);
            company = itemView.findViewById(R.id.tv_planner_company);
            summary = itemView.findViewById(R.id.tv_planner_summary);
        }
    }
}
