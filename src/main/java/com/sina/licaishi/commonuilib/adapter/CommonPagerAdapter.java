/*
 * Serves a fixed list of fragments to a pager, pairing the fragment and title at the same index as
 * one page.
 */
package com.sina.licaishi.commonuilib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    /**
     * A null list becomes an empty one, so passing two nulls gives an empty pager. Lists of
     * unequal length throw a RuntimeException at once, not a failure later on the first title
     * lookup.
     */
    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
        if (this.fragmentList == null)
            this.fragmentList = new ArrayList<>();
        if (this.titleList == null)
            this.titleList = new ArrayList<>();
        if (this.fragmentList.size() != this.titleList.size())
            throw new RuntimeException("Fragments与titles数量不一致！");
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the base class title only when the title list is empty. With equal sizes enforced
        // at construction, that coincides with having no pages.
        return titleList!=null && titleList.size()>0?titleList.get(position):super.getPageTitle(position);
    }
}
