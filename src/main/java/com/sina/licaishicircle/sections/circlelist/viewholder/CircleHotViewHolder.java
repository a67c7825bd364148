/*
 * Finds its views once and fills them from a HotLiveModel in renderView. The divider is set apart
 * through show_line, so the caller decides it for each position.
 */
package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.HotLiveModel;

/**
 * One hot live: picture, live title, planner and how many watch; a tap opens its circle.
 */
public class CircleHotViewHolder extends RecyclerView.ViewHolder {
    private final ImageView avatarImage;
    private final TextView titleText;
    private final TextView nameText;
    private final TextView peopleText;
    private final View line;

    public CircleHotViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_circle_avatar);
        titleText = (TextView) itemView.findViewById(R.id.tv_circle_title);
        nameText = (TextView) itemView.findViewById(R.id.tv_lcsname);
        peopleText = (TextView) itemView.findViewById(R.id.tv_people);
        line = itemView.findViewById(R.id.bottom_line);
    }

    public void renderView(final HotLiveModel model) {
        // A null model leaves the views and the click as they were.
        if (model == null) return;
        ImageLoader.getInstance().displayImage(model.image, avatarImage, Constants2.radiu_90_options);
        // Uses the circle title when the live has no title of its own.
        titleText.setText(model.liveTitle != null ? model.liveTitle : model.circleTitle);
        nameText.setText(model.real_name);
        // A missing count reads as 0; people "25" gives 25人正在观看.
        peopleText.setText((model.people == null ? "0" : model.people) + "人正在观看");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Opens the circle through LcsPersonalHomePageActivity with the "circleId" extra,
                // using the clicked view's context.
                context.startActivity(new Intent(context, LcsPersonalHomePageActivity.class).putExtra("circleId", model.circleId));
            }
        });
    }

    /**
     * renderView does not touch the divider, so each bind should call this too, or a recycled row
     * keeps its old divider.
     */
    public void show_line(boolean show) {
        line.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
