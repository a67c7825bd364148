/*
 * Pager adapter that serves the activity's fragment list by position and takes each tab title from
 * the activity's tabTitles array at the same index. Because getCount is the list size, tabTitles
 * needs at least as many entries as fragmentList. Otherwise getPageTitle throws for the extra
 * pages. getItem casts each raw list element to Fragment.
 */
package com.sina.licaishi.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

class LcsTypeListActivity$1 extends FragmentPagerAdapter {
    final LcsTypeListActivity activity;
    final List fragmentList;

    LcsTypeListActivity$1(LcsTypeListActivity activity, FragmentManager fragmentManager, List fragmentList) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
