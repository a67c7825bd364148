/*
 * Renders one course in a list and opens its detail screen when the row is tapped. bindCourse
 * stores the model, position and tag in fields and fills the cover, price, schedule text, type
 * tag, dividers, title and author. The click listener set in the constructor reads those fields at
 * tap time, so the intent carries the values from the most recent bind. The schedule text and tag
 * image come from the status string CourseStatus computes from the current date and the course's
 * start and end dates.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.util.CourseStatus;
import com.pelrezo.framework.util.DateUtils2;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseViewModel;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;

public class CourseHolder extends RecyclerView.ViewHolder {

    private ImageView coverImage;
    private TextView priceText;
    private TextView updateTimeText;
    private TextView titleText;
    private ImageView typeTag;
    private TextView authorText;
    private Context context;
    private String tag;
    /**
     * Replaced on every bindCourse, possibly with null; the click listener reads it at tap time.
     */
    private CourseViewModel courseModel;
    private View shortLine;
    private View bottomLine;
    private int position;


    public CourseHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        coverImage = (ImageView) itemView.findViewById(R.id.lcs_coursephoto);
        priceText = (TextView) itemView.findViewById(R.id.lcs_courseprice);
        updateTimeText = (TextView) itemView.findViewById(R.id.lcs_cuorsetime);
        titleText = (TextView) itemView.findViewById(R.id.course_title);
        typeTag = (ImageView) itemView.findViewById(R.id.coursetype);
        authorText = (TextView) itemView.findViewById(R.id.lcs_tv_avtor);
        shortLine = itemView.findViewById(R.id.short_line);
        bottomLine = itemView.findViewById(R.id.bottom_line);

        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps before any bind, or after a bind with a null model, do nothing.
                if (courseModel == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("course_id",courseModel.getCourse_id());
                intent.putExtra("type",courseModel.getType());
                intent.putExtra("tag",tag);
                // The intent carries course_id, type and the tag given to the last bindCourse, and
                // is started from the context passed to the constructor.
                intent.setClass(context,InfinityCourseActivity.class);
                context.startActivity(intent);

            }
        });
    }

    public void bindCourse(CourseViewModel courseModel,String currdate,boolean isLost,int position,String tag) {
        // The fields are assigned before the null check, so binding null clears the click target
        // even though the views keep their previous content.
        this.courseModel =courseModel;
        this.position = position;
        this.tag = tag;
        if(courseModel == null){
            return;
        }
        LcsImageLoader.loadImage(coverImage, courseModel.getImage(), 4);
        String price = courseModel.getSubscription_price();
        // Only the exact string "0.00" shows 免费; "0" or "0.0" take the else branch. Otherwise the
        // decimals are cut: "199.50" has its dot at index 3 and shows "¥199", "88" has no dot and
        // shows "¥88", and null shows empty text.
        if ("0.00".equals(price)) {
            priceText.setText("免费");
        } else {
            int dot = price == null ? -1 : price.indexOf(".");
            priceText.setText(price == null ? "" : "¥" + (dot < 0 ? price : price.substring(0, dot)));
        }
        String state = null;

        // If either date is missing, the time text and tag image are not touched and keep whatever
        // a previous bind set.
        if (courseModel.getStart_date() != null
                && courseModel.getEnd_date() != null) {
            state = CourseStatus.getCourseStatus(currdate,
                    courseModel.getStart_date(),
                    courseModel.getEnd_date());
            // "开课中" and "--" both show the last update time with the open tag, "已结课" shows the
            // update time with the over tag, and "预售中" shows the start date followed by 开讲; any
            // other state string leaves both views unchanged.
            if ("开课中".equals(state)) {
                updateTimeText.setText(DateUtils2
                        .formatUpdateTime(courseModel.getLast_utime())
                        + " 更新");
                typeTag.setImageResource(R.drawable.lcs_course_course_opentag);

            } else if ("已结课".equals(state)) {
                updateTimeText.setText(DateUtils2
                        .formatUpdateTime(courseModel.getLast_utime())
                        + " 更新");
                typeTag.setImageResource(R.drawable.lcs_course_course_overtag);

            } else if ("预售中".equals(state)) {
                updateTimeText.setText(DateUtils2
                        .formatStartDate(courseModel
                                .getStart_date())
                        + " 开讲");
                typeTag.setImageResource(R.drawable.lcs_course_course_selltag);

            } else if ("--".equals(state)) {
                updateTimeText.setText(DateUtils2
                        .formatUpdateTime(courseModel.getLast_utime())
                        + " 更新");
                typeTag.setImageResource(R.drawable.lcs_course_course_opentag);

            }
        }

        // Types "3" and "6" hide the tag with INVISIBLE, so it keeps its layout space; a null type
        // leaves the visibility from the previous bind.
        if(null != courseModel.getType()){
            if("3".equals(courseModel.getType())||"6".equals(courseModel.getType())){
                typeTag.setVisibility(View.INVISIBLE);
            }else{
                typeTag.setVisibility(View.VISIBLE);
            }
        }

        // Exactly one of the two divider views is visible after this step.
        if(isLost){
            bottomLine.setVisibility(View.VISIBLE);
            shortLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.GONE);
            shortLine.setVisibility(View.VISIBLE);
        }
        titleText.setText(courseModel.getTitle());
        authorText.setText(courseModel.getPlanner_info().getName());

    }


}
