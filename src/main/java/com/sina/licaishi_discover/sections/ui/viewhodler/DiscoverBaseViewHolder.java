package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * Base of the discover feed rows: the planner header (avatar, name, time and an optional label)
 * that every row layout carries at its top.
 */
public class DiscoverBaseViewHolder extends RecyclerView.ViewHolder {
    protected ImageView mPlannerAvatar;
    protected TextView mPlannerName;
    protected TextView mTimeText;
    protected TextView mLabelText;

    public DiscoverBaseViewHolder(View v, Context context) {
        super(v);
        mPlannerAvatar = (ImageView) v.findViewById(R.id.iv_lcs_discover_planner_avatar);
        mPlannerName = (TextView) v.findViewById(R.id.tv_lcs_discover_planner_name);
        mTimeText = (TextView) v.findViewById(R.id.tv_lcs_discover_time);
        mLabelText = (TextView) v.findViewById(R.id.tv_lcs_discover_label);
    }

    /**
     * Fills the header. id is the row's item id (plan, trade or view); label is the kind shown
     * beside the name ("计划"), hidden when null. Tapping the avatar or the name opens the
     * planner's home page.
     */
    protected void setPlannerInfo(MUserModel planner, String id, String time, String label) {
        if (planner == null) {
            return;
        }
        final String pUid = planner.getP_uid();
        mPlannerName.setText(planner.getName());
        ImageLoader.getInstance().displayImage(planner.getImage(), mPlannerAvatar, Constants2.radiu_360_options);
        mTimeText.setText(TextUtils.isEmpty(time) ? "" : DateUtils2.formatTime(time));
        if (label == null) {
            mLabelText.setVisibility(View.GONE);
        } else {
            mLabelText.setVisibility(View.VISIBLE);
            mLabelText.setText(label);
        }
        View.OnClickListener toPlanner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleProtocolUtils.getCommonModuleProtocol(v.getContext())
                        .turnToLcsHomePageActivity(v.getContext(), pUid, null);
            }
        };
        mPlannerAvatar.setOnClickListener(toPlanner);
        mPlannerName.setOnClickListener(toPlanner);
    }
}
