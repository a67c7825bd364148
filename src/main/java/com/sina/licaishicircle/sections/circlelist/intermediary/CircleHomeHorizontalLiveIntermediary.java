/*
 * Feeds a horizontal list with one card per live planner, drawn from the HomeLiveModel rows held
 * by the base intermediary. The follow button changes no data itself: it passes the planner's
 * p_uid to the listener. A card only changes once refreshData hands over a list with a new
 * is_attention value and redraws that position.
 */
package com.sina.licaishicircle.sections.circlelist.intermediary;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.android.uilib.adapter.BaseIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.HomeLiveModel;
import com.sina.licaishicircle.model.MPlannerInfoModel;

import java.util.List;

/**
 * The planners live now, in a row across the circle home: avatar, name and, until the user
 * follows the planner (is_attention 1), a follow button that asks the listener. A tap elsewhere
 * opens the planner's page.
 */
public class CircleHomeHorizontalLiveIntermediary extends BaseIntermediary<HomeLiveModel> {

    /** Told when the follow button of a planner is tapped. */
    public interface CircleAttentionListener {
        /**
         * Receives the planner's p_uid, not the row position.
         */
        void checkChange(String p_id);
    }

    private CircleAttentionListener circleAttentionListener;

    public CircleHomeHorizontalLiveIntermediary(Context context) {
        super(context);
    }

    public void setCircleAttentionListener(CircleAttentionListener listener) {
        circleAttentionListener = listener;
    }

    /** Takes the list as it is now and redraws the row at position. */
    public void refreshData(List<HomeLiveModel> datas, int position) {
        // The whole list is replaced but only the given position is redrawn, so other changed rows
        // keep their old look until rebound; after following the third planner, pass 2.
        mDatas = datas;
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up on each bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.lcs_circle_home_horizontal_live_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeLiveModel model = getItem(position);
        // Rows without planner info are not bound.
        if (model == null || model.getPlanner_info() == null) return;
        final MPlannerInfoModel planner = model.getPlanner_info();
        View itemView = holder.itemView;
        ImageLoader.getInstance().displayImage(planner.getImage(), (ImageView) itemView.findViewById(R.id.iv_circle_avatar), Constants2.radiu_90_options);
        ((TextView) itemView.findViewById(R.id.tv_lcsname)).setText(planner.getName());
        TextView attention = (TextView) itemView.findViewById(R.id.tv_attention);
        // Only the value 1 hides the button; 0 or any other value shows it.
        attention.setVisibility(model.getIs_attention() == 1 ? View.GONE : View.VISIBLE);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleAttentionListener != null) {
                    circleAttentionListener.checkChange(planner.getP_uid());
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The planner page receives the id under the "p_uid" extra.
                mContext.startActivity(new Intent(mContext, LcsPersonalHomePageActivity.class).putExtra("p_uid", planner.getP_uid()));
            }
        });
    }
}
