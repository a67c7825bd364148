/*
 * Adapts a list of chapters (ChapterBean) and their classes from getClassX into an expandable
 * list. Group rows show the chapter title and an up or down arrow. Child rows show the class
 * title, its u_time formatted by DateUtils2 with an update label, and one marker chosen from the
 * update and is_buy fields: play icon, lock icon, or text. Every value is read again from the list
 * on each bind, and the list is held by reference.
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

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;

public class ExpandableCourseAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Chapters in display order; each chapter's getClassX list supplies its children.
     */
    private List<InfinityModel.ChapterBean> groups;

    public ExpandableCourseAdapter(Context context, List<InfinityModel.ChapterBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with a null class list counts as having no children.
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
            // Returns an empty bean instead of null when a chapter has no class list.
            return new InfinityModel.ChapterBean.ClassBean();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they stay valid only while the list order and sizes stay
        // unchanged.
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
        // Holder pattern: inflate once, then reuse the holder kept in the view's tag.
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
        // getChild never returns null, so this branch always runs. A chapter with an empty class
        // list skips the getChild call.
        if(getChildrenCount(groupPosition)==0 || getChild(groupPosition,0)!=null){
            // The arrow switches between two background drawables, not by rotation.
            if(isExpanded){
                groupViewHolder.arrow.setBackgroundResource(R.drawable.lcs_course_buy_menu_up);
            }else {
                groupViewHolder.arrow.setBackgroundResource(R.drawable.lcs_course_buy_menu_down);
            }
            groupViewHolder.groupName.setText(groups.get(groupPosition).getTitle());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if(convertView==null){
            childViewHolder=new ChildViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.lcs_course_expandable_child_item,null);
            childViewHolder.childName=(TextView)convertView.findViewById(R.id.tv_child_title);
            childViewHolder.textTime=(TextView) convertView.findViewById(R.id.tv_child_time);
            childViewHolder.textPlay=(TextView)convertView.findViewById(R.id.tv_play);

            childViewHolder.imagePlay=(ImageView)convertView.findViewById(R.id.image_play);
            convertView.setTag(childViewHolder);
        }
        else {
            childViewHolder=(ChildViewHolder) convertView.getTag();
        }
        // getChildrenCount reports zero for a chapter with a null class list, so the list does not
        // bind children for it and the getClassX() calls here get a list.
        childViewHolder.childName.setText(groups.get(groupPosition).getClassX().get(childPosition).getTitle());
        // The formatted u_time followed by the update label.
        childViewHolder.textTime.setText(DateUtils2.formatTime(groups.get(groupPosition).getClassX().get(childPosition).getU_time()) + "更新");
        // update equal to 1 shows an icon: a play icon when is_buy is 1, otherwise a lock icon.
        // Any other update value shows the text view instead. Each branch sets both views'
        // visibility, so a recycled row keeps no old marker.
        if (1 == groups.get(groupPosition).getClassX().get(childPosition).getUpdate()) {
            if (groups.get(groupPosition).getClassX().get(childPosition).getIs_buy() == 1) {
                childViewHolder.textPlay.setVisibility(View.GONE);
                childViewHolder.imagePlay.setVisibility(View.VISIBLE);
                childViewHolder.imagePlay.setBackgroundResource(R.drawable.lcs_course_play_child);
            } else {
                childViewHolder.textPlay.setVisibility(View.GONE);
                childViewHolder.imagePlay.setVisibility(View.VISIBLE);
                childViewHolder.imagePlay.setBackgroundResource(R.drawable.lcs_course_ic_child_course_lock);
            }
        } else {
            childViewHolder.textPlay.setVisibility(View.VISIBLE);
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
     * Caches the title, time text, text marker and icon of a child row.
     */
    class ChildViewHolder{
        public TextView childName;
        public TextView textTime;
        public TextView textPlay;
        public ImageView imagePlay;

    }



}
