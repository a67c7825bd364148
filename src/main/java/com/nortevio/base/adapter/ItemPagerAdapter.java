/*
 * Hands fragments to a ViewPager by position, from a list the caller owns.
 */
package com.nortevio.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; WrapContentViewPager sizes itself to the current page's view.
 */
public class ItemPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> items;

    public ItemPagerAdapter(FragmentManager fm, List<Fragment> items) {
        // Off-screen pages are held at STARTED; only the page on screen is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Stored without copying, so getCount follows later changes to the caller's list.
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
