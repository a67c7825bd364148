/*
 * Binds a view-point package to a list row: the constructor caches the image, title, summary and
 * bottom-line views, and rendview fills them from the model. It keeps no model and sets no click
 * listener of its own.
 */
package com.sina.licaishi_tips_lib.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsViewPointModel;

/**
 * A view-point package row of a planner's tips list: its cover, title and summary; the bottom
 * line shows on every row but the last, as on the silk bag rows.
 */
public class ViewPointHolder extends RecyclerView.ViewHolder {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageView photo;
    private TextView title;
    private TextView summary;
    private View bottom_line;

    public ViewPointHolder(View itemView, Context context) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.viewpoint_photo);
        title = (TextView) itemView.findViewById(R.id.viewpoint_title);
        summary = (TextView) itemView.findViewById(R.id.viewpoint_summary);
        bottom_line = itemView.findViewById(R.id.bottom_line);
    }

    public void rendview(LcsViewPointModel.DataBean model, String date, boolean is_show_bottom) {
        if (model == null) {
            return;
        }
        // Loads the cover through ImageLoader.getInstance() with the same display options as the
        // silk bag rows.
        imageLoader.displayImage(model.getImage(), photo, com.pelrezo.framework.Constants2.no_radius_options);
        title.setText(model.getTitle());
        // Newline runs collapse to a single tab and a null summary becomes empty, just as in
        // MyTipsListHolder.
        summary.setText(model.getSummary() == null ? "" : model.getSummary().replaceAll("[\n]+", "\t"));
        bottom_line.setVisibility(is_show_bottom ? View.VISIBLE : View.GONE);
    }
}
