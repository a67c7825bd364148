/*
 * Shows upcoming live courses as rows with start time, title, avatar, name and one of two booking
 * buttons, chosen by each item's is_order flag. Tapping the booking button reports the item's
 * circle id and current position to an optional PreClickListener. Tapping the row opens
 * CourseLiveDetailActivity aimed at that circle id. Start times are rewritten relative to the
 * current day by formatStartTime before display.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;
import sina.com.cn.courseplugin.ui.activity.CourseLiveDetailActivity;

public class LcsCourseChannelPreAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the list it is given; the adapter reads that list by
     * position and does not copy it.
     */
    private List<RespCourseLiveItemModel> items = new ArrayList<>();
    private Context context;
    /**
     * Optional; when it is null, booking taps do nothing.
     */
    private PreClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemViewHolder, so the cast to PreViewHolder holds.
        bindItem((PreViewHolder) holder, position);
    }

    public LcsCourseChannelPreAdapter(List<RespCourseLiveItemModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    class PreViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        TextView mContentTv;
        CircleImageView mHeadCl;
        TextView mPreBtn;
        TextView mPreReadyBtn;
        TextView mNameTv;
        RelativeLayout mCover;

        public PreViewHolder(@NonNull View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.lcs_course_pre_time);
            mContentTv = itemView.findViewById(R.id.lcs_course_pre_content_tv);
            mHeadCl = itemView.findViewById(R.id.lcs_course_pre_head_ci);
            mPreBtn = itemView.findViewById(R.id.lcs_course_pre_btn);
            mPreReadyBtn = itemView.findViewById(R.id.lcs_course_pre_ready_btn);
            mNameTv = itemView.findViewById(R.id.lcs_course_pre_name_tv);
            mCover = itemView.findViewById(R.id.cover);
        }
    }

    @NonNull
    public PreViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreViewHolder(LayoutInflater.from(context).inflate(R.layout.lcs_course_pre_item_layout, parent, false));
    }

    public void bindItem(@NonNull PreViewHolder holder, int position) {
        RespCourseLiveItemModel itemModel = items.get(position);
        // The formatted time always gets the fixed " 开播" suffix, even when formatStartTime returns
        // an empty string after a parse failure.
        holder.mTimeTv.setText(formatStartTime(itemModel.getStart_time()) + " 开播");
        holder.mContentTv.setText(itemModel.getTitle());
        Glide.with(context).load(itemModel.getImage()).into(holder.mHeadCl);
        holder.mNameTv.setText(itemModel.getName());
        // An is_order equal to "0" shows the booking button; any other value, null included, shows
        // the already-booked button.
        if ("0".equals(itemModel.is_order())) {
            holder.mPreBtn.setVisibility(View.VISIBLE);
            holder.mPreReadyBtn.setVisibility(View.GONE);
        } else {
            holder.mPreBtn.setVisibility(View.GONE);
            holder.mPreReadyBtn.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a recycled row acts on its current item and
        // not on the one it showed before.
        holder.mPreBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the reported position follows any
                    // moves made since binding.
                    listener.onPreClick(String.valueOf(itemModel.getCircle_id()), holder.getAdapterPosition());
                }
            }
        });
        holder.mCover.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(context, CourseLiveDetailActivity.class);
                // The extras carry a flag named locate_to_top and the circle id as init_pre_id for
                // the detail screen to read.
                intent.putExtra("locate_to_top", true);
                intent.putExtra("init_pre_id", itemModel.getCircle_id());
                context.startActivity(intent);
            }
        });
    }

    // Today: time only; tomorrow: prefixed with "明天"; same year: month/day format; otherwise the raw string
    private String formatStartTime(String strDate) {
        // Any parse or format failure is caught below and yields an empty string.
        try {
            // The time part comes from DateUtils2.toDate, while the day comparisons below use
            // DATE_FORMAT.parse of the same string.
            String time = DateUtils2.TIME_FORMAT.format(DateUtils2.toDate(strDate));
            Date date = DateUtils2.DATE_FORMAT.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int i = calendar.get(Calendar.DAY_OF_YEAR);
            int y1 = calendar.get(Calendar.YEAR);
            Calendar calendar1 = Calendar.getInstance();
            // Formatting now and parsing it back through DATE_FORMAT keeps only the fields that
            // pattern holds, so today is compared at the same precision as the start date.
            Date date1 = DateUtils2.DATE_FORMAT.parse(DateUtils2.DATE_FORMAT.format(new Date()));
            calendar1.setTime(date1);
            int today = calendar1.get(Calendar.DAY_OF_YEAR);
            int t1 = calendar1.get(Calendar.YEAR);
            if (y1 == t1 && i == today) {
                return "" + time;
            } else if ((calendar.getTimeInMillis() - calendar1.getTimeInMillis()) == 1000 * 60 * 60 * 24) {
                return "明天 " + time;
            } else {
                // A date in the same year that is neither today nor tomorrow shows month and day
                // only, dropping the time; a date in another year returns the input unchanged.
                if (y1 == t1) {
                    return DateUtils2.MONTH_DAY_FORMAT.format(date);
                } else {
                    return strDate;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(PreClickListener listener) {
        this.listener = listener;
    }

    public interface PreClickListener {
        void onPreClick(String circleId, int pos);
    }
}
