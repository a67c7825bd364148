/*
 * Binds one quality course to a list row. The constructor finds the cover, title and summary views
 * and sets one click handler, and bind fills them per item. Taps report the course passed to the
 * latest bind.
 */
package sina.com.cn.courseplugin.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.CourseClickListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

/**
 * One quality course of a fortune circle: cover, title and summary; a tap hands the course to the
 * listener.
 */
public class QualityCourseViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView summaryView;
    /**
     * Set by bind and read by the click handler when the row is tapped; null before any bind.
     */
    private FurtuneCirlceDetailModel.QualityCourseInfo courseInfo;

    public QualityCourseViewHolder(@NonNull View itemView, final CourseClickListener listener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_quality_course_image);
        titleView = itemView.findViewById(R.id.tv_quality_course_title);
        summaryView = itemView.findViewById(R.id.tv_quality_course_summary);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (listener != null) {
                    listener.onItemClick(courseInfo);
                }
            }
        });
    }

    public void bind(FurtuneCirlceDetailModel.QualityCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
        // bind(null) keeps null for the click handler and leaves the views unchanged.
        if (courseInfo == null) {
            return;
        }
        titleView.setText(courseInfo.title);
        summaryView.setText(courseInfo.summary);
        // Glide loads the course image into the cover, tied to the row's context.
        Glide.with(itemView.getContext()).load(courseInfo.image).into(imageView);
    }
}
