package com.sina.licaishi.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The plan page's tab pages, one given fragment a page in list order (the titles are the tab
 * row's).
 */
public class PlanTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public PlanTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
