/* Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): a scrolling tab strip bound to a
 * ViewPager; the served material TabLayout does the work. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SlidingTabLayout extends TabLayout {

    private OnTabSelectedListener mSelectedListener;

    public SlidingTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabMode(MODE_SCROLLABLE);
    }

    /** One tab per page, titled by the pager's adapter. */
    public void setViewPager(ViewPager vp) {
        // Unlike FlycoTabLayout, which throws an IllegalStateException when the pager or its
        // adapter is null, this passes the pager straight to setupWithViewPager.
        setupWithViewPager(vp);
    }

    /** One tab per page, with these titles. */
    public void setViewPager(ViewPager vp, String[] titles) {
        setupWithViewPager(vp);
        setTitles(titles);
    }

    /** Shows these fragments in the pager, one tab each with these titles. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        // The library's inner adapter uses the older FragmentPagerAdapter constructor, while this
        // one resumes only the current fragment and leaves the other fragments started.
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setViewPager(vp, titles);
    }

    private void setTitles(String[] titles) {
        // Flyco throws when the titles are null or empty, or when their count differs from the
        // page count; here null titles leave the tabs untitled, and on a count mismatch only the
        // shorter of the two is labeled.
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length && i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }
    }

    /** true spreads the tabs evenly over the width instead of scrolling. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        setTabMode(tabSpaceEqual ? MODE_FIXED : MODE_SCROLLABLE);
        if (tabSpaceEqual) {
            setTabGravity(GRAVITY_FILL);
        }
    }

    /** The title view of the tab at index (null when there is no such tab). */
    public TextView getTitleView(int index) {
        Tab tab = getTabAt(index);
        if (tab == null) {
            return null;
        }
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) {
                return (TextView) tab.view.getChildAt(i);
            }
        }
        return null;
    }

    /** Space on each side of every tab, in px. */
    public void setTabMargin(int margin) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.view.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) tab.view.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.view.setLayoutParams(params);
            }
        }
    }

    public int getCurrentTab() {
        return getSelectedTabPosition();
    }

    public void setCurrentTab(int currentTab) {
        Tab tab = getTabAt(currentTab);
        if (tab != null) {
            tab.select();
        }
    }

    public void setOnTabSelectListener(final OnTabSelectListener listener) {
        if (mSelectedListener != null) {
            removeOnTabSelectedListener(mSelectedListener);
            mSelectedListener = null;
        }
        if (listener != null) {
            mSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    listener.onTabSelect(tab.getPosition());
                }

                @Override
                public void onTabUnselected(Tab tab) {
                }

                @Override
                public void onTabReselected(Tab tab) {
                    listener.onTabReselect(tab.getPosition());
                }
            };
            addOnTabSelectedListener(mSelectedListener);
        }
    }
}
