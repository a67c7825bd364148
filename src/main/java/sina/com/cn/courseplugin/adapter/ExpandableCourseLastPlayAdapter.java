/*
 * Adapts chapters and their classes into an expandable list, and also marks the class playing now
 * and the class watched last. lastPlayId is read from the "lastplay" value in SpUtils storage when
 * the adapter is built, and setLastPlayId can replace it. For released classes (update == 1),
 * getChildView first picks a play, try-learning or lock icon from is_buy and the subscription
 * price. It then lets a playing-now animation or a last-watched marker replace that icon. Classes
 * not yet released show a pending text instead.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrezo.framework.util.DateUtils2;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.tools.SpUtils;

public class ExpandableCourseLastPlayAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<InfinityModel.ChapterBean> groups;
    /**
     * Id of the last-watched class, compared with each class's getId(); empty by default.
     */
    private String lastPlayId = "";

    public ExpandableCourseLastPlayAdapter(Context context, List<InfinityModel.ChapterBean> groups) {
        this.context = context;
        this.groups = groups;
        // Read once here; a later change to the stored value is seen only if setLastPlayId is
        // called.
        lastPlayId = SpUtils.getString(context, "lastplay", "");
    }

    /**
     * Only stores the id and does not redraw; the caller must refresh the adapter.
     */
    public void setLastPlayId(String lastPlayId) {
        this.lastPlayId = lastPlayId;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups.get(groupPosition).getClassX() != null) {
            return groups.get(groupPosition).getClassX().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(groups.get(groupPosition).getClassX()!=null){
            return groups.get(groupPosition).getClassX().get(childPosition);
        }
        else {
            return new InfinityModel.ChapterBean.ClassBean();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView==null){
            groupViewHolder=new GroupViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.lcs_course_expandable_group_item,null);
            groupViewHolder.groupName=(TextView)convertView.findViewById(R.id.tv_group_title);
            groupViewHolder.arrow=(ImageView)convertView.findViewById(R.id.ic_up_down);
            convertView.setTag(groupViewHolder);
        }
        else {
            groupViewHolder=(GroupViewHolder) convertView.getTag();
        }
        // Up and down arrows are two background drawables, not a rotation.
        if(isExpanded){
            groupViewHolder.arrow.setBackgroundResource(R.drawable.lcs_course_buy_menu_up);
        }else {
            groupViewHolder.arrow.setBackgroundResource(R.drawable.lcs_course_buy_menu_down);
        }
        groupViewHolder.groupName.setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if(convertView==null){
            childViewHolder=new ChildViewHolder();
            // Uses the second child layout, which adds the last-play image and the GIF view.
            convertView= LayoutInflater.from(context).inflate(R.layout.lcs_course_expandable_child_item2,null);
            childViewHolder.childName=(TextView)convertView.findViewById(R.id.tv_child_title);
            childViewHolder.textTime=(TextView) convertView.findViewById(R.id.tv_child_time);
            childViewHolder.textPlay=(TextView)convertView.findViewById(R.id.tv_play);

            childViewHolder.imagePlay=(ImageView)convertView.findViewById(R.id.image_play);
            childViewHolder.lastplay = (ImageView) convertView.findViewById(R.id.last_play);
            childViewHolder.gifImageView = (GifImageView) convertView.findViewById(R.id.play_gif);
            convertView.setTag(childViewHolder);
        }
        else {
            childViewHolder=(ChildViewHolder) convertView.getTag();
        }
        childViewHolder.childName.setText(groups.get(groupPosition).getClassX().get(childPosition).getTitle());
        // A formatting failure is caught and printed, so the row still binds, and the time text
        // keeps whatever the view already showed.
        try {
            childViewHolder.textTime.setText(DateUtils2.formatTime(groups.get(groupPosition).getClassX().get(childPosition).getU_time()) + "更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == groups.get(groupPosition).getClassX().get(childPosition).getUpdate()) {
            // -1 stays when the price is missing or does not parse, and -1 never equals 0, so such
            // a class counts as paid. For example a price that parses to 0.00 takes the
            // try-learning branch, and 9.9 or an unparseable value takes the lock branch.
            double subscription_price = -1;
            try {
                subscription_price = Double.valueOf(groups.get(groupPosition).getClassX().get(childPosition).getSubscription_price());
            } catch (Exception e) {

            }
            // Bought classes get the play icon and hide the GIF and last-play views, whatever the
            // price.
            if (groups.get(groupPosition).getClassX().get(childPosition).getIs_buy() == 1) {
                childViewHolder.textPlay.setVisibility(View.GONE);
                childViewHolder.imagePlay.setVisibility(View.VISIBLE);
                childViewHolder.imagePlay.setBackgroundResource(R.drawable.lcs_course_play);

                childViewHolder.gifImageView.setVisibility(View.GONE);
                childViewHolder.lastplay.setVisibility(View.GONE);
            } else {
                // Not bought: a zero price shows the try-learning icon, and any other price shows
                // the lock.
                if (subscription_price == 0) {
                    childViewHolder.textPlay.setVisibility(View.GONE);
                    childViewHolder.imagePlay.setVisibility(View.VISIBLE);
                    childViewHolder.imagePlay.setBackgroundResource(R.drawable.lcs_course_try_learning);

                    childViewHolder.gifImageView.setVisibility(View.GONE);
                    childViewHolder.lastplay.setVisibility(View.GONE);
                } else {
                    childViewHolder.textPlay.setVisibility(View.GONE);
                    childViewHolder.imagePlay.setVisibility(View.VISIBLE);
                    childViewHolder.imagePlay.setBackgroundResource(R.drawable.lcs_course_ic_child_course_lock);

                    childViewHolder.gifImageView.setVisibility(View.GONE);
                    childViewHolder.lastplay.setVisibility(View.GONE);
                }
            }

            // Playing now wins over the icon chosen above: the text turns red, and the GIF
            // restarts from frame 0 while the icon and last-play marker are hidden.
            if ("playnow".equals(groups.get(groupPosition).getClassX().get(childPosition).getPlaynow())) {
                childViewHolder.lastplay.setVisibility(View.GONE);
                childViewHolder.textPlay.setVisibility(View.VISIBLE);
                childViewHolder.textPlay.setText("正在播放");
                childViewHolder.textPlay.setTextColor(context.getResources().getColor(R.color.lcs_red));

                childViewHolder.gifImageView.setVisibility(View.VISIBLE);
                childViewHolder.imagePlay.setVisibility(View.GONE);

                pl.droidsonroids.gif.GifDrawable drawable = (pl.droidsonroids.gif.GifDrawable) childViewHolder.gifImageView.getDrawable();
                drawable.seekTo(0);
                drawable.start();

            } else {
                // Otherwise a class whose id equals lastPlayId gets the last-play marker and grey
                // text in place of the icon; other classes keep the icon chosen above.
                if (groups.get(groupPosition).getClassX().get(childPosition).getId().equals(lastPlayId)) {
                    childViewHolder.lastplay.setVisibility(View.VISIBLE);
                    childViewHolder.textPlay.setVisibility(View.VISIBLE);
                    childViewHolder.textPlay.setText("上次观看");
                    childViewHolder.textPlay.setTextColor(context.getResources().getColor(R.color.lcs_course_color_9C9C9C));

                    childViewHolder.gifImageView.setVisibility(View.GONE);
                    childViewHolder.imagePlay.setVisibility(View.GONE);
                }
            }
        } else {
            // update other than 1 shows the pending text in grey and hides every icon and the GIF.
            childViewHolder.textPlay.setVisibility(View.VISIBLE);
            childViewHolder.textPlay.setText("待更新");
            childViewHolder.textPlay.setTextColor(context.getResources().getColor(R.color.lcs_course_color_9C9C9C));

            childViewHolder.lastplay.setVisibility(View.GONE);
            childViewHolder.gifImageView.setVisibility(View.GONE);
            childViewHolder.imagePlay.setVisibility(View.GONE);

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the title text and arrow image of a group row.
     */
    class GroupViewHolder{
        public TextView groupName;
        public ImageView arrow;

    }
    /**
     * Caches a child row's views, including the last-play marker and the GIF view used for the
     * playing-now state.
     */
    class ChildViewHolder{
        public TextView childName;
        public TextView textTime;
        public TextView textPlay;
        public ImageView imagePlay;
        public ImageView lastplay;
        public GifImageView gifImageView;

    }



}
