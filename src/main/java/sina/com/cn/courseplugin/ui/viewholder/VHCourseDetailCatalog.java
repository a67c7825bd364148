/*
 * Renders one lesson row of a course catalog. bindCatalogItem sets the visibility of the root,
 * catalog label and chapter header, stores the lesson as the root view's tag and attaches the
 * caller's click listener. It then calls bindClassInfo to write the title, time line and
 * free-or-icon marker. The expand button and bottom divider are toggled by separate calls that do
 * not depend on the bound lesson.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;

public class VHCourseDetailCatalog extends RecyclerView.ViewHolder {

    TextView expandButton;
    TextView catalogText;
    TextView chapterTitle;
    TextView courseTitle;
    TextView timeText;
    TextView freeText;
    View bottomDivider;
    ImageView icon;
    View rootView;

    public VHCourseDetailCatalog(ViewGroup parent) {
        // Inflates without attaching to parent, because RecyclerView attaches item views itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_item_catalog_course_info, parent, false));
    }

    public VHCourseDetailCatalog(View itemView) {
        super(itemView);
        rootView = itemView;
        expandButton = itemView.findViewById(R.id.tv_expand);
        catalogText = itemView.findViewById(R.id.tv_catalog);
        chapterTitle = itemView.findViewById(R.id.tv_chapter_title);
        bottomDivider = itemView.findViewById(R.id.v_bottom_divider);
        courseTitle = itemView.findViewById(R.id.tv_course_title);
        timeText = itemView.findViewById(R.id.tv_time);
        freeText = itemView.findViewById(R.id.tv_free);
        icon = itemView.findViewById(R.id.img_icon);
    }

    /**
     * With isDate false only the length is shown, as "N分钟". With isDate true, u_time is taken as
     * seconds and multiplied by 1000L into milliseconds. The date uses "MM-dd更新" when its year
     * equals the device's current year and "yyyy-MM-dd更新" otherwise, followed by three spaces and
     * the length.
     */
    private void bindClassInfo(boolean isDate, CourseDetailModel.CourseListBean.ClassBean classBean){
        courseTitle.setText(classBean.getClass_title());
        if(!isDate){
            timeText.setText(classBean.getVideo_length()+"分钟");
        }else{
            Calendar fuCalendar = Calendar.getInstance();
            fuCalendar.setTimeInMillis(classBean.getU_time() * 1000L);
            Calendar calendar = Calendar.getInstance();

            // Omit the year when the update falls in the current year
            SimpleDateFormat dataFormat;
            if (fuCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                dataFormat = new SimpleDateFormat("MM-dd更新", Locale.CHINA);
            }else {
                dataFormat = new SimpleDateFormat("yyyy-MM-dd更新", Locale.CHINA);
            }
            timeText.setText(dataFormat.format(new Date(classBean.getU_time() * 1000L)) +
                    "   " + classBean.getVideo_length() + "分钟");
        }

        // Free lessons show the free label and hide the icon, others the reverse, so exactly one
        // of the two is visible.
        if(classBean.forFree()){
            freeText.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        }else{
            freeText.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }


    }

    public void bindCatalogItem(CourseDetailModel.CourseListBean.ClassBean classBean, boolean isDate, boolean showCatalog, View.OnClickListener listener){
        // A null lesson collapses the row; the listener and tag from an earlier bind stay attached
        // to the hidden view.
        if(classBean == null){
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(listener);
        // The lesson object rides on the view tag, so one shared listener can tell which lesson
        // was tapped from the clicked view.
        rootView.setTag(classBean);
        if(showCatalog){
            catalogText.setVisibility(View.VISIBLE);
        }else{
            catalogText.setVisibility(View.GONE);
        }
        // A null or empty chapter hides the header, so the text is only set when it will be shown.
        if(TextUtils.isEmpty(classBean.getChapter())){
            chapterTitle.setVisibility(View.GONE);
        }else{
            chapterTitle.setVisibility(View.VISIBLE);
            chapterTitle.setText(classBean.getChapter());
        }
        bindClassInfo(isDate, classBean);
    }
    /**
     * The listener is assigned even when the button is hidden; passing null removes one set by an
     * earlier call.
     */
    public void setExpandVisible(boolean visible, @Nullable View.OnClickListener listener){
        if(!visible){
            expandButton.setVisibility(View.GONE);
        }else{
            expandButton.setVisibility(View.VISIBLE);
        }

        expandButton.setOnClickListener(listener);
    }
    public void showBottomDivider(){
        bottomDivider.setVisibility(View.VISIBLE);
    }

    public void hideBottomDivider(){
        bottomDivider.setVisibility(View.GONE);
    }
}
