/*
 * Finds its views once, keeps the context handed in by the creator, and fills the views from an
 * MBaseCircleListModel on each renderData call. The divider is set apart through show_line.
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
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseCircleListModel;

/**
 * One circle the user has joined: picture, title, summary, time of the latest message and the
 * unread count (hidden at 0); a tap opens the circle.
 */
public class CircleMsgViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final ImageView avatarImage;
    private final TextView titleText;
    private final TextView summaryText;
    private final TextView timeText;
    private final TextView unreadText;
    private final View line;

    public CircleMsgViewHolder(Context context, View itemView) {
        super(itemView);
        // Kept to start the circle's page on tap, in place of the view's own context.
        this.context = context;
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_circle_avatar);
        titleText = (TextView) itemView.findViewById(R.id.tv_circle_title);
        summaryText = (TextView) itemView.findViewById(R.id.tv_circle_summary);
        timeText = (TextView) itemView.findViewById(R.id.tv_circle_time);
        unreadText = (TextView) itemView.findViewById(R.id.tv_circle_unread);
        line = itemView.findViewById(R.id.bottom_line);
    }

    public void renderData(final MBaseCircleListModel model) {
        // A null model leaves the previous row's content and click in place.
        if (model == null) return;
        ImageLoader.getInstance().displayImage(model.image, avatarImage, Constants2.radiu_90_options);
        titleText.setText(model.title);
        summaryText.setText(model.summary);
        timeText.setText(DateUtils2.formatTime(model.latest_comment_time));
        // Only a positive count shows the badge: 3 shows "3", while 0 or a negative value hides
        // it. The text is set either way.
        unreadText.setVisibility(model.un_read_num > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(String.valueOf(model.un_read_num));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The circle's id goes in the "circleId" extra, and the click captures this bind's
                // model, so a recycled row opens its current circle.
                context.startActivity(new Intent(context, LcsPersonalHomePageActivity.class).putExtra("circleId", model.circle_id));
            }
        });
    }

    /**
     * renderData leaves the divider alone, so the caller sets it on each bind.
     */
    public void show_line(boolean show) {
        line.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
