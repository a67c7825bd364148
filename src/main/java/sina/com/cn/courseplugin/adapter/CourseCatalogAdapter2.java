/*
 * Feeds an expandable catalog of chapters (groups) and their lessons (children) from the
 * CourseListBean list given to the constructor. That list is held by reference, so changes made
 * through it show on the next redraw. Group rows show the chapter title with a fold arrow that
 * turns with expansion state. Child rows show the lesson title, a length or update-date line, and
 * one of three looks: playing now, last read, or plain play. The owner calls setSelectedPosition
 * to mark the playing lesson, and getChildView compares each row's positions against that stored
 * pair.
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

public class CourseCatalogAdapter2 extends BaseExpandableListAdapter {

    /**
     * Used only as the Context for inflating group and child rows.
     */
    private CourseFortunePlayerActivity activity;
    private String courseId;
    private List<CourseDetailModel.CourseListBean> courseList;
    /**
     * When true, each child row puts the lesson's update date before its length; when false, only
     * the length shows.
     */
    private boolean showUpdateTime = false;

    /**
     * Group and child index of the lesson shown as playing; -1/-1 means none, and then no row
     * matches because list positions are never negative.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public CourseCatalogAdapter2(CourseFortunePlayerActivity activity,String courseId,boolean showUpdateTime,List<CourseDetailModel.CourseListBean> courseList) {
        this.activity = activity;
        this.courseId = courseId;
        this.courseList = courseList;
        this.showUpdateTime = showUpdateTime;
    }

    /**
     * Stores the playing lesson and redraws every row. Passing -1, -1 also sets last_read to 0 on
     * the final lesson of the final chapter, so that row loses its last-read look on the redraw.
     */
    public void setSelectedPosition(int selectedGroup,int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;

        // No selection: clear the "last read" mark on the very last lesson
        if (selectedGroup == -1 && selectedChild == -1 && !courseList.isEmpty()) {
            // Skipped when the last chapter has null or empty content; the redraw still happens.
            List<CourseDetailModel.CourseListBean.ClassBean> lastContent = courseList.get(courseList.size() - 1).getChapter_content();
            if (lastContent != null && !lastContent.isEmpty()) {
                lastContent.get(lastContent.size() - 1).setLast_read(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return courseList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with null content reports zero lessons, so the list never asks for its
        // children.
        if (courseList.get(groupPosition).getChapter_content() != null) {
            return courseList.get(groupPosition).getChapter_content().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(courseList.get(groupPosition).getChapter_content()!=null){
            return courseList.get(groupPosition).getChapter_content().get(childPosition);
        }
        else {
            // Null content gives a fresh empty bean instead of null; getChildrenCount reports zero
            // for such chapters, so the list does not normally reach this.
            return new CourseDetailModel.CourseListBean.ClassBean();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so they stay valid only while the order and sizes of
        // the list stay unchanged.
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
        // Holder pattern: views are inflated and looked up once, then a recycled row reuses the
        // holder stored in its tag.
        if(convertView==null){
            groupViewHolder=new GroupViewHolder();
            convertView= LayoutInflater.from(activity).inflate(R.layout.lcs_course_item_catalog_group,null);
            groupViewHolder.groupTitleTv=(TextView)convertView.findViewById(R.id.tv_group_title);
            groupViewHolder.arrowIv=(ImageView)convertView.findViewById(R.id.iv_up_down);
            convertView.setTag(groupViewHolder);
        }
        else {
            groupViewHolder=(GroupViewHolder) convertView.getTag();
        }
        // Both states use the same fold icon; rotation 0 when expanded and 180 when collapsed
        // turns it over.
        groupViewHolder.arrowIv.setImageResource(R.drawable.icon_course_fold);
        if(isExpanded){
            groupViewHolder.arrowIv.setRotation(0);
        }else {
            groupViewHolder.arrowIv.setRotation(180);
        }
        groupViewHolder.groupTitleTv.setText(courseList.get(groupPosition).getChapter_title());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if(convertView==null){
            childViewHolder=new ChildViewHolder();
            convertView= LayoutInflater.from(activity).inflate(R.layout.lcs_course_item_catalog_child,null);
            childViewHolder.childTitleTv=(TextView)convertView.findViewById(R.id.tv_child_title);
            childViewHolder.timeTextTv=(TextView) convertView.findViewById(R.id.tv_time_text);
            childViewHolder.lastLearnTv=(TextView)convertView.findViewById(R.id.tv_last_learn);
            childViewHolder.lastLearnIv=(ImageView)convertView.findViewById(R.id.tv_last_learn_play);
            childViewHolder.learningView=convertView.findViewById(R.id.ll_learning);
            childViewHolder.playIv=(ImageView)convertView.findViewById(R.id.iv_play);
            childViewHolder.playGif=(GifImageView) convertView.findViewById(R.id.play_gif);
            convertView.setTag(childViewHolder);
        }
        else {
            childViewHolder=(ChildViewHolder) convertView.getTag();
        }

        // Checks every index and null first, so a position left stale after the data shrank leaves
        // the recycled row's content as it was instead of throwing.
        if(courseList!=null && !courseList.isEmpty() && groupPosition<courseList.size()
                && courseList.get(groupPosition)!=null && courseList.get(groupPosition).getChapter_content()!=null
                && !courseList.get(groupPosition).getChapter_content().isEmpty()
                && childPosition<courseList.get(groupPosition).getChapter_content().size()
        ){
             CourseDetailModel.CourseListBean.ClassBean classBean=courseList.get(groupPosition).getChapter_content().get(childPosition);
            childViewHolder.childTitleTv.setText(classBean.getClass_title());
            if(!showUpdateTime){
                childViewHolder.timeTextTv.setText(classBean.getVideo_length()+"分钟");
            }else{
                SimpleDateFormat simpleDateFormat;
                String updateText="更新";
                Calendar calendar1 = Calendar.getInstance();
                // u_time is read as seconds since the epoch; the long multiplier turns it into
                // milliseconds with long arithmetic.
                calendar1.setTimeInMillis(classBean.getU_time() * 1000L);
                Calendar calendar2 = Calendar.getInstance();
                // Dates in the current year use the MM-dd pattern; other years use yyyy-MM-dd, and
                // both patterns end with the update label.
                if(calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR)){
                    simpleDateFormat=new SimpleDateFormat("MM-dd"+updateText, Locale.CHINA);
                }else{
                    simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd"+updateText, Locale.CHINA);
                }
                // The text is the date with its label, three spaces, then the video length with
                // its minutes suffix.
                childViewHolder.timeTextTv.setText(simpleDateFormat.format(new Date(classBean.getU_time() * 1000L))+"   "+classBean.getVideo_length()+"分钟");
            }

            // The playing row takes priority over last_read: its GIF restarts from frame 0 on
            // every bind, and the play icon and last-learn views are hidden.
            if(selectedGroup==groupPosition && selectedChild==childPosition){
                pl.droidsonroids.gif.GifDrawable drawable = (pl.droidsonroids.gif.GifDrawable) childViewHolder.playGif.getDrawable();
                drawable.seekTo(0);
                drawable.start();
                childViewHolder.playIv.setVisibility(View.GONE);
                childViewHolder.lastLearnTv.setVisibility(View.GONE);
                childViewHolder.lastLearnIv.setVisibility(View.INVISIBLE);
                childViewHolder.learningView.setVisibility(View.VISIBLE);
            }else{
                // last_read equal to 1 shows the last-learn text and icon; any other value shows
                // the plain play icon. Each branch sets all four views, so a recycled row carries
                // no earlier look.
                if(classBean.getLast_read()==1){
                    childViewHolder.playIv.setVisibility(View.GONE);
                    childViewHolder.lastLearnTv.setVisibility(View.VISIBLE);
                    childViewHolder.lastLearnIv.setVisibility(View.VISIBLE);
                    childViewHolder.learningView.setVisibility(View.GONE);
                } else {
                    childViewHolder.playIv.setVisibility(View.VISIBLE);
                    childViewHolder.lastLearnTv.setVisibility(View.GONE);
                    childViewHolder.lastLearnIv.setVisibility(View.INVISIBLE);
                    childViewHolder.learningView.setVisibility(View.INVISIBLE);
                }
            }

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the title text and fold arrow of a group row.
     */
    class GroupViewHolder{
        public TextView groupTitleTv;
        public ImageView arrowIv;
    }

    /**
     * Caches the views of a child row, including the GIF view whose drawable is cast to the GIF
     * library's GifDrawable when the row is playing.
     */
    class ChildViewHolder{
        public TextView childTitleTv;
        public TextView timeTextTv;
        public TextView lastLearnTv;
        public ImageView lastLearnIv;
        public View learningView;
        public ImageView playIv;

        public GifImageView playGif;
    }
}
