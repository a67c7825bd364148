/*
 * Adapts notice models to rows of one layout, each built by CircleNoticeListViewHolder. The
 * planner set through setmPlannerInfoModel is shared by the rows: on binding, a notice without its
 * own planner is given that one, so it must be set before rows bind to show up. Taps go to the
 * item click listener with the row's current adapter position.
 */
package com.sina.licaishicircle.sections.notice.intermediary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.model.MPlannerInfoModel;
import com.sina.licaishicircle.sections.notice.viewholder.CircleNoticeListViewHolder;

/**
 * The rows of a circle's notice list. Every notice is shown with the circle's planner (avatar and
 * name), which the list answer carries once for all notices.
 */
public class CircleNoticeIntermediary extends BaseIntermediary<MBaseNoticeModel> {

    /**
     * Shared planner. While it is null, notices without a planner keep none.
     */
    private MPlannerInfoModel mPlannerInfoModel;

    public CircleNoticeIntermediary(Context context) {
        super(context);
    }

    public void setmPlannerInfoModel(MPlannerInfoModel plannerInfoModel) {
        this.mPlannerInfoModel = plannerInfoModel;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new CircleNoticeListViewHolder(mContext, R.layout.lcs_circle_notice_list_item, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MBaseNoticeModel model = getItem(position);
        if (model == null) {
            return;
        }
        // Writes into the model itself, so the planner stays on the notice after this bind, while
        // a notice that already carries a planner keeps its own.
        if (model.mPlannerInfoModel == null) {
            model.mPlannerInfoModel = mPlannerInfoModel;
        }
        ((CircleNoticeListViewHolder) holder).renderData(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so a row moved after binding still reports
                    // where it is now.
                    mOnItemClickListener.onItemClick(CircleNoticeIntermediary.this, v, holder.getAdapterPosition());
                }
            }
        });
    }
}
