/*
 * Binds CourseViewModel items to CourseHolder rows in a RecyclerView through BaseListAdapter,
 * which supplies data and inflater. Each bind passes the selected id and courseId, so CourseHolder
 * decides how a row is highlighted.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseViewModel;
import sina.com.cn.courseplugin.ui.baseCommon.BaseListAdapter;
import sina.com.cn.courseplugin.ui.viewholder.CourseHolder;

public class CourseListAdapter2 extends BaseListAdapter {

    private Context context3;
    private String selectedId;
    private String courseId;

    public CourseListAdapter2(Context context,String courseId) {
        super(context);
        this.context3 = context;
        this.courseId = courseId;
    }

    /**
     * Only stores the id and does not redraw; the caller must refresh the adapter for rows to
     * change.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public  CourseViewModel getCourse(int position) {
        // The cast requires data to hold only CourseViewModel items; any other element throws
        // ClassCastException.
        return (CourseViewModel) data.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lcs_course_lcs_courselist_item, parent, false);
        // Passes the constructor's Context to each holder.
        return new CourseHolder(view,context3);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last item is flagged so the holder can render it differently
        if(position==data.size()-1){
            ((CourseHolder) holder).bindCourse(getCourse(position),selectedId,true,position,courseId);
        }else{
            ((CourseHolder) holder).bindCourse(getCourse(position),selectedId,false,position,courseId);
        }
    }

}
