/*
 * Binds one of the user's silk bags to a list row: the constructor caches the row views and
 * installs a click listener that opens SilkDetailActivity with the bag's id, and rendView stores
 * the model for that listener and fills the views, with the status text computed by CourseStatus
 * from the given date and the bag's start and end times.
 */
package com.sina.licaishi_tips_lib.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.util.CourseStatus;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;

/**
 * A row of the user's own silk bags: cover, title, summary and its status against the server
 * time (CourseStatus, as the planner's list judges it); a tap opens the bag. The bottom line
 * shows on every row but the last.
 */
public class MyTipsListHolder extends RecyclerView.ViewHolder {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set on each bind and read by the click listener, so a tap opens the bag bound last.
     */
    private LcsTipsModel.DataBean model;
    private ImageView photo;
    private TextView title;
    private TextView summary;
    private TextView status;
    private View bottom_line;

    public MyTipsListHolder(View itemView, final Context context) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.mytips_photo);
        title = (TextView) itemView.findViewById(R.id.mytips_title);
        summary = (TextView) itemView.findViewById(R.id.mytips_summary);
        status = (TextView) itemView.findViewById(R.id.mytips_status);
        bottom_line = itemView.findViewById(R.id.bottom_line);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind does nothing.
                if (model != null) {
                    Intent intent = new Intent(context, SilkDetailActivity.class);
                    intent.putExtra("silk_id", model.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    public void rendView(LcsTipsModel.DataBean model, String date, boolean is_show_bottom) {
        if (model == null) {
            return;
        }
        this.model = model;
        imageLoader.displayImage(model.getImage(), photo, com.pelrezo.framework.Constants2.no_radius_options);
        title.setText(model.getTitle());
        // Each run of newlines becomes one tab, so a, two newlines, b becomes a, tab, b and the
        // summary stays on one line; a null summary shows as empty.
        summary.setText(model.getSummary() == null ? "" : model.getSummary().replaceAll("[\n]+", "\t"));
        status.setText(CourseStatus.getCourseStatus(date, model.getStart_time(), model.getEnd_time()));
        // The caller decides per position; GONE rather than INVISIBLE also frees the line's space.
        bottom_line.setVisibility(is_show_bottom ? View.VISIBLE : View.GONE);
    }
}
