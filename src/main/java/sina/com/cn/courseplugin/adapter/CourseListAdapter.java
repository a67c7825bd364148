/*
 * Lists the lessons of a course (the `CourseItem` entries from `InfinityModel.getProgram()`). Each
 * row gets its title, update time and a play, lock or free-trial icon. `date` decides whether a
 * lesson's update time is highlighted as today's. `courseType` "6" together with a zero price
 * turns a locked lesson into a free trial. Clicking a row opens `PlayerCourseActivity` when the
 * lesson may be played, and otherwise shows a tip dialog.
 */
package sina.com.cn.courseplugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.util.DateUtils2;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.model.InfinityModel.CourseItem;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.DialogUtils;
import sina.com.cn.courseplugin.ui.activity.PlayerCourseActivity;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private Context context;
    private List<CourseItem> items;
    private InfinityModel model;
    /**
     * Reference date string; only its first 10 characters are compared with each lesson's
     * `u_time`.
     */
    private String date;
    private Activity activity;
    /**
     * Course type code; the value "6" combined with a price of 0 enables the free-trial path in
     * both binding and clicks.
     */
    private String courseType;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Replacement only happens when a list is already held; if the constructor's model gave a null
     * program list, this returns without storing the new items or date.
     */
    public void updateItems(List<CourseItem> items, String date){
        if(this.items == null){
            return;
        }
        this.items= items;
        this.date= date;
        notifyDataSetChanged();
    }
    public CourseListAdapter(Context context, Activity activity, InfinityModel model, String date, String courseType){
        this.context= context;
        this.items= model.getProgram();
        this.model= model;
        this.date= date;
        this.activity = activity;
        this.courseType =  courseType;
    }

    public  ViewHolder createItemHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.lcs_course_item_course_have_time, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Binding has three independent parts: the title, the update-time text with its highlight, and
     * the play/lock icon plus the click action.
     */
    public void bindItem(ViewHolder holder, int position) {
        final CourseItem model = items.get(position);
        if(model.getTitle() != null){
            holder.lcs_tv_title.setText(model.getTitle());
        }
        // Update flag 1 means the lesson has content, so its formatted `u_time` plus "更新" is
        // shown; any other value shows "待更新" in grey with no new-lesson icon.
        if((model.getUpdate()==1)){
            if(model.getU_time() != null){
                String timeText = DateUtils2.formatDate(model.getU_time());
                holder.lcs_tv_toptime.setText(timeText+"更新");
                // Highlighting needs a date longer than 11 characters; when both strings start
                // with the same 10 characters the new icon appears and the time turns red,
                // otherwise the icon is hidden and the text is dark grey.
                if(date!=null && model.getU_time()!= null && date.length()>11) {
                    if(date.substring(0, 10).equals(model.getU_time().substring(0, 10))){
                    holder.lcs_iv_topimg.setVisibility(View.VISIBLE);
                    holder.lcs_tv_toptime.setTextColor(Color.parseColor("#FF484A"));
                }else{
                    holder.lcs_iv_topimg.setVisibility(View.GONE);
                    holder.lcs_tv_toptime.setTextColor(Color.parseColor("#333333"));
                }
            }
                }
        }else{
            holder.lcs_tv_toptime.setText("待更新");
            holder.lcs_tv_toptime.setTextColor(Color.parseColor("#9b9b9b"));
            holder.lcs_iv_topimg.setVisibility(View.GONE);

        }



        // The price stays -1 when `subscription_price` is missing or not a number, because the
        // parse exception is swallowed; -1 never equals 0, so such a lesson never takes the
        // free-trial path.
        double price = -1;
        try {
            price = Double.parseDouble(model.getSubscription_price());
        }catch (Exception e){}


        // Icon choice: bought and updated shows the play icon; not bought but updated shows the
        // trial icon and label when the price is 0 and the type is "6", otherwise the lock icon;
        // every other case hides the icon with INVISIBLE so it keeps its space.
        if(model.getIs_buy()==1 && model.getUpdate() == 1){
            holder.lcs_iv_play.setVisibility(View.VISIBLE);
            holder.tv_course_try.setVisibility(View.GONE);
            holder.lcs_iv_play.setBackgroundResource(R.drawable.lcs_course_ic_child_play);
        }else if(model.getIs_buy()==0 && model.getUpdate() == 1){
            if(!TextUtils.isEmpty(model.getSubscription_price())) {
                if(price == 0 && "6".equals(courseType)){
                    holder.lcs_iv_play.setVisibility(View.VISIBLE);
                    holder.lcs_iv_play.setBackgroundResource(R.drawable.lcs_course_try_learning);
                    holder.tv_course_try.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_course_try.setVisibility(View.GONE);
                    holder.lcs_iv_play.setVisibility(View.VISIBLE);
                    holder.lcs_iv_play.setBackgroundResource(R.drawable.lcs_course_ic_child_course_lock);
                }
            }else{
                holder.tv_course_try.setVisibility(View.GONE);
                holder.lcs_iv_play.setVisibility(View.VISIBLE);
                holder.lcs_iv_play.setBackgroundResource(R.drawable.lcs_course_ic_child_course_lock);
            }
        }else{
            holder.lcs_iv_play.setVisibility(View.INVISIBLE);
            holder.tv_course_try.setVisibility(View.GONE);
        }
        // The anonymous listener can only capture an effectively final local, hence this copy of
        // the price.
        final double finalPrice = price;
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Clicks on lessons whose update flag is not 1 do nothing. A free trial opens the
                // player directly, skipping the visitor and purchase checks below.
                if(model.getUpdate()==1) {
                    if(finalPrice == 0 && "6".equals(courseType)){
                        Intent intent = new Intent();
                        intent.putExtra("course_id", model.getCourse_id());
                        intent.putExtra("classID", model.getId());
                        intent.setClass(context, PlayerCourseActivity.class);
                        context.startActivity(intent);
                    }else {
                        // A visitor gets the "学习后才能观看" tip; otherwise a bought lesson opens the
                        // player with course_id and classID extras, and an unbought one gets the
                        // same tip.
                        if (AppHelper.isVisitorCode(-1001)) {
                            DialogUtils.showTip(context,"学习后才能观看", R.drawable.lcs_course_box_icon_error);
                        } else {
                            if(model.getIs_buy()==1) {
                                Intent intent = new Intent();
                                intent.putExtra("course_id", model.getCourse_id());
                                intent.putExtra("classID", model.getId());
                                intent.setClass(context, PlayerCourseActivity.class);
                                context.startActivity(intent);
                            }else {
                                DialogUtils.showTip(context,"学习后才能观看", R.drawable.lcs_course_box_icon_error);
                            }
                        }
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, so `bindItem` is never called on a missing list.
        return items!= null && items.size()>0 ? items.size():0;
    }

    /**
     * Looks up the five row views once per inflated layout so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView lcs_iv_topimg;
        TextView lcs_tv_title;
        ImageView lcs_iv_play;
        TextView lcs_tv_toptime;
        TextView tv_course_try;

        public ViewHolder(View itemView) {
            super(itemView);
            lcs_iv_topimg = (ImageView) itemView.findViewById(R.id.image_course_new);
            lcs_tv_title = (TextView) itemView.findViewById(R.id.tv_course_title);
            lcs_iv_play = (ImageView) itemView.findViewById(R.id.image_play);
            lcs_tv_toptime = (TextView) itemView.findViewById(R.id.tv_time);
            tv_course_try = (TextView) itemView.findViewById(R.id.tv_course_try);
        }
    }
}
