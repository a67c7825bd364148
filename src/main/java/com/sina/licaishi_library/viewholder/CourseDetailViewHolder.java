/*
 * Binds a course card: cover, title, summary, the planner's name and a short form of the display
 * time. It uses the same picture layout as the hot-topic card but fills more of its views.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.CourseDetailModel;

/** A course in the feed: cover, title, summary, the planner's name and the time. */
public class CourseDetailViewHolder extends LcsHomeBaseViewHolder<CourseDetailModel> {
    private final ImageView image;
    private final TextView view_title, view_content, lcs_userName, view_time;

    public CourseDetailViewHolder(View itemView) {
        super(itemView);
        image = findViewById(R.id.image);
        view_title = findViewById(R.id.view_title);
        view_content = findViewById(R.id.view_content);
        lcs_userName = findViewById(R.id.lcs_userName);
        view_time = findViewById(R.id.view_time);
    }

    @Override
    public void setViewData(CourseDetailModel data) {
        if (data == null) return;
        setImage(image, data.img);
        view_title.setText(data.title);
        view_content.setText(data.summary);
        lcs_userName.setText(data.p_name);
        // An empty showTime leaves the time view unchanged, because setDateText skips empty input.
        setDateText(view_time, data.showTime);
    }

    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        // HotDetailViewHolder inflates this layout too, but it sets only the image and the title.
        return new CourseDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_item_recommend_picture, parent, false));
    }
}
