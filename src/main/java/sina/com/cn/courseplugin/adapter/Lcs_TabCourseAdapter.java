/*
 * Serves a fixed list of fragments to a ViewPager, one page per position.
 */
package sina.com.cn.courseplugin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a course screen's tabs, one fragment each.
 */
public class Lcs_TabCourseAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public Lcs_TabCourseAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager shows nothing instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
