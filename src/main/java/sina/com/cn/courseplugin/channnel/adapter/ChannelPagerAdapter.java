/*
 * Supplies the pages of a channel pager from one NChannelCourse. Page 0 is a recommend fragment
 * built from the whole course, and every later page is a course list for that tab's group id. The
 * tab list sets both the page count and the titles. instantiateItem pushes the current course into
 * the recommend fragment each time that fragment is created or handed back.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import sina.com.cn.courseplugin.channnel.model.NChannelCourse;
import sina.com.cn.courseplugin.channnel.model.NChannelTab;
import sina.com.cn.courseplugin.channnel.ui.fragment.ChannelRecommendFragment;
import sina.com.cn.courseplugin.channnel.ui.fragment.CourseListFragment;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared source for page 0 and for the tab list; it must be non-null, since the constructor
     * reads its tabs.
     */
    private NChannelCourse course;

    private List<NChannelTab> tabs;

    @Override
    public Fragment getItem(int position) {
        // Tab 0 is shown as the recommend page, and only tabs from index 1 on supply a group id;
        // tab 0 still provides the first page title.
        if (position == 0) {
            return ChannelRecommendFragment.newInstance(course);
        } else {
            return CourseListFragment.newInstance(tabs.get(position).getGroup_id());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds, so the course is
        // set again here and not only in getItem.
        Object result = super.instantiateItem(container, position);

        if (result instanceof ChannelRecommendFragment) {
            ChannelRecommendFragment fragment = (ChannelRecommendFragment) result;
            Bundle bundle = new Bundle();
            bundle.putSerializable("channel_course", course);
            try {
                fragment.setArguments(bundle);
            } catch (IllegalStateException e) {
                // arguments can no longer be set once the fragment is added
                fragment.setChannelCourse(course);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public ChannelPagerAdapter(FragmentManager fm, NChannelCourse course) {
        super(fm);
        this.course = course;
        this.tabs = course.getTab();
    }
}
