/*
 * Shows live-list entries as planner rows, reading each entry's planner_info for name, company and
 * summary and opening that planner's page on tap. The rows live in one internal list that
 * refreshData replaces and addData extends, each then notifying the adapter. There is one view
 * type and one holder class.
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

import cn.bravelix.perofficial.model.MLiveListWrapperModel;
import cn.bravelix.perofficial.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the planners' live list: the planner's name, company and summary. A tap opens the
 * planner's home page, where the planner's live room is.
 */
public class LiveListIntermediary implements IRecyclerViewIntermediary {

    private final Context context;
    /**
     * Owned here: callers' lists are copied in with addAll and never kept, so later changes to
     * them do not reach the rows.
     */
    private final List<MLiveListWrapperModel> list = new ArrayList<>();
    private RecyclerViewHeaderFooterAdapter adapter;

    public LiveListIntermediary(Context context) {
        this.context = context;
    }

    /**
     * The adapter that refreshData and addData notify; set before either is called.
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void refreshData(List<MLiveListWrapperModel> data) {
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
    public void addData(List<MLiveListWrapperModel> data) {
        if (data == null) {
            // Returns before notifying, so a null page causes no redraw.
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
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView adds it itself.
        return new LiveHolder(LayoutInflater.from(context).inflate(R.layout.item_best_planner, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // One row type, matching the only holder getViewHolder builds.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getViewHolder only ever builds LiveHolder.
        LiveHolder liveHolder = (LiveHolder) holder;
        // planner_info may be null; each text is then set to null, which a TextView shows as
        // empty, and a tap does nothing.
        final MUserModel planner = list.get(position).planner_info;
        liveHolder.name.setText(planner == null ? null : planner.getName());
        liveHolder.company.setText(planner == null ? null : planner.getCompany_name());
        liveHolder.summary.setText(planner == null ? null : planner.getSummary());
        // A new listener is set on every bind, replacing the one from the holder's earlier row, so
        // a recycled row opens the planner it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planner != null) {
                    ActivityUtils.turn2LcsActivity(context, planner.getP_uid());
                }
            }
        });
    }

    /**
     * Holds the three text views of item_best_planner, found once per holder so binding skips the
     * lookups.
     */
    static class LiveHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView company;
        final TextView summary;

        LiveHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_planner_name);
            company = itemView.findViewById(R.id.tv_planner_company);
            summary = itemView.findViewById(R.id.tv_planner_summary);
        }
    }
}
