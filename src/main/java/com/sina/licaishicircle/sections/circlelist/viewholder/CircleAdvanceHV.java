/*
 * Finds its views once in the constructor and rebinds them from an AdvanceLiveModel on each
 * renderView call, together with the divider flag chosen by the caller.
 */
package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.AdvanceLiveModel;

/**
 * One coming live: its title, planner, when it runs ("MM-dd HH:mm-HH:mm") and how many follow
 * it; a tap opens its circle. The divider shows while more coming lives follow.
 */
public class CircleAdvanceHV extends RecyclerView.ViewHolder {
    private final TextView titleText;
    private final TextView nameText;
    private final TextView timeText;
    private final TextView followText;
    private final View line;

    public CircleAdvanceHV(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_circle_title);
        nameText = (TextView) itemView.findViewById(R.id.tv_lcsname);
        timeText = (TextView) itemView.findViewById(R.id.tv_livetime);
        followText = (TextView) itemView.findViewById(R.id.tv_follow_number);
        line = itemView.findViewById(R.id.bottom_line);
    }

    public void renderView(final AdvanceLiveModel model, boolean showLine) {
        // The divider is set before the null check, so even a null model gets the right divider.
        line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        if (model == null) return;
        // Falls back to the circle's title when the live has none.
        titleText.setText(model.liveTitle != null ? model.liveTitle : model.circleTitle);
        nameText.setText(model.real_name);
        // The start time goes through formatDisplayTime, while the end time is parsed and cut to
        // hours and minutes; both are joined with a dash and the 开播 suffix.
        timeText.setText(DateUtils2.formatDisplayTime(model.begin_time) + "-"
                + DateUtils2.formatDate(DateUtils2.parseDate(model.end_time), "HH:mm") + "开播");
        // A missing count shows as 0.
        followText.setText((model.user_num == null ? "0" : model.user_num) + "人关注");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The click captures this bind's model, so a recycled holder opens the circle it
                // was last bound to.
                context.startActivity(new Intent(context, LcsPersonalHomePageActivity.class).putExtra("circleId", model.circleId));
            }
        });
    }
}
