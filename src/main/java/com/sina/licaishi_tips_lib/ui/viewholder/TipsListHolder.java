/*
 * Binds one strategy item to a RecyclerView row and opens its detail screen when the row is
 * tapped. The constructor finds every child view once and attaches a click listener. That listener
 * reads the model and status fields, which rendview fills along with the views, so a click always
 * uses whatever was bound last. The status label from CourseStatus picks the icon and a day
 * countdown computed from the row's date string. The same label is sent with the click event as
 * strategy_type.
 */
package com.sina.licaishi_tips_lib.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.CourseStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TipsListHolder extends RecyclerView.ViewHolder {
    /**
     * One shared ImageLoader instance serves every holder; each bind only hands it a URL and a
     * target view.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();

    private LcsTipsModel.DataBean model;

    private ImageView tips_photo;

    private ImageView tips_status;

    private TextView price;

    private TextView title;

    private TextView summery;

    private TextView buy_people;

    private TextView day_show;

    private Context context;

    private View bottom_line;

    /**
     * Status label of the last bind, read by the click listener for the tracking event; rendview
     * resets it before choosing a new one.
     */
    private String status;
    public TipsListHolder(View itemView,Context context) {
        super(itemView);
        this.context=context;
        tips_photo= (ImageView) itemView.findViewById(R.id.lcs_tips_photo);
        tips_status= (ImageView) itemView.findViewById(R.id.tips_status_icon);
        title= (TextView) itemView.findViewById(R.id.tips_title);
        summery= (TextView) itemView.findViewById(R.id.tips_summary);
        price= (TextView) itemView.findViewById(R.id.tips_price);
        buy_people= (TextView) itemView.findViewById(R.id.buy_people);
        day_show= (TextView) itemView.findViewById(R.id.day_show);
        bottom_line=itemView.findViewById(R.id.bottom_line);

        // The listener is created once per holder but reads model and status at click time, so
        // after recycling it reports the row currently bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SilkDetailActivity.class);
                // The detail screen is keyed by the model id under the extra name silk_id.
                intent.putExtra("silk_id",model.getId());
                context.startActivity(intent);

                Map<String, Object> properties = new HashMap<>();
                // The status field is only set in three of the status branches. After a "--"
                // status or missing times, it is null.
                properties.put("strategy_type",status);
                // The tracking event is sent after the detail screen is started, using the user id
                // looked up from the holder's context.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackEventWithProperties(PlanSensorCodes.STRATEGY_EVENT, properties);
            }
        });
    }

    /**
     * Rendview must bind a non-null model before the row is clicked, because the click listener
     * reads model.getId() when it runs. Without both start and end times, the icon and day text
     * are hidden.
     */
    public void rendview(LcsTipsModel.DataBean model, String date, boolean is_show_bottom){
        if (model!=null){
            this.model=model;
            imageLoader.displayImage(model.getImage(), tips_photo, com.pelrezo.framework.Constants2.no_radius_options);

            // Keeps the part of the price before the first '.', so "199.00" becomes "¥199". A
            // price without a '.' is shown whole.
            int dotIndex = model.getSubscription_price().indexOf(".");
            price.setText("¥"+(dotIndex >= 0 ? model.getSubscription_price().substring(0,dotIndex) : model.getSubscription_price()));

            title.setText(model.getTitle());

            // Every run of line breaks collapses into a single tab, so a summary of "a\n\nb" shows
            // as "a\tb".
            String s=model.getSummary().replaceAll("[\n]+","\t");
            summery.setText(s);

            // Rows with zero buyers get an empty label instead of keeping the text of a recycled
            // row.
            if (model.getBuy_num()>0){
                buy_people.setText(""+model.getBuy_num()+"人购买");
            }else {
                buy_people.setText("");
            }

            // Holders are reused, so the status, icon visibility and day text left by the previous
            // row are reset first; the branches below then only fill or hide them.
            this.status=null;
            tips_status.setVisibility(View.VISIBLE);
            day_show.setVisibility(View.VISIBLE);
            day_show.setText("");
            if (model.getStart_time()!=null&&model.getEnd_time()!=null) {
                // This local status shadows the field; the field is set separately in each branch
                // through this.status.
                String status = CourseStatus.getCourseStatus(date, model.getStart_time(), model.getEnd_time());
                if ("开课中".equals(status)) {
                    tips_status.setImageResource(R.drawable.tips_refsh);
                    // Both strings are read with a date-only pattern; parse consumes only the
                    // leading yyyy-MM-dd, so any trailing text after it is ignored.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date1 = simpleDateFormat.parse(model.getEnd_time());
                        Date date2 = simpleDateFormat.parse(date);
                        // The millisecond gap is divided by one day and truncated to int: dates
                        // three days apart give 3, and an end on the row's own date gives 0, which
                        // is raised to 1 so the text never reads zero days.
                        int lag = (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));
                        if (lag == 0) {
                            lag = 1;
                        }
                        day_show.setText(lag + "天后结束");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    this.status="开课中";
                } else if ("预售中".equals(status)) {
                    tips_status.setImageResource(R.drawable.tips_will_sell);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date1 = simpleDateFormat.parse(model.getStart_time());
                        Date date2 = simpleDateFormat.parse(date);
                        // Same arithmetic counting to the start time, so a start two days after
                        // the row date shows 2 followed by the start suffix.
                        int lag = (int) ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));
                        if (lag == 0) {
                            lag = 1;
                        }
                        day_show.setText(lag + "天后启动");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    this.status="预售中";
                } else if ("已结课".equals(status)) {
                    tips_status.setImageResource(R.drawable.tips_over);
                    // Finished items show only the icon; day_show stays visible but empty.
                    day_show.setText("");
                    this.status="已结课";
                } else {
                    // "--" or an unknown status ("" when a time does not parse) has no icon. These
                    // views are made VISIBLE again before the status is checked on each bind.
                    tips_status.setVisibility(View.GONE);
                    day_show.setVisibility(View.GONE);
                }
            } else {
                // Without both times no status is computed, so the field stays null and both views
                // are hidden.
                tips_status.setVisibility(View.GONE);
                day_show.setVisibility(View.GONE);
            }
            // Set in both directions because a recycled row may carry the other visibility.
            if (is_show_bottom){
                bottom_line.setVisibility(View.VISIBLE);
            }else {
                bottom_line.setVisibility(View.GONE);
            }

        }
    }

}
