/*
 * Lists courses related to the current one, taken from an `InfinityModel`. Each row shows the
 * cover, title and price, the planner avatar and name, and a status tag with a time line. Nothing
 * is shown until `updateModel` supplies both a model and the current date: the constructor stores
 * only the model, and the item count depends on the list set there. Clicking a row opens
 * `InfinityCourseActivity` for that course and finishes the hosting activity.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.util.CourseStatus;
import com.pelrezo.framework.util.DateUtils2;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;

public class CourseRelationlistAdapter extends RecyclerView.Adapter<CourseRelationlistAdapter.ViewHolder> {

    private Context context;
    private List<InfinityModel.RelationCourse> relationCourses;
    private InfinityModel model;
    /**
     * Current date handed to `CourseStatus.getCourseStatus` to decide whether each course is on
     * sale, running or finished.
     */
    private String currentDate;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Both arguments must be non-null; otherwise the call is ignored and the previous data stays.
     */
    public void updateModel(InfinityModel model, String date){
        if(model !=null && date!=null) {
            this.model = model;
            this.currentDate = date;
            this.relationCourses = model.getRelation_courses();
            notifyDataSetChanged();
        }
    }
    /**
     * Only the model is kept here; `relationCourses` stays null, so the item count is 0 until
     * `updateModel` runs.
     */
    public CourseRelationlistAdapter(Context context, InfinityModel model){
        this.context = context;
        this.model = model;
    }
    public  ViewHolder createItemHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.lcs_course_lcs_toplist_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindItem(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Reads the course from the model's list rather than `relationCourses`; both come from the
        // same `getRelation_courses()` call once `updateModel` has run.
        final InfinityModel.RelationCourse course = model.getRelation_courses().get(position);

        // Planner info belongs to the model, not the course, so every row shows the same avatar
        // and name.
        InfinityModel.PlannerInfoBean plannerInfo = model.getPlanner_info();



        if (course.getImage() != null){
            LcsImageLoader.loadImage(holder.lcs_iv_topimg, course.getImage(),4);
        }

        if (course.getTitle() != null){
            holder.lcs_tv_toptxt.setText(course.getTitle());
        }

        if (course.getSubscription_price() != null) {
            String subscription_price = course.getSubscription_price();
            // Exactly "0.00" shows "免费"; any other price drops the fraction, e.g. "99.50" becomes
            // "¥99" and "120" becomes "¥120".
            if("0.00".equals(subscription_price)){
                holder.lcs_tv_topprice.setText("免费");
            }else{
                int dotIndex = subscription_price.indexOf(".");
                holder.lcs_tv_topprice.setText("¥"+(dotIndex >= 0 ? subscription_price.substring(0,dotIndex) : subscription_price));
            }
        }

        if (plannerInfo != null && plannerInfo.getImage() != null) {
            LcsImageLoader.loadCircleImage(holder.lcs_iv_topavter, plannerInfo.getImage(),2);
        }

        if (plannerInfo != null && plannerInfo.getName() != null) {
            holder.lcs_tv_topname.setText(plannerInfo.getName());
        }

        // The status string picks the tag and time line: running, finished and "--" show the last
        // update time plus " 更新", while pre-sale shows the formatted start date plus " 开讲". Any
        // other status leaves both views as they were.
        if (course.getStart_date() != null && course.getEnd_date() != null){
            String dateText = CourseStatus.getCourseStatus(currentDate,course.getStart_date(),course.getEnd_date());
            if("开课中".equals(dateText)){
                String timeText = DateUtils2.formatTime(course.getLast_utime());
                holder.lcs_tv_toptime.setText(timeText+" 更新");
                holder.course_type.setImageResource(R.drawable.lcs_course_copentag);
            }else if("已结课".equals(dateText)){
                String timeText = DateUtils2.formatTime(course.getLast_utime());
                holder.lcs_tv_toptime.setText(timeText+" 更新");
                holder.course_type.setImageResource(R.drawable.lcs_course_covertag);
            }else if("预售中".equals(dateText)){
                String timeText = DateUtils2.formatDate(course.getStart_date());
                holder.lcs_tv_toptime.setText(timeText+" 开讲");
                holder.course_type.setImageResource(R.drawable.lcs_course_cselltag);
            }else if("--".equals(dateText)){
                String timeText = DateUtils2.formatTime(course.getLast_utime());
                holder.lcs_tv_toptime.setText(timeText+" 更新");
                holder.course_type.setImageResource(R.drawable.lcs_course_copentag);
            }
        }
        // Types "3" and "6" hide the status tag with INVISIBLE, which keeps its space in the
        // layout.
        if(course.getType() != null){
            if("3".equals(course.getType()) || "6".equals(course.getType())){
                holder.course_type.setVisibility(View.INVISIBLE);
            }else{
                holder.course_type.setVisibility(View.VISIBLE);
            }
        }

        // The context must be an `AppCompatActivity`, since it is cast in order to finish the
        // current screen after the new course screen starts.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("course_id", course.getId());
                intent.putExtra("type", course.getType());
                intent.setClass(context, InfinityCourseActivity.class);
                context.startActivity(intent);
                ((AppCompatActivity) context).finish();
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        return relationCourses!= null && relationCourses.size()>0 ? relationCourses.size():0;
    }

    /**
     * Looks up the seven row views once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView lcs_iv_topimg;
        TextView lcs_tv_toptxt;
        ImageView lcs_iv_topavter;
        TextView lcs_tv_toptime;
        TextView lcs_tv_topname;
        TextView lcs_tv_topprice;
        ImageView course_type;

        public ViewHolder(View itemView) {
            super(itemView);
            lcs_iv_topimg = (ImageView) itemView.findViewById(R.id.lcs_iv_topimg);
            lcs_tv_toptxt = (TextView) itemView.findViewById(R.id.lcs_tv_toptxt);
            lcs_iv_topavter = (ImageView) itemView.findViewById(R.id.lcs_iv_topavter);
            lcs_tv_toptime = (TextView) itemView.findViewById(R.id.lcs_tv_toptime);
            lcs_tv_topname = (TextView) itemView.findViewById(R.id.lcs_tv_topname);
            lcs_tv_topprice=(TextView) itemView.findViewById(R.id.lcs_tv_topprice);
            course_type=(ImageView) itemView.findViewById(R.id.course_type);
        }
    }
}
