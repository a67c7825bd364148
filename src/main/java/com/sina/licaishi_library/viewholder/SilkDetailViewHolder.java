/*
 * Binds one paid course item in a home list: image, price in whole units, title, summary, and a
 * status tag with a day count. The tag and count come from the item's start, end and server time.
 * CourseStatus decides the phase from those three times. For the two phases that show a count, the
 * count is the gap in whole days between the server date and the end date or the start date. The
 * status field records the last phase shown.
 */
package com.sina.licaishi_library.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.SilkDetailModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.CourseStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SilkDetailViewHolder extends LcsHomeBaseViewHolder<SilkDetailModel> {

	private ImageView tips_photo, tips_status;
	private TextView tips_price, day_show, tips_title, tips_summary;
	private String status;
	private Context mcontext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public SilkDetailViewHolder(View itemView) {
		super(itemView);
		tips_status = (ImageView) itemView.findViewById(R.id.tips_status_icon);
		tips_photo = (ImageView) itemView.findViewById(R.id.lcs_tips_photo);
		tips_title = (TextView) itemView.findViewById(R.id.tips_title);
		tips_summary = (TextView) itemView.findViewById(R.id.tips_summary);
		tips_price = (TextView) itemView.findViewById(R.id.tips_price);
		day_show = (TextView) itemView.findViewById(R.id.day_show);
	}

	@Override
	public void setViewData(SilkDetailModel data) {
		if (data != null) {
			imageLoader.displayImage(data.image, tips_photo, Constants2.no_radius_options);
			// The price string is cut at its first dot, which drops the fraction: "99.00" shows as
			// "¥99". A string with no dot is shown whole. subscription_price must not be null
			// here.
			int dotIndex = data.subscription_price.indexOf(".");
			String lcs_price = dotIndex >= 0 ? data.subscription_price.substring(0, dotIndex) : data.subscription_price;
			tips_price.setText("¥" + lcs_price);
			tips_title.setText(data.title);
			tips_summary.setText(data.summary);
			// The status tag and the day count are shown only when both the start and the end
			// time are present; otherwise they are hidden.
			if (data.start_time != null && data.end_time != null) {
				tips_status.setVisibility(View.VISIBLE);
				day_show.setVisibility(View.VISIBLE);
				// Each of the three known status strings picks its own tag drawable. Any other
				// result hides both the tag and the day text.
				String status_show = CourseStatus.getCourseStatus(data.sys_time, data.start_time, data.end_time);
				if ("开课中".equals(status_show)) {
					tips_status.setImageResource(R.drawable.silk_status_tag_update);
					// Only the date part is parsed, so each time must begin with yyyy-MM-dd.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date end_date;
					Date now_date;
					try {
						end_date = sdf.parse(data.end_time);
						now_date = sdf.parse(data.sys_time);
						// The millisecond difference is divided by one day and truncated: an end
						// date 2 days after the server date gives 2. A result of 0 is shown as 1.
						int days = (int) ((end_date.getTime() - now_date.getTime()) / (1000 * 60 * 60 * 24));
						if (days == 0) {
							days = 1;
						}
						day_show.setText(days + "天后结束");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					status = "开课中";
				} else if ("预售中".equals(status_show)) {
					tips_status.setImageResource(R.drawable.tips_selltag);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date start_date;
					Date now_date;
					try {
						start_date = sdf.parse(data.start_time);
						now_date = sdf.parse(data.sys_time);
						int days = (int) ((start_date.getTime() - now_date.getTime()) / (1000 * 60 * 60 * 24));
						if (days == 0) {
							days = 1;
						}
						day_show.setText(days + "天后启动");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					status = "预售中";
				} else if ("已结课".equals(status_show)) {
					tips_status.setImageResource(R.drawable.tips_overtag);
					// For finished courses the day view stays visible with empty text.
					day_show.setText("");
					status = "已结课";
				} else {
					tips_status.setVisibility(View.GONE);
					day_show.setVisibility(View.GONE);
				}
			} else {
				tips_status.setVisibility(View.GONE);
				day_show.setVisibility(View.GONE);
			}
		}
	}

	public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
		return new SilkDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_recommend_silk_item, parent, false));
	}

}
