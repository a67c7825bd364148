/*
 * Shows one course card in a RecyclerView list: rendView fills the image, price, a status line
 * with a tag icon, and the title from a course model, then attaches a click that opens the course
 * page with the course type and id. The status text comes from CourseStatus, which compares the
 * course dates with the server time the caller passes in. The context from the constructor is kept
 * for that navigation.
 */
package cn.bravelix.perofficial.ui.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.PlannerRelationMsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;

import com.android.uilib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.CourseStatus;
import com.pelrezo.framework.util.DateUtils2;

import java.util.HashMap;
import java.util.Map;

public class LcsCourseHolder extends RecyclerView.ViewHolder{
    private Context mcontext;
    private ImageView lcs_coursephoto;
    private TextView lcs_courseprice;
    private TextView lcs_cuorsetime;
    private TextView course_title;
    private ImageView coursetype;
    private View bottom_line;
    private View itemView;

    /**
     * One shared loader instance; displayImage loads the picture into the view asynchronously with
     * the no-radius display options.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();

    public LcsCourseHolder(View itemView, Context context) {
        super(itemView);
        this.mcontext=context;
        this.itemView=itemView;
        // View ids resolve through the library's R class, while the tag drawables below use the
        // app's R class, so each must define the matching names.
        lcs_coursephoto= (ImageView) itemView.findViewById(R.id.lcs_coursephoto);
        lcs_courseprice= (TextView) itemView.findViewById(R.id.lcs_courseprice);
        lcs_cuorsetime= (TextView) itemView.findViewById(R.id.lcs_cuorsetime);
        course_title= (TextView) itemView.findViewById(R.id.course_title);
        coursetype= (ImageView) itemView.findViewById(R.id.coursetype);
        bottom_line=itemView.findViewById(R.id.bottom_line);

    }

    public void rendView(final PlannerRelationMsgModel.CourseListBean.DataBean model, String systemTime, boolean b,int position) {

        // A null model returns before any view changes, so a recycled holder keeps whatever the
        // previous item showed.
        if(model==null){
            return;
        }
        imageLoader.displayImage(model.getImage(), lcs_coursephoto, Constants2.no_radius_options);
        String subscription_price = model.getSubscription_price();
        // Only the exact text "0.00" shows as free. Otherwise the price must be non-null, and
        // the decimals are dropped: "19.90" shows "¥19", "19" stays "¥19".
        if("0.00".equals(subscription_price)){
            lcs_courseprice.setText("免费");
        }else{
            int dotIndex = subscription_price.indexOf(".");
            lcs_courseprice.setText("¥"+(dotIndex >= 0 ? subscription_price.substring(0,dotIndex) : subscription_price));
        }
        // 课程状态
        if (model.getStart_date() != null && model.getEnd_date() != null) {
            // Each known status sets both the line text and the icon; an unmatched status or a
            // missing date leaves both as they were after the last bind. In progress, finished and
            // "--" show the last update time plus "更新", while presale shows the start date plus
            // "开讲".
            String itemCourseStatus = CourseStatus.getCourseStatus(systemTime, model.getStart_date(), model.getEnd_date());
            if ("开课中".equals(itemCourseStatus)) {
                String time = DateUtils2.formatTime(model.getLast_utime());
                lcs_cuorsetime.setText(time + " 更新");
                coursetype.setImageResource(com.sina.licaishi.R.drawable.course_opentag);
            } else if ("已结课".equals(itemCourseStatus)) {
                String time = DateUtils2.formatTime(model.getLast_utime());
                lcs_cuorsetime.setText(time + " 更新");
                coursetype.setImageResource(com.sina.licaishi.R.drawable.course_overtag);
            } else if ("预售中".equals(itemCourseStatus)) {
                String time = DateUtils2.formatStartDate(model.getStart_date());
                lcs_cuorsetime.setText(time + " 开讲");
                coursetype.setImageResource(com.sina.licaishi.R.drawable.course_selltag);
            } else if ("--".equals(itemCourseStatus)) {
                String time = DateUtils2.formatTime(model.getLast_utime());
                lcs_cuorsetime.setText(time + " 更新");
                coursetype.setImageResource(com.sina.licaishi.R.drawable.course_opentag);
            }
        }
        // 类型
        if (model.getType() != null) {
            if ("3".equals(model.getType()) || "6".equals(model.getType())) {
                coursetype.setVisibility(View.INVISIBLE);
            } else {
                coursetype.setVisibility(View.VISIBLE);
            }
        }
        // 标题
        course_title.setText(model.getTitle());
        // The listener is replaced on every bind and captures this bind's model, so a tap opens
        // the item currently shown; the analytics enter and exit calls bracket the navigation, and
        // the click is tracked after it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2CourseDetailActivity(model);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void turn2CourseDetailActivity(PlannerRelationMsgModel.CourseListBean.DataBean model) {
        if(model==null){
            return;
        }
        // The target screen receives both keys even when their values are null.
        Map<String,String> data=new HashMap<>();
        data.put("type",model.getType());
        data.put("course_id",model.getCourse_id());
        ActivityTurn2Control.turn2InfinityCourseActivity(mcontext,data);
    }
}
