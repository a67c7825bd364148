/*
 * Keeps a growing list of quality course entries for a RecyclerView. updateCourses appends a page
 * or replaces the list, and each entry is handed to a QualityCourseViewHolder along with one
 * shared click listener. The list is created lazily, so the count is zero until the first
 * non-empty update.
 */
package sina.com.cn.courseplugin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.holder.QualityCourseViewHolder;
import sina.com.cn.courseplugin.listener.CourseClickListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

public class QualityCourseAdapter extends RecyclerView.Adapter<QualityCourseViewHolder> {

    private CourseClickListener clickListener;
    private List<FurtuneCirlceDetailModel.QualityCourseInfo> courses;

    /**
     * A null listener leaves the field null, and that null is then passed to every holder.
     */
    public QualityCourseAdapter(CourseClickListener clickListener) {
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Returns the adapter's own list, which is null before the first non-empty update.
     */
    public List<FurtuneCirlceDetailModel.QualityCourseInfo> getCourses() {
        return courses;
    }

    public void updateCourses(List<FurtuneCirlceDetailModel.QualityCourseInfo> courses, boolean isRefresh) {
        // A null or empty page is ignored even when isRefresh is true, so a refresh that returns
        // nothing keeps the old items on screen.
        if (courses == null || courses.size() == 0) {
            return;
        }
        if (this.courses == null) {
            this.courses = new ArrayList<FurtuneCirlceDetailModel.QualityCourseInfo>();
        }
        if (isRefresh) {
            this.courses.clear();
        }
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QualityCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout attributes are not resolved against the
        // RecyclerView during inflation.
        return new QualityCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_furtune_cirlce_quality_course, null, false), clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull QualityCourseViewHolder holder, int position) {
        holder.bind(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

}
