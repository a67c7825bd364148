/*
 * Displays one notice row: the holder inflates its own layout, and bind shows the title, a
 * subscribe button styled by subscription state, and a time label from getFormatTime. One
 * caller-supplied listener serves every subscribe button, and bind stores the row's model as the
 * button's tag so that listener can tell which notice was tapped.
 */
package cn.bravelix.perofficial.ui.viewHolder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.LcsNewPageModel;

import java.util.Calendar;

public class LiveAdvanceNoticeListViewHolder extends RecyclerView.ViewHolder {

    private View vTopTimeLine;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvSubscribe;

    public LiveAdvanceNoticeListViewHolder(@NonNull ViewGroup parent, View.OnClickListener listener) {
        // With attachToRoot false, the RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_advance_notice_list, parent, false));
        vTopTimeLine = itemView.findViewById(R.id.v_top_time_line);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        // These two ids come from com.nortevio.chart.R, so the layout must define ids with those
        // names.
        tvTitle = (TextView) itemView.findViewById(com.nortevio.chart.R.id.tv_title);
        tvSubscribe = (TextView) itemView.findViewById(com.nortevio.chart.R.id.tv_subscribe);

        tvSubscribe.setOnClickListener(listener);
    }


    public void bind(LcsNewPageModel.CircleBean.NoticeInfoBean model, int position) {
        tvSubscribe.setTag(model);

        // Only the first row hides the top timeline segment, so the line begins at the first
        // entry.
        vTopTimeLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        tvTitle.setText(model.getTitle());

        // Both branches set the tint and the text, so a recycled row never keeps the other state.
        if (model.isSubscribed()) {
            tvSubscribe.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E6E6E6")));
            tvSubscribe.setText("已预约");
        } else {
            tvSubscribe.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F74143")));
            tvSubscribe.setText("预约");
        }

        tvTime.setText(getFormatTime(model.getStart_time(), model.getEnd_time()));

    }


    /**
     * Expects "date time" strings. A startTime with no space returns null; a date that is not
     * three dash-separated parts gives just start hours:minutes, a dash, then end hours:minutes;
     * otherwise the date picks a prefix. endTime must contain a space, and both times must contain
     * a colon, or the indexing throws.
     */
    public static String getFormatTime(String startTime, String endTime) {

        String timeEndStr = endTime.split(" ")[1];
        String[] timeEndSplitDate = timeEndStr.split(":");

        String cur = "";
        String[] timeDate = startTime.split(" ");
        String[] timeStartSplitDate = timeDate[0].split("-");
        if (timeDate.length > 1) {
            String timeStartStr = timeDate[1];
            String[] timeStartSplitTime = timeStartStr.split(":");//返回String数组
            if (timeStartSplitDate.length != 3 ) {
                cur = timeStartSplitTime[0] + ":" + timeStartSplitTime[1] + "-" + timeEndSplitDate[0] + ":" + timeEndSplitDate[1];
                return cur;
            } else {
                try {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, hence the +1 before comparing with the parsed
                    // month.
                    int month = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DATE);
                    int liveYear = Integer.parseInt(timeStartSplitDate[0]);
                    int liveMonth = Integer.parseInt(timeStartSplitDate[1]);
                    int liveDay = Integer.parseInt(timeStartSplitDate[2]);
                    if (timeStartSplitTime.length == 0) {
                        cur = "";
                    } else {
                        cur = timeStartSplitTime[0] + ":" + timeStartSplitTime[1] + "-" + timeEndSplitDate[0] + ":" + timeEndSplitDate[1];
                    }
                    // Today's date gives the prefix "今天 ", and one day later in the same month
                    // gives "明天 ", so a start on the first of the next month uses the date form.
                    // That form is built from parsed ints, so a month of "05" prints as 5.
                    if (year == liveYear && month == liveMonth && liveDay == day) {
                        return "今天 " + cur;
                    } else if (year == liveYear && month == liveMonth && (liveDay - day == 1)) {
                        return "明天 " + cur;
                    }
                    String liveYearMonthDay = liveMonth + "月" + liveDay + "日";
                    return liveYearMonthDay + " " + cur;
                } catch (Exception e) {
                    return startTime;
                }
            }
        }
        return null;
    }


}
