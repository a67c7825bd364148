/*
 * Chapter-and-section catalog for CourseFortunePlayerActivity, shown in an ExpandableListView.
 * Each group is one chapter of courseList, and its children are that chapter's sections.
 * setSelectedPosition marks one section as playing, and every row is then redrawn. The
 * storageUpdate flag passed to the constructor decides whether a section's time line also shows
 * when it was last updated.
 */
package sina.com.cn.courseplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CourseFortunePlayerActivity;

public class CourseFortuneCatalogAdapter extends BaseExpandableListAdapter {

    private CourseFortunePlayerActivity activity ;

    private List<CourseDetailModel.CourseListBean> courseList;

    /**
     * When true, a section's time line starts with its update date; when false, it shows only the
     * length.
     */
    private boolean showUpdateTime = false ;

    public CourseFortuneCatalogAdapter(CourseFortunePlayerActivity activity, String courseId, boolean storageUpdate, List<CourseDetailModel.CourseListBean> courseList) {
        this.activity = activity;
        this.courseId = courseId;
        this.courseList = courseList;
        this.showUpdateTime = storageUpdate;
    }

    /**
     * -1 means nothing is selected: list positions are never negative, so no row matches.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    /**
     * Redraws every row, because the section that was selected before must also go back to its
     * normal look.
     */
    public void setSelectedPosition(int groupPosition,int childPosition){
        this.selectedGroup = groupPosition;
        this.selectedChild = childPosition;
        notifyDataSetChanged();
    }

    // 当前课程id
    private String courseId;
    @Override
    public int getGroupCount() {
        return courseList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose content is null counts as having no sections.
        if (courseList.get(groupPosition).getChapter_content() != null) {
            return courseList.get(groupPosition).getChapter_content().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (courseList.get(groupPosition).getChapter_content() != null) {
            return courseList.get(groupPosition).getChapter_content().get(childPosition);
        }
        // With no content, an empty ClassBean is returned rather than null.
        return new CourseDetailModel.CourseListBean.ClassBean();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so child 0 of every chapter has id 0.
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

    class GroupViewHolder {
        public TextView groupTitleTv; // 组标题
        public ImageView arrowIv;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Row views are inflated once and then reused, with the holder kept in the tag.
        if(convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lcs_course_item_catalog_group,null);
            groupViewHolder.groupTitleTv = (TextView) convertView.findViewById(R.id.tv_group_title);
            groupViewHolder.arrowIv = convertView.findViewById(R.id.iv_up_down);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both states use the same icon and only the rotation differs: 0 when the chapter is
        // expanded, 180 when it is collapsed.
        groupViewHolder.arrowIv.setImageResource(R.drawable.icon_course_fold);
        if(isExpanded) {
            groupViewHolder.arrowIv.setRotation(0);
        } else {
            groupViewHolder.arrowIv.setRotation(180);
        }
        groupViewHolder.groupTitleTv.setText(courseList.get(groupPosition).getChapter_title());
        return convertView;
    }

    class ChildViewHolder {
        public TextView childTitleTv; // 小节标题
        public TextView timeTextTv; // 时间文字
        public TextView lastLearnTv; // 上次学过文字
        public View learningView; // 正在学习视图
        public ImageView playIv; // 播放按钮
        public pl.droidsonroids.gif.GifImageView playGif; // 播放动画
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lcs_course_item_catalog_child, null);
            childViewHolder.childTitleTv = (TextView) convertView.findViewById(R.id.tv_child_title);
            childViewHolder.timeTextTv = (TextView) convertView.findViewById(R.id.tv_time_text);
            childViewHolder.lastLearnTv = (TextView) convertView.findViewById(R.id.tv_last_learn);
            childViewHolder.learningView = convertView.findViewById(R.id.ll_learning);
            childViewHolder.playIv = (ImageView) convertView.findViewById(R.id.iv_play);
            childViewHolder.playGif = (pl.droidsonroids.gif.GifImageView) convertView.findViewById(R.id.play_gif);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // When the indices don't point at an existing section, the view is returned as it is,
        // still showing whatever it showed before.
        if (courseList == null
                || courseList.isEmpty()
                || groupPosition >= courseList.size()
                || courseList.get(groupPosition) == null
                || courseList.get(groupPosition).getChapter_content() == null
                || courseList.get(groupPosition).getChapter_content().isEmpty()
                || childPosition >= courseList.get(groupPosition).getChapter_content().size()) {
            return convertView;
        }
        final CourseDetailModel.CourseListBean.ClassBean classBean = courseList.get(groupPosition).getChapter_content().get(childPosition);
        childViewHolder.childTitleTv.setText(classBean.getClass_title());
        if (!showUpdateTime) {
            // The length is taken as minutes: 12 shows as "12分钟".
            childViewHolder.timeTextTv.setText(classBean.getVideo_length() + "分钟");
        } else {
            Calendar calendar = Calendar.getInstance();
            // u_time is in seconds, so it is multiplied by 1000 for milliseconds. The long literal
            // keeps the product in long arithmetic.
            calendar.setTimeInMillis(classBean.getU_time() * 1000L);
            SimpleDateFormat simpleDateFormat;
            // An update from the current year drops the year, as in "03-05更新"; an older one keeps
            // it, as in "2019-03-05更新".
            if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
                simpleDateFormat = new SimpleDateFormat("MM-dd更新", Locale.CHINA);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd更新", Locale.CHINA);
            }
            // The date and the length are joined by three spaces.
            childViewHolder.timeTextTv.setText(simpleDateFormat.format(new Date(classBean.getU_time()*1000L)) + "   " + classBean.getVideo_length() + "分钟");
        }

        // Exactly one of three states is shown. For the selected section the GIF restarts from its
        // first frame, and the play icon is hidden but keeps its space. A section with last_read 1
        // shows the last-learned label. Any other section shows the play icon.
        if(selectedGroup==groupPosition&&selectedChild==childPosition){//当前选中的小节
            pl.droidsonroids.gif.GifDrawable drawable = (pl.droidsonroids.gif.GifDrawable) childViewHolder.playGif.getDrawable();
            drawable.seekTo(0);
            drawable.start();
            childViewHolder.playIv.setVisibility(View.INVISIBLE);
            childViewHolder.lastLearnTv.setVisibility(View.GONE);
            childViewHolder.learningView.setVisibility(View.VISIBLE);
        } else if (classBean.getLast_read() == 1) {
            childViewHolder.playIv.setVisibility(View.INVISIBLE);
            childViewHolder.lastLearnTv.setVisibility(View.VISIBLE);
            childViewHolder.learningView.setVisibility(View.GONE);
        } else {
            childViewHolder.playIv.setVisibility(View.VISIBLE);
            childViewHolder.lastLearnTv.setVisibility(View.GONE);
            // INVISIBLE here but GONE in the branch above, so the learning view still takes up
            // space in the default state.
            childViewHolder.learningView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every section accepts taps, so the list's child click listener is called for each one.
        return true;
    }
}
