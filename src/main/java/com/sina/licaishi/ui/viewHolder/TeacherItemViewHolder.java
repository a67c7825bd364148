/*
 * Binds one course row: cover image, title, price, update time and planner name. Tapping the row
 * logs an analytics event and opens the course screen from the context kept at construction.
 * rendView installs a new click listener on every bind, so the handler always captures the course
 * currently shown.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.model.CourseBaseModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.pelrezo.framework.util.DateUtils2;

import java.util.HashMap;
import java.util.Map;

public class TeacherItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView lcs_photo;
    private TextView course_title;
    private TextView lcs_name;
    private TextView course_time;
    private TextView course_money;
    private Context mContext;

    public TeacherItemViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        lcs_photo = itemView.findViewById(R.id.lcs_photo);
        course_title = itemView.findViewById(R.id.course_title);
        lcs_name = itemView.findViewById(R.id.lcs_name);
        course_time = itemView.findViewById(R.id.course_time);
        course_money = itemView.findViewById(R.id.course_money);
    }

    public void rendView(final CourseBaseModel.CourseBean courseBean) {
        if (courseBean != null) {
            LcsImageLoader.loadImage(lcs_photo, courseBean.getImage());
            course_title.setText(courseBean.getTitle());
            // The subscription price arrives as a string and is parsed to a double. A positive
            // price is truncated to whole units, so "99.9" shows "¥99". Zero or below shows "免费"
            // (free).
            double price = Double.valueOf(courseBean.getSubscription_price());
            if (price > 0) {
                course_money.setText("¥" + (int) price);
            } else {
                course_money.setText("免费");
            }

            // The last update time is formatted by DateUtils2, and "更新" ("updated") is appended.
            String lastUtime = DateUtils2.formatTime(courseBean.getLast_utime());
            course_time.setText(lastUtime + "更新");
            lcs_name.setText(courseBean.getPlanner_name());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Both values use + "", so a null field is logged as the text "null".
                    Map<String, String> searchMap = new HashMap<>();
                    searchMap.put("lcs_id", courseBean.getP_uid() + "");
                    searchMap.put("title", courseBean.getTitle() + "");
                    SensorStatisticEvent.getInstance().action("click_master_course", searchMap);

                    // The course screen gets only the course type and id, in a map separate from
                    // the analytics one.
                    Map<String, String> params = new HashMap<>();
                    params.put("type", courseBean.getType());
                    params.put("course_id", courseBean.getCourse_id());
                    ActivityTurn2Control.turn2InfinityCourseActivity(mContext, params);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
