/*
 * Adapts a list of MUserModel planners to a RecyclerView with a single row type. Each row binds
 * the avatar, name, company and an attention marker, and a tapped row's position goes to an
 * optional listener. Data enters through addData or refreshData, which change the internal list
 * and then notify the adapter even when given null.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the most-answering planners (MostAnswerPlannerActivity): avatar, name and company, on the
 * planner row of the search page. A tapped row is reported by its position through
 * OnPlannerItemClick. setAdapter must be called before data comes in.
 */
public class MostAnswerPlannerIntermediary implements IRecyclerViewIntermediary {

    public interface OnPlannerItemClick {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    /**
     * Owned here; incoming lists are copied in, so callers may reuse theirs.
     */
    private final List<MUserModel> plannerList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private OnPlannerItemClick onPlannerItemClick;

    public MostAnswerPlannerIntermediary(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setOnPlannerItemClickListener(OnPlannerItemClick listener) {
        this.onPlannerItemClick = listener;
    }

    /** Appends the planners; a null list adds nothing. */
    public void addData(List<MUserModel> models) {
        if (models != null) {
            plannerList.addAll(models);
        }
        // Notifies even when nothing was added.
        adapter.notifyDataSetChanged();
    }

    /** Replaces the rows; a null list leaves them. */
    public void refreshData(List<MUserModel> models) {
        // An empty, non-null list passes this check and is how the rows are cleared.
        if (models != null) {
            plannerList.clear();
            plannerList.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return plannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return plannerList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new PlannerHolder(inflater.inflate(R.layout.search_home_lcs_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlannerHolder plannerHolder = (PlannerHolder) holder;
        MUserModel user = plannerList.get(position);
        plannerHolder.tv_lcs_name.setText(user.getName());
        plannerHolder.tv_lcs_tag.setText(user.getCompany_name());
        // The marker shows only when is_attention is exactly 1. Any other value, 0 included, hides
        // it with GONE so it takes no space.
        plannerHolder.text_guanzhu.setVisibility(user.getIs_attention() == 1 ? View.VISIBLE : View.GONE);
        // Loaded as a circular image from the planner's image field.
        LcsImageLoader.loadUserCircleImage(plannerHolder.iv_lcs_head, user.getImage());
        // Reset on every bind, so a recycled holder reports the position it was last bound to.
        plannerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener taps do nothing.
                if (onPlannerItemClick != null) {
                    onPlannerItemClick.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the four views of search_home_lcs_item; text_guanzhu is a plain View because only its
     * visibility changes.
     */
    static final class PlannerHolder extends RecyclerView.ViewHolder {
        final ImageView iv_lcs_head;
        final TextView tv_lcs_name;
        final TextView tv_lcs_tag;
        final View text_guanzhu;

        PlannerHolder(View view) {
            super(view);
            iv_lcs_head = (ImageView) view.findViewById(R.id.iv_lcs_head);
            tv_lcs_name = (TextView) view.findViewById(R.id.tv_lcs_name);
            tv_lcs_tag = (TextView) view.findViewById(R.id.tv_lcs_tag);
            text_guanzhu = view.findViewById(R.id.text_guanzhu);
        }
    }
}
